/*
 * Lists label search results as RecyclerView rows, each showing a name and a description rendered
 * from HTML. Tapping either text opens LabelDetailActivity for that label and passes its id and
 * name. The adapter keeps the caller's list and context without copying them.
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
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;

import java.util.List;

public class LabelSearchAdapter extends RecyclerView.Adapter<LabelSearchAdapter.LabelViewHolder> {

  /**
   * Read directly by binding and counting, so it must be non-null, and changes need an adapter
   * notify to appear.
   */
  private List<LabelSearchBean> labels;
  private Context context = null;

  public LabelSearchAdapter(List<LabelSearchBean> labels, Context context) {
    this.labels = labels;
    this.context = context;
  }

  @Override
  public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // set item_list_search_label layout

    View v =
      LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_label, parent,
        false);

    return new LabelViewHolder(v);
  }

  @Override
  public void onBindViewHolder(LabelViewHolder holder, int position) {
    final LabelSearchBean label = labels.get(position);
    // Both the name and the description may carry markup and are shown styled through
    // Html.fromHtml.
    holder.title.setText(Html.fromHtml(label.getName()));
    holder.content.setText(Html.fromHtml(label.getDescribe()));
    // The title and the content share one action: open the label detail with label_id and
    // label_name, where the name is passed raw, markup included.
    holder.title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, LabelDetailActivity.class);
        intent.putExtra("label_id", label.getLabelId());
        intent.putExtra("label_name", label.getName());
        context.startActivity(intent);
      }
    });
    holder.content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, LabelDetailActivity.class);
        intent.putExtra("label_id", label.getLabelId());
        intent.putExtra("label_name", label.getName());
        context.startActivity(intent);
      }
    });
  }

  @Override
  public int getItemCount() {
    // The row count is the size of the held list.
    return labels.size();
  }

  static class LabelViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView content;

    public LabelViewHolder(View itemView) {
      super(itemView);

      // These ids belong to item_list_search_label, which is inflated in onCreateViewHolder.
      title = (TextView) itemView.findViewById(R.id.sr_label_title);
      content = (TextView) itemView.findViewById(R.id.sr_label_content);
    }
  }
}
