/*
 * Lists the labels the user has picked, each with a delete icon, using the base adapter in footer
 * mode. The hosting context must implement LabelSelectListener. A delete removes the row through
 * the base's removeItem and then calls onLabelDeleted so the host can react to the shorter list.
 */
package com.icbc.dcc.issp.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.LabelSearchBean;

public class LabelSelectAdapter extends BaseRecyclerAdapter<LabelSearchBean> {
    private LabelSelectListener listener;

    public LabelSelectAdapter(Context context) {
        super(context, MODE_FOOTER_VIEW);
        // The cast throws ClassCastException when the context does not implement
        // LabelSelectListener, so the host must do so before building this adapter.
        listener = (LabelSelectListener)context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new LabelItemHolder(this.inflater.inflate(R.layout
                .item_list_selected_label,
                parent, false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, LabelSearchBean label, final int pos) {
        LabelItemHolder labelItemHolder = (LabelItemHolder) holder;

        String labelTitle = label.getName();
        // Strips the highlight tags so plain text is shown, e.g. "<font color='red'>ab</font>c"
        // becomes "abc".
        labelTitle = labelTitle.replace("<font color='red'>", "").replace("</font>","");
        labelItemHolder.labelTextView.setText(labelTitle);
        // The listener is set again on every bind, so a recycled row's delete icon always removes
        // the label that row shows now.
        labelItemHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row where it stands now, then tells the host so it can react to the
                // shorter list.
                removeItem(labelItemHolder.getAdapterPosition());
                listener.onLabelDeleted();
            }
        });
    }

    private static class LabelItemHolder extends RecyclerView.ViewHolder {
        TextView labelTextView;
        ImageView deleteImageView;

        public LabelItemHolder(View view) {
            super(view);
            this.labelTextView = (TextView) view.findViewById(R.id.tv_label_title);
            this.deleteImageView = (ImageView) view.findViewById(R.id.iv_label_del);
        }
    }

    /**
     * Implemented by the hosting context, and called after each delete.
     */
    public interface LabelSelectListener{
        void onLabelDeleted();
    }
}
