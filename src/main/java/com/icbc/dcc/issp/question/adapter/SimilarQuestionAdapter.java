/*
 * Shows similar questions as rows of titles, using the base adapter's footer mode. Each row's
 * holder finds its title view once. Binding renders the title through Html.fromHtml, so markup in
 * it appears as styled text rather than raw tags.
 */
package com.icbc.dcc.issp.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.QuesSearchBean;

/**
 * 相似问题展示适配器类
 */
public class SimilarQuestionAdapter extends BaseRecyclerAdapter<QuesSearchBean> {

	public SimilarQuestionAdapter(Context context) {
		super(context, MODE_FOOTER_VIEW);
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return new SimilarQuestionViewHolder(inflater.inflate(R.layout.item_list_similar_ques, parent, false));
	}

	@Override
	protected void bindItemViewHolder(RecyclerView.ViewHolder holder, QuesSearchBean item, int position) {
		// The cast matches the only holder type that createItemViewHolder builds.
		SimilarQuestionViewHolder questionViewHolder = (SimilarQuestionViewHolder) holder;

		// 设置相似问题标题
		questionViewHolder.titleView.setText(Html.fromHtml(item.getTitle()));
	}

	/**
	 * 相似问题ViewHolder
	 */
	private static class SimilarQuestionViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public SimilarQuestionViewHolder(View itemView) {
			super(itemView);
			// Looked up once per inflated row and reused on every rebind of that row.
			titleView = (TextView) itemView.findViewById(R.id.tv_new_ques_similar_title);
		}
	}

}
