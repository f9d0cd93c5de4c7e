/*
 * Draws each message entry as a freshly inflated row with icon, title and count badge, and shows
 * separator blocks chosen by the entry's title.
 */
package com.icbc.dcc.issp.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.dcc.issp.R;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<MessageEntry> {

    /**
     * The row layout id from the constructor, inflated again for every row.
     */
    private int layoutRes;

    public MessageAdapter(Context context, int textViewResourceId, List<MessageEntry> objects) {
        super(context, textViewResourceId, objects);
        layoutRes = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageEntry entry = getItem(position);
        // convertView is not reused; every call inflates a new row.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        ImageView leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        TextView listName = (TextView) view.findViewById(R.id.list_name);
        TextView rightNum = (TextView) view.findViewById(R.id.msg_new_count);
        RelativeLayout messageBlockup = (RelativeLayout) view.findViewById(R.id.message_block_up);
        RelativeLayout messageBlockdown = (RelativeLayout) view.findViewById(R.id.message_block_down);

        // Both blocks are hidden first, so only the title match below decides which one shows. The
        // titles must equal the strings MessageActivity creates: "最佳答案" and "新增粉丝" show the upper
        // block, "待回答问题" the lower.
        messageBlockup.setVisibility(View.GONE);
        messageBlockdown.setVisibility(View.GONE);

        if (entry.getTitle().equals("最佳答案")) {
            messageBlockup.setVisibility(View.VISIBLE);
        } else if (entry.getTitle().equals("新增粉丝")) {
            messageBlockup.setVisibility(View.VISIBLE);
        } else if (entry.getTitle().equals("待回答问题")) {
            messageBlockdown.setVisibility(View.VISIBLE);
        }

        leftIcon.setImageResource(entry.getIconRes());
        listName.setText(entry.getTitle());

        // Only an exact "0" hides the badge, and INVISIBLE keeps its space in the row; a null
        // count skips the hide, and setText(null) shows empty text.
        if (entry.getCount() != null && entry.getCount().equals("0")) {
            rightNum.setVisibility(View.INVISIBLE);
        } else {
            rightNum.setText(entry.getCount());
        }
        rightNum.setText(entry.getCount());
        return view;
    }

}
