/*
 * Displays system notices in a RecyclerView, one row per SystemMessageBean. The base adapter
 * creates holders from item_list_sys_msg and calls bindItemViewHolder for each item; the rows get
 * no click handlers, so the list is display-only.
 */
package com.icbc.dcc.issp.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.SystemMessageBean;

/**
 * 系统消息列表对应的Adapter
 */

public class SystemMessageAdapter extends BaseRecyclerAdapter<SystemMessageBean> {

    /**
     * Passes MODE_FOOTER_VIEW to the base adapter, as the other message adapters do, and keeps no
     * state of its own.
     */
    public SystemMessageAdapter(Context context) {
        super(context, MODE_FOOTER_VIEW);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored, and the row is not attached to
        // the parent here.
        return new SystemMessageViewHolder(inflater.inflate(R.layout.item_list_sys_msg, parent, false));
    }

    /**
     * The content and date views are always hidden, so a system message shows only its title under
     * a source-specific header. Codes "71" to "73" each set a header. Any other code clears the
     * header text. bean.getSource() must not be null, because switching on a null String
     * throws NullPointerException.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final SystemMessageBean bean, int position) {
        SystemMessageViewHolder viewHolder = (SystemMessageViewHolder) holder;
        // Status "1" hides the new-message marker; any other status shows it.
        if (TextUtils.equals(bean.getStatus(), "1")) {
            viewHolder.newMessageIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.newMessageIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.titleText.setText(bean.getTitle());
        viewHolder.contentText.setVisibility(View.GONE);
        viewHolder.dateText.setVisibility(View.GONE);
        switch (bean.getSource()) {
            case "71" :
                viewHolder.fromLeftText.setText("\u4f60\u63d0\u51fa\u7684\u4ee5\u4e0b\u95ee\u9898\u5df2\u4f5c\u5e9f");
                break;
            case "72" :
                viewHolder.fromLeftText.setText("\u4f60\u5728\u4ee5\u4e0b\u95ee\u9898\u4e2d\u7684\u56de\u7b54\u5df2\u4f5c\u5e9f");
                break;
            case "73" :
                viewHolder.fromLeftText.setText("\u4f60\u5728\u4ee5\u4e0b\u95ee\u9898\u56de\u7b54\u4e2d\u7684\u8bc4\u8bba\u5df2\u4f5c\u5e9f");
                break;
            default:
                // Clearing the header matters for reused holders, which would otherwise keep the
                // text of an earlier row.
                viewHolder.fromLeftText.setText("");
                break;
        }
    }

    /**
     * Looks up the row's five views once; the ids are the same ones QuestionViewHolder reads from
     * message_detail_item.
     */
    private static class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView contentText;
        TextView dateText;
        TextView fromLeftText;
        ImageView newMessageIcon;

        SystemMessageViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.msg_ques_title);
            contentText = (TextView) view.findViewById(R.id.msg_ques_context);
            dateText = (TextView) view.findViewById(R.id.msg_ques_date);
            fromLeftText = (TextView) view.findViewById(R.id.msg_ques_from_L);
            newMessageIcon = (ImageView) view.findViewById(R.id.new_message_icon);
        }
    }
}
