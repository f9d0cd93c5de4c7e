/*
 * Binds question search results the same way as QuestionListAdapter, reusing its view holder and
 * the item_list_search_question layout. After opening the question or answer screen it finishes
 * the host activity, which removes the search screen from the back stack.
 */
package com.icbc.dcc.issp.search.result.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.QuesSearchBean;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;

import java.util.List;

public class QuestionSearchAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionViewHolder> {

  private List<QuesSearchBean> questions;
  /**
   * Must be an Activity, because both click handlers cast it in order to finish it; any other
   * context throws ClassCastException on a tap.
   */
  private Context context = null;

  public QuestionSearchAdapter(List<QuesSearchBean> questions, Context context) {
    this.questions = questions;
    this.context = context;
  }

  @Override
  public QuestionListAdapter.QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v =
      LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_question, parent,
        false);
    return new QuestionListAdapter.QuestionViewHolder(v);
  }

  @Override
  public void onBindViewHolder(QuestionListAdapter.QuestionViewHolder holder, int position) {
    // Binding is the same as in QuestionListAdapter: the title and summary are rendered from HTML.
    final QuesSearchBean question = questions.get(position);
    holder.title.setText(Html.fromHtml(question.getTitle()));
    holder.content.setText(Html.fromHtml(question.getSummary()));
    holder.title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A title tap opens the question by problem id; the screen that started it is finished
        // right after.
        Intent intent = new Intent(context, QuesDetailActivity.class);
        intent.putExtra("ques_id", question.getProblemId());
        intent.putExtra("ques_name", question.getTitle());
        context.startActivity(intent);
        ((Activity) context).finish();
      }
    });
    holder.content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A summary tap opens the matching answer with the same extras QuestionListAdapter sends,
        // then finishes the host activity.
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("answer_id", question.getAnswerId());
        intent.putExtra("answer_content", question.getSummary());
        intent.putExtra("ques_id", question.getProblemId());
        intent.putExtra("ques_name", question.getTitle());
        context.startActivity(intent);
        ((Activity) context).finish();
      }
    });
  }

  @Override
  public int getItemCount() {
    // The row count is the size of the held list.
    return questions.size();
  }
}
