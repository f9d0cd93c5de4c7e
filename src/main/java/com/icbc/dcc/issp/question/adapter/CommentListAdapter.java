/*
 * Binds the rows of a comment list, with the load-state footer handled by the base adapter. Each
 * row shows the author's avatar, name and branch, the HTML content and the time, and replies get a
 * prefix naming the replied-to user in bold. Tapping reply opens the comment composer aimed at
 * that comment, and tapping the author block opens that user's profile.
 */
package com.icbc.dcc.issp.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.CommentBean;
import com.icbc.dcc.issp.question.activities.NewCommentActivity;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;

//评论列表Adapter

public class CommentListAdapter extends BaseRecyclerAdapter<CommentBean> {
    public CommentListAdapter(Context context) {
        // Footer mode makes the base adapter add a load-state row after the comments.
        super(context, MODE_FOOTER_VIEW);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CommentItemHolder(inflater.inflate(R.layout.item_list_comment, parent,
                false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final CommentBean comment, int pos) {
        CommentItemHolder commentItemHolder = (CommentItemHolder) holder;
        String zoom = comment.getZoom();
        // An empty URL sets the default avatar explicitly so a recycled row never keeps another
        // author's image.
        if(!TextUtils.isEmpty(zoom)){
            Glide.with(context).load(zoom)
                    .error(R.mipmap.ic_default_avatar)
                    .into(commentItemHolder.avatarView);
        }else{
            commentItemHolder.avatarView.setImageResource(R.mipmap.ic_default_avatar);
        }
        commentItemHolder.nickView.setText(comment.getUserName());
        commentItemHolder.branchNameView.setText(comment.getBranchName());
        // A comment whose type equals "2" takes the reply branch, and any other value, null
        // included, shows only the content.
        Boolean isReply =   TextUtils.equals(comment.getType(),
                "2");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (isReply) {
            builder.append("回复 ");
            builder.append(comment.getReplyUserName());
            // Index 3 is just past the two-character prefix and its space, so the bold covers only
            // the replied-to name, e.g. name "ab" gives bold over 3 to 5. The exclusive flags keep
            // the ": " and content appended next from turning bold.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 3, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(": ");
            builder.append(Html.fromHtml(comment.getContent()));
            commentItemHolder.contentView.setText(builder);
        } else {
            commentItemHolder.contentView.setText(Html.fromHtml(comment.getContent()));
        }
        commentItemHolder.timeView.setText(comment.getAddedTime());

        // The reply passes both the answer id and this comment's id, with type comment_reply
        // telling the composer it is answering a comment.
        commentItemHolder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewCommentActivity.class);
                intent.putExtra("answer_id", comment.getAnswerId());
                intent.putExtra("comment_id", comment.getCommentId());
                intent.putExtra("comment_type", "comment_reply");
                context.startActivity(intent);
            }
        });

        // Opens the profile of the comment's author, not of the replied-to user.
        commentItemHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentListAdapter.this.context, UserInfoActivity.class);
                intent.putExtra("other_id", comment.getCommentUser());
                CommentListAdapter.this.context.startActivity(intent);
            }
        });
    }

    private static class CommentItemHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nickView;
        TextView branchNameView;
        TextView contentView;
        TextView timeView;
        TextView replyButton;
        LinearLayout userInfoLayout;

        CommentItemHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.img_avatar);
            nickView = (TextView) view.findViewById(R.id.tv_nick);
            branchNameView = (TextView) view.findViewById(R.id.tv_branch_name);
            contentView = (TextView) view.findViewById(R.id.tv_comment);
            timeView = (TextView) view.findViewById(R.id.tv_omment_time);
            replyButton = (TextView) view.findViewById(R.id.tv_reply);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.user_info);
        }
    }
}
