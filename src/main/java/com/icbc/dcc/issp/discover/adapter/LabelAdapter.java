/*
 * Shows LabelBean rows, each with a name and a description rendered from HTML, and opens
 * LabelDetailActivity for a label when either text is tapped. Rows are read by position from the
 * list the caller passes in, and all rows share the item_list_discover_label layout.
 */
package com.icbc.dcc.issp.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.LabelBean;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;

import java.util.List;

/**
 * @describe 知识发现 圈子标签列表适配器
 */
public class LabelAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself; bindLabel reads it by position and getItemCount returns its size.
     */
    private List<LabelBean> labels;
    private Context context;

    public LabelAdapter(List<LabelBean> labels, Context context) {
        this.labels = labels;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLabelViewHolder(parent, viewType);
    }

    /**
     * Inflates the row without attaching it to parent; viewType is ignored since every row uses
     * one layout.
     */
    public LabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list_discover_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLabel((LabelViewHolder) holder, position);
    }

    /**
     * position must be a valid index into labels. Both click listeners are set again on every bind
     * because holders are reused.
     */
    public void bindLabel(LabelViewHolder holder, int position) {
        final LabelBean label = labels.get(position);

        // 标签名称、描述
        holder.nameView.setText(Html.fromHtml(label.getName()));
        // Html.fromHtml renders any HTML markup in the name and description as styled text instead
        // of showing the tags literally.
        holder.describeView.setText(Html.fromHtml(label.getDescribe()));

        // 跳转相应的标签详情界面
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LabelDetailActivity.class);
                // label_id identifies the label, and label_name carries the raw name with any
                // markup still in it. The description tap below sends the same two extras.
                intent.putExtra("label_id", label.getLabelId());
                intent.putExtra("label_name", label.getName());
                context.startActivity(intent);
            }
        });
        holder.describeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LabelDetailActivity.class);
                intent.putExtra("label_id", label.getLabelId());
                intent.putExtra("label_name", label.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    // viewHolder类，标签名称、内容
    static class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView describeView;

        /**
         * Both text views are found once per holder and reused by every bind.
         */
        public LabelViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.discover_label_name);
            describeView = (TextView) view.findViewById(R.id.discover_label_content);
        }
    }

}
