/*
 * Tree RecyclerView adapter that shows labels as checkable rows with an expand arrow. Each check
 * is limited by maxSelect and refused when the node id matches one of the labels given through
 * setLabels. A refused check undoes both the checkbox and the node state and shows a toast.
 * Expanding a root node first calls the hosting context, which must implement OnExpandListener.
 * After every toggle, the visible list is rebuilt from mAllNodes.
 */
package com.icbc.dcc.issp.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeHelper;
import com.multilevel.treelist.TreeRecyclerAdapter;

import java.util.List;

/**
 * @description: 标签适配器
 */
public class LabelAdapter extends TreeRecyclerAdapter {
    /**
     * These labels are compared against node ids when a row is checked. setLabels must be called
     * before a check passes the size test, because the loop reads this list without a null check.
     */
    List<LabelSearchBean> labels;
    /**
     * maxSelect defaults to 0, which makes any check fail the size test. With 5, checking a sixth
     * node makes getCheckedNodes().size() 6, and that check is undone.
     */
    private int maxSelect;
    OnExpandListener listener;

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setLabels(List<LabelSearchBean> labels) {
        this.labels = labels;
    }

    public LabelAdapter(RecyclerView mTree, Context context, List<Node> datas,
                        int defaultExpandLevel, int closeIcon, int openIcon) {
        super(mTree, context, datas, defaultExpandLevel, closeIcon, openIcon);
        // A context that does not implement OnExpandListener throws ClassCastException here, when
        // the adapter is built.
        listener = (OnExpandListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so LabelHolder looks up its views from this
        // standalone view.
        View convertView = View.inflate(mContext, R.layout.item_list_labels, null);
        LabelHolder holder = new LabelHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, final int position) {
        final LabelHolder labelHolder = (LabelHolder) holder;
        labelHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The node is updated first and getCheckedNodes().size() is read afterwards. When a check fails,
                // both the checkbox and the node are reverted with setChecked(node, false, false).
                setChecked(node, labelHolder.checkBox.isChecked(), false);
                if (labelHolder.checkBox.isChecked()) {
                    if (getCheckedNodes().size() > maxSelect){
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.tip_label_more_than_five));
                        labelHolder.checkBox.setChecked(false);
                        setChecked(node,false,false);
                        return;
                    }else {
                        // The duplicate test compares getLabelId with node.getId().toString() as
                        // strings, so a null on either side only matches another null.
                        for (LabelSearchBean label : labels) {
                            if (TextUtils.equals(label.getLabelId(), node.getId().toString())) {
                                ToastUtils.showToast(mContext, mContext.getString(R.string.tip_label_repeat));
                                labelHolder.checkBox.setChecked(false);
                                setChecked(node, false, false);
                                return;
                            }
                        }
                        if (getCheckedNodes().size() > maxSelect) {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.tip_label_more_than_five));
                        }
                    }
                }
            }
        });
        // The checkbox is re-synced from node.isChecked() on every bind, because holders are recycled.
        if (node.isChecked()) {
            labelHolder.checkBox.setChecked(true);
        } else {
            labelHolder.checkBox.setChecked(false);
        }
        // A getIcon() of -1 hides the arrow but keeps its space, since INVISIBLE is used rather than
        // GONE.
        if (node.getIcon() == -1) {
            labelHolder.arrowLayout.setVisibility(View.INVISIBLE);
        } else {
            labelHolder.arrowLayout.setVisibility(View.VISIBLE);
            labelHolder.arrow.setImageResource(node.getIcon());
        }
        labelHolder.labelText.setText(node.getName());

        // Tapping the text flips the checkbox itself, then applies the same limit and duplicate
        // checks as a checkbox tap.
        labelHolder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelHolder.checkBox.setChecked(!labelHolder.checkBox.isChecked());
                setChecked(node, labelHolder.checkBox.isChecked(), false);
                if (labelHolder.checkBox.isChecked()) {
                    if (getCheckedNodes().size() > maxSelect){
                        labelHolder.checkBox.setChecked(false);
                        setChecked(node,false,false);
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.tip_label_more_than_five));
                        return;
                    }else {
                        for (LabelSearchBean label : labels) {
                            if (TextUtils.equals(label.getLabelId(), node.getId().toString())) {
                                ToastUtils.showToast(mContext, mContext.getString(R.string.tip_label_repeat));
                                labelHolder.checkBox.setChecked(false);
                                setChecked(node, false, false);
                                return;
                            }
                        }
                    }
                }
            }
        });
        // position is the one captured at bind time. Since every toggle calls
        // notifyDataSetChanged, rows are rebound with fresh positions.
        labelHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrCollapse(position);
            }
        });
    }

    class LabelHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView labelText;
        public ImageView arrow;
        public RelativeLayout arrowLayout;

        public LabelHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select_label);
            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            arrow = (ImageView) itemView.findViewById(R.id.item_arrow);
            arrowLayout = (RelativeLayout) itemView.findViewById(R.id.rl_arrow);
        }
    }

    /**
     * Toggles the node at position. When isRoot() is false it only flips and rebuilds. Otherwise
     * onExpand runs before an expand, while isExpand() is still false.
     */
    @Override
    public void expandOrCollapse(int position) {
        // position indexes mNodes, the visible nodes, not mAllNodes.
        Node node = mNodes.get(position);
        if (node == null) return;

        if (!node.isRoot()) {
            node.setExpand(!node.isExpand());
            // filterVisibleNode rebuilds the visible list from mAllNodes, so children of a
            // collapsed node drop out and children of an expanded node appear.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
            return;
        }

        if (!node.isExpand()) {
            // onExpand runs only when expanding a root. Anything it changes in mAllNodes is picked
            // up by the filterVisibleNode call below.
            listener.onExpand(node);
        }
        node.setExpand(!node.isExpand());
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();


    }

    /**
     * Implemented by the Context passed to the constructor.
     */
    public interface OnExpandListener {
        void onExpand(Node node);
    }
}
