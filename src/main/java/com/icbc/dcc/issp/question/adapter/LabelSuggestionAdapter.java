/*
 * Shows suggested labels as rows with a name and an optional description, using the base adapter's
 * footer mode. createItemViewHolder inflates one row layout and wraps it in a LabelViewHolder,
 * which finds both text views once. bindItemViewHolder renders the label's name and description
 * through Html.fromHtml, so any markup in them appears as styled text.
 */
package com.icbc.dcc.issp.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.LabelSearchBean;

/**
 * 联想标签列表
 */
public class LabelSuggestionAdapter extends BaseRecyclerAdapter<LabelSearchBean> {

    public LabelSuggestionAdapter(Context context) {
        super(context, MODE_FOOTER_VIEW);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.item_list_label_suggestion, parent, false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, LabelSearchBean item, int position) {
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;

        // 设置标签名称
        labelViewHolder.titleView.setText(Html.fromHtml(item.getName()));

        // 判断是否显示标签描述，如果为空则不显示
        if (TextUtils.isEmpty(item.getDescribe())) {
            // GONE rather than INVISIBLE, so an empty or null description takes no space in the
            // row.
            labelViewHolder.descView.setVisibility(View.GONE);
        } else {
            // 设置标签描述
            labelViewHolder.descView.setVisibility(View.VISIBLE);
            // Visibility is set back to VISIBLE first because a recycled holder may have been
            // hidden by an earlier row without a description.
            labelViewHolder.descView.setText(Html.fromHtml(item.getDescribe()));
        }
    }

    /**
     * 联想标签ViewHolder
     */
    private static class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_label_title);
            descView = (TextView) itemView.findViewById(R.id.tv_label_content);
        }
    }
}
