/*
 * Shows label nodes as rows with a checkbox, a name and an expand arrow, on top of
 * TreeRecyclerAdapter. The base adapter keeps every node in mAllNodes and the visible ones in
 * mNodes. Tapping the box or the name records the new checked state through setChecked. Tapping
 * the arrow calls expandOrCollapse, which flips the node and recomputes the visible rows. When the
 * node is a collapsed root, it first reports the node to the listener, which is the hosting
 * context.
 */
package com.icbc.dcc.issp.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeHelper;
import com.multilevel.treelist.TreeRecyclerAdapter;

import java.util.List;

public class LabelTreeAdapter extends TreeRecyclerAdapter {

    LabelSelectListener listener;
    public LabelTreeAdapter(RecyclerView mTree, Context context, List<Node> mData, int defaultExpandLevel, int mExpandIcon, int mCollapseIcon) {
        super(mTree, context, mData, defaultExpandLevel, mExpandIcon, mCollapseIcon);
        // The context passed in must implement LabelSelectListener, or this cast throws
        // ClassCastException.
        listener = (LabelSelectListener) context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so no parent layout params apply to it.
        return new LabelViewHolder(View.inflate(mContext, R.layout.item_list_labels, null));
    }

    @Override
    public void onBindViewHolder(final Node node, final RecyclerView.ViewHolder holder, final int position) {

        final LabelViewHolder viewHolder = (LabelViewHolder) holder;

        // Listeners are set again on every bind because holders are recycled. The box's new
        // checked state is passed to setChecked(node, checked).
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, viewHolder.checkBox.isChecked());
            }
        });
        // The box is set from the node on every bind, so a recycled holder never shows the
        // previous row's state.
        if (node.isChecked())
            viewHolder.checkBox.setChecked(true);
        else viewHolder.checkBox.setChecked(false);

        // -1 from getIcon() hides the arrow. INVISIBLE keeps its space so the rows stay aligned.
        if (node.getIcon() == -1) {
            viewHolder.arrowLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.arrowLayout.setVisibility(View.VISIBLE);
            viewHolder.arrow.setImageResource(node.getIcon());
        }

        viewHolder.label.setText(node.getName());

        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the name flips the box first, then passes the box's new state on, the
                // same way a direct tap on the box does.
                viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                setChecked(node, viewHolder.checkBox.isChecked());
            }
        });

        viewHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time and indexes mNodes, the visible rows.
                expandOrCollapse(position);
            }
        });
    }

    @Override
    public void expandOrCollapse(int position) {
        // mNodes.get throws if position is outside the current visible list.
        Node node = mNodes.get(position);
        if (node != null) {
            // Both branches flip isExpand(), rebuild mNodes from mAllNodes and redraw the whole list. Only the second
            // also notifies the listener, and only while isExpand() is still false.
            if (!node.isRoot()) {
                node.setExpand(!node.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            } else {
                // Notify the activity before a collapsed node is expanded
                if (!node.isExpand())
                    listener.onLabelSelected(node);
                node.setExpand(!node.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            }
        }
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView label;
        public ImageView arrow;
        public RelativeLayout arrowLayout;

        /**
         * Each lookup expects these ids in item_list_labels. A missing id leaves that field null.
         */
        public LabelViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select_label);
            label = (TextView) itemView.findViewById(R.id.tv_label);
            arrow = (ImageView) itemView.findViewById(R.id.item_arrow);
            arrowLayout = (RelativeLayout) itemView.findViewById(R.id.rl_arrow);
        }
    }

    /**
     * The host receives the root node that is about to be expanded, before its expand flag
     * changes.
     */
    public interface LabelSelectListener {
        void onLabelSelected(Node node);
    }
}
