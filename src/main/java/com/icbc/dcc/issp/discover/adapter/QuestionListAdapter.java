/*
 * Binds question rows on top of BaseRecyclerAdapter, which hands each QuestionListBean to
 * bindItemViewHolder and provides the context and inflater. The adapter is always built in
 * MODE_FOOTER_VIEW. The title and summary are rendered from HTML. A title tap opens
 * QuesDetailActivity, and a summary tap opens AnswerDetailActivity with the answer and question
 * details.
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
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;

/**
 * @describe 问题列表适配器，用于知识发现界面
 */

public class QuestionListAdapter extends BaseRecyclerAdapter<QuestionListBean> {


    public QuestionListAdapter(Context context) {
        // The mode is fixed to MODE_FOOTER_VIEW; callers pass only the context.
        super(context, MODE_FOOTER_VIEW);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Inflates item_list_discover_question with the base class's inflater, not attached to
        // parent.
        return new QuestionListAdapter.QuestionListViewHolder(inflater
                .inflate(R.layout.item_list_discover_question, parent, false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder,
                                      final QuestionListBean question, int position) {
        // The cast holds because createItemViewHolder builds only QuestionListViewHolder.
        QuestionListAdapter.QuestionListViewHolder viewHolder = (QuestionListAdapter.QuestionListViewHolder) holder;
        // 问题标题、摘要
        viewHolder.titleView.setText(Html.fromHtml(question.getTitle()));
        // Html.fromHtml renders markup in the summary as styling rather than literal tags.
        viewHolder.summaryView.setText(Html.fromHtml(question.getSummary()));

        // 跳转相应的问题详情界面
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuesDetailActivity.class);
                intent.putExtra("ques_id", question.getProblemId());
                intent.putExtra("ques_name", question.getTitle());
                context.startActivity(intent);
            }
        });

        viewHolder.summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        AnswerDetailActivity.class);
                // The summary tap sends answer_id and answer_content, the question's ques_id and
                // ques_name, and getOperUser as user_id; the title tap sends only the question
                // pair.
                intent.putExtra("answer_id", question.getAnswerId());
                intent.putExtra("answer_content", question.getSummary());
                intent.putExtra("ques_id", question.getProblemId());
                intent.putExtra("ques_name", question.getTitle());
                intent.putExtra("user_id", question.getOperUser());
                context.startActivity(intent);
            }
        });
    }

    // viewHolder类，包括问题标题、答案摘要
    static class QuestionListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView summaryView;

        /**
         * Both text views are looked up once per holder.
         */
        public QuestionListViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.discover_question_name);
            summaryView = (TextView) view.findViewById(R.id.discover_question_content);
        }
    }

}
