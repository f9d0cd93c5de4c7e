/*
 * Renders question-related notifications in a RecyclerView and lets the user act on them. The base
 * adapter calls createItemViewHolder and bindItemViewHolder. Binding fills the row from a
 * QuestionListBean, uses the bean's source code to pick the header and which views show, and
 * attaches click handlers that open question, answer or user screens. For source "5" an options
 * menu posts a forward or ignore request. The shared requestCallback parses the reply and, on
 * success, asks the hosting context through RefreshListener to reload the list, so the context
 * passed in both hosts the list and receives refresh calls.
 */
package com.icbc.dcc.issp.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

/**
 * 问题消息列表对应的Adapter
 */

public class QuestionMessageAdapter extends BaseRecyclerAdapter<QuestionListBean> {

    /**
     * Receives refresh() after a forward or ignore request succeeds; it is the same object as the
     * context given to the constructor.
     */
    RefreshListener refreshListener;

    /**
     * The context must implement RefreshListener, or the cast below throws ClassCastException;
     * MODE_FOOTER_VIEW is handed to the base adapter unchanged.
     */
    public QuestionMessageAdapter(Context context) {
        super(context, MODE_FOOTER_VIEW);
        refreshListener = (RefreshListener) context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is ignored, and attachToRoot is false
        // because RecyclerView adds the row to the parent itself.
        return new QuestionViewHolder(inflater.inflate(R.layout.message_detail_item, parent, false));
    }

