/*
 * Lists QuestionListBean rows, each with a title and an answer summary rendered from HTML, read by
 * position from the list the caller passes in. Tapping the title opens QuesDetailActivity for the
 * question. Tapping the summary opens AnswerDetailActivity with the answer id and content, the
 * question id and title, and the operating user.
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
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;

import java.util.List;

/**
 * @describe 知识发现 圈子问题列表适配器
 */

public class QuestionAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself; bindQuestion reads it by position and getItemCount returns its
     * size.
     */
    private List<QuestionListBean> questions;
    private Context context;

    public QuestionAdapter(List<QuestionListBean> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }

    /**
     * Inflates item_list_discover_question without attaching it; viewType is ignored because all
     * rows share one layout.
     */
    public QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list_discover_question, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuestion((QuestionViewHolder) holder, position);
    }

    /**
     * position must be a valid index into questions. Listeners are set again on each bind because
     * holders are reused.
     */
    public void bindQuestion(QuestionViewHolder holder, int position) {
        final QuestionListBean question = questions.get(position);
        //问题标题、摘要
        holder.titleView.setText(Html.fromHtml(question.getTitle()));
        // Html.fromHtml renders markup in the title and summary as styled text.
        holder.summaryView.setText(Html.fromHtml(question.getSummary()));
        // 跳转相应的问题详情界面
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuesDetailActivity.class);
                // The title tap passes only the question's id and raw title.
                intent.putExtra("ques_id", question.getProblemId());
                intent.putExtra("ques_name", question.getTitle());
                context.startActivity(intent);
            }
        });

        holder.summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        AnswerDetailActivity.class);
                // The summary tap passes five extras: answer_id, answer_content, ques_id,
                // ques_name and user_id, the last taken from getOperUser.
                intent.putExtra("answer_id", question.getAnswerId());
                intent.putExtra("answer_content", question.getSummary());
                intent.putExtra("ques_id", question.getProblemId());
                intent.putExtra("ques_name", question.getTitle());
                intent.putExtra("user_id", question.getOperUser());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    // viewHolder类，包括问题标题、答案摘要
    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView summaryView;

        /**
         * Both text views are found once per holder.
         */
        public QuestionViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.discover_question_name);
            summaryView = (TextView) view.findViewById(R.id.discover_question_content);
        }
    }

}
