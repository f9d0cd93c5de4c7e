/*
 * Recycler adapter that shows LabelBean items, binding each to a row with the label's name and
 * description. It runs in the base adapter's footer mode and keeps the type string passed in by
 * the caller.
 */
package com.icbc.dcc.issp.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.LabelBean;

public class LabelListAdapter extends BaseRecyclerAdapter<LabelBean> {

    private String type = "0";

    public LabelListAdapter(Context context, String type) {
        super(context, MODE_FOOTER_VIEW);
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = inflater.inflate(R.layout.item_list_user_label, parent, false);
        LabelViewHolder holder = new LabelViewHolder(v);
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final LabelBean bean, int position) {
        LabelViewHolder itemHolder = (LabelViewHolder) holder;
        itemHolder.nameView.setText(bean.getName());
        itemHolder.describeView.setText(bean.getDescribe());

        if ("1".equals(type)){

        }

    }

    /**
     * Looks the two text views up once per inflated row, so each bind only sets their text.
     */
    private static class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, describeView;

        public LabelViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_label_name);
            describeView = (TextView) view.findViewById(R.id.tv_label_describe);
        }
    }

}
