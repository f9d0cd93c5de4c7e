/*
 * Recycler adapter for QuestionListBean rows showing a question title, date and answer summary,
 * with title and summary rendered from HTML. Tapping the title opens QuesDetailActivity for that
 * question. Tapping the summary opens AnswerDetailActivity with the answer and question ids, the
 * raw summary, the title and the operating user. The type string given at construction decides
 * whether the summary row is kept.
 */
package com.icbc.dcc.issp.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;

public class QuestionListAdapter extends BaseRecyclerAdapter<QuestionListBean> {

    private String type = "0";

    public QuestionListAdapter(Context context, String type) {
        super(context, MODE_FOOTER_VIEW);
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_list_user_ques, parent, false);
        QuestionViewHolder holder = new QuestionViewHolder(v);
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final QuestionListBean bean, int position) {
        QuestionViewHolder itemHolder = (QuestionViewHolder) holder;
        itemHolder.titleView.setText(Html.fromHtml(bean.getTitle()));
        // Listeners are rebuilt on every bind around the final bean, so a recycled row always
        // opens the item it now shows.
        itemHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuesDetailActivity.class);
                intent.putExtra("ques_id", bean.getProblemId());
                // The raw title string is passed, not the HTML-parsed text shown in the view.
                intent.putExtra("ques_name", bean.getTitle());
                context.startActivity(intent);
            }
        });
        itemHolder.dateView.setText(bean.getOperTime());
        itemHolder.summaryView.setText(Html.fromHtml(bean.getSummary()));
        itemHolder.summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AnswerDetailActivity.class);
                intent.putExtra("answer_id", bean.getAnswerId());
                intent.putExtra("answer_content", bean.getSummary());
                intent.putExtra("ques_id", bean.getProblemId());
                intent.putExtra("ques_name", bean.getTitle());
                intent.putExtra("user_id", bean.getOperUser());
                context.startActivity(intent);
            }
        });

        // Only the two answer types keep the summary. The view is set GONE but never back to
        // VISIBLE; this holds because type is fixed per adapter, so every row of one list gets the
        // same visibility.
        if (!"problem_answer".equals(type) && !"problem_other_answer".equals(type)) {
            itemHolder.summaryView.setVisibility(View.GONE);
        }

    }

    private static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView summaryView;
        TextView dateView;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_user_ques_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_user_ques_date);
            summaryView = (TextView) itemView.findViewById(R.id.tv_user_ques_summary);
        }
    }

}
