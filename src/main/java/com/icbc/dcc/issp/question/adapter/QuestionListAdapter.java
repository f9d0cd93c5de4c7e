/*
 * Lists questions as rows showing title, follow count, answer count and time, using the base
 * adapter's footer mode. createItemViewHolder inflates each row, and QuestionViewHolder caches its
 * four text views. bindItemViewHolder copies the bean's fields into them as plain text, with no
 * HTML rendering, unlike the suggestion and similar-question adapters.
 */
package com.icbc.dcc.issp.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.QuestionListBean;

public class QuestionListAdapter extends BaseRecyclerAdapter<QuestionListBean> {

    public QuestionListAdapter(Context context) {
        super(context, MODE_FOOTER_VIEW);
    }

    // 生成ViewHolder
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(inflater.inflate(R.layout.item_list_ques_below_label, parent, false));
    }

    // 数据绑定
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, QuestionListBean item, int position) {
        // The cast relies on createItemViewHolder building only QuestionViewHolder instances for
        // item rows.
        QuestionViewHolder queViewHolder = (QuestionViewHolder) holder;

        // 设置问题标题
        queViewHolder.titleView.setText(item.getTitle());

        // 设置关注数量
        queViewHolder.followNumView.setText(item.getFollowNum());

        // 设置回答数量
        queViewHolder.answerNumView.setText(item.getAnswerNum());

        // 设置问题发布时间
        queViewHolder.dateView.setText(item.getOperTime());
    }

    private static class QuestionViewHolder extends RecyclerView.ViewHolder {
        // 问题标题
        TextView titleView;

        // 关注数量
        TextView followNumView;

        // 回答数量
        TextView answerNumView;

        // 问题发布时间
        TextView dateView;

        /**
         * The four lookups happen once per inflated row, so rebinding a recycled row only sets
         * text.
         */
        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_ques_title);
            followNumView = (TextView) itemView.findViewById(R.id.tv_ques_follow_num);
            answerNumView = (TextView) itemView.findViewById(R.id.tv_ques_answer_num);
            dateView = (TextView) itemView.findViewById(R.id.tv_ques_date);
        }
    }
}
