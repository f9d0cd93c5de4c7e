/*
 * Lists question search results as rows with a title and a summary, both rendered from HTML. The
 * two texts lead to different screens. The title opens QuesDetailActivity for the question, and
 * the summary opens AnswerDetailActivity for the matching answer, with the question's id and title
 * sent along. QuestionSearchAdapter also reuses this file's QuestionViewHolder.
 */
package com.icbc.dcc.issp.search.result.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.QuesSearchBean;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;

import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionViewHolder> {

  private List<QuesSearchBean> questions;
  private Context context = null;

  public QuestionListAdapter(List<QuesSearchBean> questions, Context context) {
    this.questions = questions;
    this.context = context;
  }

  @Override
  public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v =
      LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_question, parent,
        false);
    return new QuestionViewHolder(v);
  }

  @Override
  public void onBindViewHolder(QuestionViewHolder holder, int position) {
    final QuesSearchBean question = questions.get(position);
    // Html.fromHtml renders any markup in the title and summary as styled text.
    holder.title.setText(Html.fromHtml(question.getTitle()));
    holder.content.setText(Html.fromHtml(question.getSummary()));
    holder.title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, QuesDetailActivity.class);
        // A title tap opens the question itself, keyed by its problem id.
        intent.putExtra("ques_id", question.getProblemId());
        intent.putExtra("ques_name", question.getTitle());
        context.startActivity(intent);
      }
    });
    holder.content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A summary tap opens the matching answer; answer_content carries the raw summary string,
        // markup included, and the question id and title are sent so the answer screen has its
        // question.
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("answer_id", question.getAnswerId());
        intent.putExtra("answer_content", question.getSummary());
        intent.putExtra("ques_id", question.getProblemId());
        intent.putExtra("ques_name", question.getTitle());
        context.startActivity(intent);
      }
    });
  }

  @Override
  public int getItemCount() {
    // The row count is the size of the held list, which must be non-null.
    return questions.size();
  }

  /**
   * Has package access so QuestionSearchAdapter can bind the same item_list_search_question rows
   * through it.
   */
  static class QuestionViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView content;

    public QuestionViewHolder(View itemView) {
      super(itemView);

      title = (TextView) itemView.findViewById(R.id.sr_question_title);
      content = (TextView) itemView.findViewById(R.id.sr_question_content);
    }
  }
}
