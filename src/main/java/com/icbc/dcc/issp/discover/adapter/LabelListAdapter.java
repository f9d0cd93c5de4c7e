/*
 * Binds label rows on top of BaseRecyclerAdapter, which hands each LabelBean to bindItemViewHolder
 * and provides the context and inflater used here. The adapter is always built in
 * MODE_FOOTER_VIEW. Each row shows the label's name and description rendered from HTML. Tapping
 * either text opens LabelDetailActivity with the label's id and name.
 */
package com.icbc.dcc.issp.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.LabelBean;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;

/**
 * @describe 标签列表适配器，用于知识发现界面
 */

public class LabelListAdapter extends BaseRecyclerAdapter<LabelBean> {


    public LabelListAdapter(Context context) {
        // The mode is fixed to MODE_FOOTER_VIEW, so callers supply only the context.
        super(context, MODE_FOOTER_VIEW);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Inflates item_list_discover_label with the base class's inflater, not attached to
        // parent.
        return new LabelListAdapter.LabelListViewHolder(inflater.inflate(
                R.layout.item_list_discover_label, parent, false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder,
                                      final LabelBean label, int position) {
        // The cast holds because createItemViewHolder builds only LabelListViewHolder; the label
        // itself is passed in by the base adapter.
        LabelListAdapter.LabelListViewHolder viewHolder = (LabelListAdapter.LabelListViewHolder) holder;

        // 标签名称、描述
        viewHolder.nameView.setText(Html.fromHtml(label.getName()));
        // Html.fromHtml renders markup in the description as styling rather than literal tags.
        viewHolder.describeView.setText(Html.fromHtml(label.getDescribe()));

        // 跳转相应的标签详情界面
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LabelDetailActivity.class);
                // The label's id and its raw name are passed as label_id and label_name, and the
                // description tap sends the same pair.
                intent.putExtra("label_id", label.getLabelId());
                intent.putExtra("label_name", label.getName());
                context.startActivity(intent);
            }
        });
        viewHolder.describeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LabelDetailActivity.class);
                intent.putExtra("label_id", label.getLabelId());
                intent.putExtra("label_name", label.getName());
                context.startActivity(intent);
            }
        });
    }

    // viewHolder类，标签名称、内容
    static class LabelListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView describeView;

        public LabelListViewHolder(View view) {
            super(view);
            // Both text views are looked up once per holder.
            nameView = (TextView) view.findViewById(R.id.discover_label_name);
            describeView = (TextView) view
                    .findViewById(R.id.discover_label_content);
        }
    }

}