    /**
     * Called for each displayed item, possibly on a reused holder, so view state set for one bean
     * must be set again for the next. bean.getSource() must not be null, since switching on a null
     * String throws NullPointerException. The click listeners capture this bean, so a click acts
     * on the item bound at that moment.
     */
    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, final QuestionListBean bean, int position) {
        final QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        String source = bean.getSource();
        String operUserZoom = bean.getOperUserZoom();
        // The user name goes into both fromRightText and userNameText; each source listed in the
        // switch below then hides fromRightText.
        viewHolder.fromRightText.setText(bean.getUserName());
        viewHolder.titleText.setText(bean.getTitle());
        viewHolder.summaryText.setText(bean.getSummary());
        viewHolder.dateText.setText(bean.getOperTime());
        viewHolder.userNameText.setText(bean.getUserName());
        viewHolder.userMsgText.setText(bean.getBranchName());
        // Status "1" hides the new-message marker; any other status shows it.
        if (TextUtils.equals(bean.getStatus(), "1")) {
            viewHolder.newMessageIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.newMessageIcon.setVisibility(View.VISIBLE);
        }
        // A non-empty avatar URL is loaded by Glide with the default avatar as placeholder, while
        // an empty or null one sets the default image directly instead of leaving the previous
        // picture.
        if (!TextUtils.isEmpty(operUserZoom)) {
            Glide.with(context)
                    .load(operUserZoom)
                    .placeholder(R.mipmap.ic_default_avatar)
                    .into(viewHolder.userAvatar);
        } else {
            viewHolder.userAvatar.setImageResource(R.mipmap.ic_default_avatar);
        }

        // Rows hidden or shown for one source are put back before the switch, as holders are reused.
        viewHolder.dateText.setVisibility(View.VISIBLE);
        viewHolder.quesUserLayout.setVisibility(View.VISIBLE);
        viewHolder.optionLayout.setVisibility(View.GONE);
        //针对不同类型的MessageBean，需要进行不同的初期改造
        switch (source) {
            case "11": {//回复
                viewHolder.commentText.setVisibility(View.GONE);
                viewHolder.fromRightText.setVisibility(View.GONE);
                viewHolder.fromLeftText.setText("\u4f60\u5173\u6ce8\u7684\u95ee\u9898\u6709\u4e86\u65b0\u56de\u7b54");
                break;
            }
            case "12": {//回复
                viewHolder.commentText.setVisibility(View.GONE);
                viewHolder.fromRightText.setVisibility(View.GONE);
                viewHolder.fromLeftText.setText("\u4f60\u7684\u95ee\u9898\u6709\u4e86\u65b0\u56de\u7b54");
                break;
            }
            case "21": {//评论
                viewHolder.commentText.setVisibility(View.GONE);
                viewHolder.fromRightText.setVisibility(View.GONE);
                viewHolder.dateText.setVisibility(View.GONE);
                viewHolder.fromLeftText.setText("\u4f60\u7684\u8be5\u56de\u7b54\u6536\u5230\u4e86\u8bc4\u8bba");
                break;
            }
            case "22": {//评论
                viewHolder.commentText.setVisibility(View.GONE);
                viewHolder.fromRightText.setVisibility(View.GONE);
                viewHolder.dateText.setVisibility(View.GONE);
                viewHolder.fromLeftText.setText("\u4f60\u5728\u8be5\u56de\u7b54\u4e0b\u7684\u8bc4\u8bba\u88ab\u56de\u590d");
                break;
            }
            case "3": {//点赞
                viewHolder.commentText.setVisibility(View.GONE);
                viewHolder.fromRightText.setVisibility(View.GONE);
                viewHolder.dateText.setVisibility(View.GONE);
                viewHolder.fromLeftText.setText("\u6709\u4eba\u8d5e\u4e86\u4f60\u7684\u56de\u7b54");
                break;
            }
            case "4": {//选为最佳
                viewHolder.quesUserLayout.setVisibility(View.GONE);
                viewHolder.fromRightText.setVisibility(View.GONE);
                viewHolder.summaryText.setText(bean.getSummary());
                viewHolder.commentText.setVisibility(View.GONE);
                viewHolder.fromLeftText.setText("\u4f60\u7684\u56de\u7b54\u88ab\u9009\u4e3a\u6700\u4f73\u7b54\u6848");
                break;
            }
            case "5": {//催回答
                viewHolder.quesUserLayout.setVisibility(View.GONE);
                viewHolder.fromRightText.setVisibility(View.GONE);
                viewHolder.commentText.setVisibility(View.GONE);
                viewHolder.fromLeftText.setText("\u8be5\u95ee\u9898\u9700\u8981\u4f60\u56de\u7b54");
                viewHolder.optionLayout.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The listener is attached on every bind, but the menu can only be opened while
        // optionLayout is visible, which the switch allows only for source "5".
        viewHolder.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PopupMenu anchored to optionLayout is built from menu_ignore_pro on each
                // click.
                PopupMenu popupMenu = new PopupMenu(context, viewHolder.optionLayout);
                popupMenu.inflate(R.menu.menu_ignore_pro);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Both items post the session token, the user id and the bean's problemId;
                        // forward adds labelId and ignore adds status "1". Both use
                        // requestCallback, so success from either one refreshes the list.
                        switch (item.getItemId()) {
                            case R.id.menu_transforward: {
                                HashMap<String, String> paramMap = new HashMap<>();
                                paramMap.put("tokenId", UserSession.getTokenId());
                                paramMap.put("userId", UserSession.getUserId());
                                paramMap.put("labelId", bean.getLabelId());
                                paramMap.put("problemId", bean.getProblemId());
                                // Queued through RequestManager's enqueuePostIfReady with the tag
                                // "MainActivity" and the forward action in the query string.
                                RequestManager.getInstance().enqueuePostIfReady("MainActivity",
                                        "https://issp.example/portal/issp/servlet?action=issp_prob_manage.flowc&flowActionName=issp_prob_deal_op",
                                        requestCallback, paramMap);
                                break;
                            }
                            case R.id.menu_ignore: {
                                HashMap<String, String> paramMap = new HashMap<>();
                                paramMap.put("tokenId", UserSession.getTokenId());
                                paramMap.put("userId", UserSession.getUserId());
                                paramMap.put("status", "1");
                                paramMap.put("problemId", bean.getProblemId());
                                RequestManager.getInstance().enqueuePostIfReady("MainActivity",
                                        "https://issp.example/portal/issp/servlet?action=issp_prob_manage.flowc&flowActionName=issp_prob_ignore_op",
                                        requestCallback, paramMap);
                                break;
                            }
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        // Title and summary taps both open QuesDetailActivity with the question id and title.
        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuesDetailActivity.class);
                intent.putExtra("ques_id", bean.getProblemId());
                intent.putExtra("ques_name", bean.getTitle());
                context.startActivity(intent);
            }
        });

        viewHolder.summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuesDetailActivity.class);
                intent.putExtra("ques_id", bean.getProblemId());
                intent.putExtra("ques_name", bean.getTitle());
                context.startActivity(intent);
            }
        });

        // Opens the answer screen with the question, answer and author ids; each listed source
        // hides commentText, so this fires only on rows where it is still visible.
        viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnswerDetailActivity.class);
                intent.putExtra("ques_id", bean.getProblemId());
                intent.putExtra("ques_name", bean.getTitle());
                intent.putExtra("answer_id", bean.getAnswerId());
                intent.putExtra("answer_content", bean.getSummary());
                // user_id carries getAddedUser(), while the profile link below uses getOperUser().
                intent.putExtra("user_id", bean.getAddedUser());
                context.startActivity(intent);
            }
        });

        // Opens the operating user's profile; sources "4" and "5" hide this layout, so it can only
        // be tapped for the other sources.
        viewHolder.quesUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", bean.getOperUser());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the row's views once per inflated message_detail_item layout, so binding avoids
     * repeated findViewById calls.
     */
    private static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView fromRightText;
        TextView titleText;
        TextView summaryText;
        TextView dateText;
        TextView fromLeftText;
        TextView commentText;
        ImageView newMessageIcon;
        CircleImageView userAvatar;
        TextView userMsgText;
        TextView userNameText;
        RelativeLayout quesUserLayout;
        RelativeLayout optionLayout;

        QuestionViewHolder(View view) {
            super(view);
            fromRightText = (TextView) view.findViewById(R.id.msg_ques_from_R);
            titleText = (TextView) view.findViewById(R.id.msg_ques_title);
            summaryText = (TextView) view.findViewById(R.id.msg_ques_context);
            dateText = (TextView) view.findViewById(R.id.msg_ques_date);
            fromLeftText = (TextView) view.findViewById(R.id.msg_ques_from_L);
            commentText = (TextView) view.findViewById(R.id.msg_com_context);
            newMessageIcon = (ImageView) view.findViewById(R.id.new_message_icon);
            userAvatar = (CircleImageView) view.findViewById(R.id.msg_user_image);
            userMsgText = (TextView) view.findViewById(R.id.msg_user_msg);
            userNameText = (TextView) view.findViewById(R.id.msg_user_name);
            quesUserLayout = (RelativeLayout) view.findViewById(R.id.msg_ques_user);
            optionLayout = (RelativeLayout) view.findViewById(R.id.rl_option);
        }
    }

    /**
     * Shared by both menu actions. The response's toString() is parsed into a ResultBean; a
     * success flag asks the host to refresh, and a failure flag or a network error shows the same
     * server-error toast.
     */
    private ResponseListener requestCallback = new ResponseListener() {
        @Override
        public void onResponse(Object response) {
            ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean>() {});
            if (resultBean.isSuccess()) {
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.tip_server_err));
            }
        }

        @Override
        public void onError(VolleyError error) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.tip_server_err));
        }
    };

    /**
     * Implemented by the context passed to the constructor; refresh() is called after a menu
     * action succeeds so the host can reload the messages.
     */
    interface RefreshListener {
        void refresh();
    }
}
