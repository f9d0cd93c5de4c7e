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
import com.multilevel.treelist.c;

import java.util.List;

/**
 * The Context passed in must implement LabelSelectListener, otherwise the cast in the constructor
 * throws ClassCastException.
 */
public class LabelTreeAdapter extends c {

    LabelSelectListener listener;
    public LabelTreeAdapter(RecyclerView mTree, Context context, List<com.multilevel.treelist.a> mData, int defaultExpandLevel, int mExpandIcon, int mCollapseIcon) {
        super(mTree, context, mData, defaultExpandLevel, mExpandIcon, mCollapseIcon);
        listener = (LabelSelectListener) context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout params on the root of item_list_labels are not
        // applied.
        return new LabelViewHolder(View.inflate(c, R.layout.item_list_labels, null));
    }

    @Override
    public void a(com.multilevel.treelist.a treeNode, final RecyclerView.ViewHolder holder, final int position) {

        final LabelViewHolder viewHolder = (LabelViewHolder) holder;

        final com.multilevel.treelist.a node = treeNode;
        // Listeners are set again on every bind because holders are recycled. The box's new
        // checked state is passed to a(node, checked).
        viewHolder.checkBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(node, viewHolder.checkBox.isChecked());
            }
        });
        // The checked state comes from the node, not from the recycled holder.
        if (node.a())
            viewHolder.checkBox.setChecked(true);
        else viewHolder.checkBox.setChecked(false);

        // -1 from b() hides the arrow. INVISIBLE keeps its space so the rows stay aligned.
        if (node.b() == -1) {
            viewHolder.arrowLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.arrowLayout.setVisibility(View.VISIBLE);
            viewHolder.arrow.setImageResource(treeNode.b());
        }

        viewHolder.label.setText(treeNode.e());

        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text toggles the box first, then reports the new state, the same as
                // a tap on the box.
                viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                a(node, viewHolder.checkBox.isChecked());
            }
        });

        viewHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(position);
            }
        });
    }

    @Override
    public void a(int position) {
        com.multilevel.treelist.a node = d.get(position);
        if (node != null) {
            // Both branches flip f(), rebuild d from f and redraw the whole list. Only the second
            // also notifies the listener, and only while f() is still false.
            if (!node.k()) {
                node.b(node.f() ? false : true);
                d = com.multilevel.treelist.b.a(f);
                notifyDataSetChanged();
            } else {
                // Notify the activity before a collapsed node is expanded
                if (!node.f())
                    listener.onLabelSelected(node);
                node.b(node.f() ? false : true);
                d = com.multilevel.treelist.b.a(f);
                notifyDataSetChanged();
            }
        }
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView label;
        public ImageView arrow;
        public RelativeLayout arrowLayout;

        public LabelViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select_label);
            label = (TextView) itemView.findViewById(R.id.tv_label);
            arrow = (ImageView) itemView.findViewById(R.id.item_arrow);
            arrowLayout = (RelativeLayout) itemView.findViewById(R.id.rl_arrow);
        }
    }

    public interface LabelSelectListener {
        void onLabelSelected(com.multilevel.treelist.a node);
    }
}
