/*
 * Fills RecyclerView rows from QuestionListBean items and lets the user follow or unfollow a
 * question from each row's popup menu. bindItemViewHolder sets each row's text, spans, visibility
 * and image, and wires taps that open question, answer, comment, label, user or new-answer screens
 * with ids taken from the item. The follow flow shares adapter-level state: opening a menu sets
 * isFollowed from the tapped item, and picking the follow entry stores currentProblemId. Following
 * sends at once, while unfollowing goes through confirmDialog, whose positive listener reuses
 * currentProblemId. Both paths end in sendFollowRequest, and the reply reaches followCallback,
 * which flips isFollowed, shows a toast and notifies the optional FollowListener.
 */
package com.icbc.dcc.issp.main.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.CommentListActivity;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.question.activities.NewAnswerActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.RichTextView;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.util.AndroidUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items are QuestionListBean entries; the base adapter supplies context, inflater and the item
 * list, and calls the create and bind hooks below.
 */
public class QuestionListAdapter extends BaseRecyclerAdapter<QuestionListBean> {

    /**
     * One flag for the whole adapter, not one per row. It is recomputed from the tapped item each
     * time a popup menu opens, and flipped in followCallback after a successful reply.
     */
    private boolean isFollowed = false;
    /**
     * Remembered when the follow entry is picked, so that followCancelListener, which has no item
     * in scope, can send the unfollow for the right problem.
     */
    private String currentProblemId;
    /**
     * Optional; stays null unless setFollowListener is called, and followCallback checks for null
     * before using it.
     */
    private FollowListener followListener;

    /**
     * Holds the most recent unfollow confirmation, replaced on every unfollow attempt; both dialog
     * listeners dismiss it only when it exists and is showing.
     */
    private CommonDialog confirmDialog;

    public QuestionListAdapter(Context context) {
        // Passes the base adapter's MODE_FOOTER_VIEW mode along with the context.
        super(context, MODE_FOOTER_VIEW);
    }

    public void setFollowListener(FollowListener listener) {
        followListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ItemViewHolder(inflater.inflate(R.layout.item_list_dynamatic, parent, false));
    }

    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, final QuestionListBean item, final int position) {
        // The cast holds because createItemViewHolder only ever returns ItemViewHolder.
        final ItemViewHolder vh = (ItemViewHolder) holder;

        // Built fresh on every bind, so text from a recycled row never carries over; colour spans
        // are applied as each part is appended.
        SpannableStringBuilder sourceText = new SpannableStringBuilder();

        vh.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap and anchored to the row's option area.
                final PopupMenu menu = new PopupMenu(context, vh.optionLayout);
                menu.inflate(R.menu.cardview_menu);
                // Only the value "1" counts as followed; TextUtils.equals treats null or any other
                // value as not followed.
                isFollowed = TextUtils.equals(item.getIsFollow(), "1");

                if (isFollowed) {
                    // The first menu entry is the follow toggle, so its title shows the state just
                    // read.
                    menu.getMenu().getItem(0).setTitle(context.getResources().getString(R.string.btn_is_followed));

                } else {
                    menu.getMenu().getItem(0).setTitle(context.getResources().getString(R.string.home_follow_ques));

                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.favorite:
                                // Stored before the dialog appears, because the confirmation
                                // button only sees this field.
                                currentProblemId = item.getProblemId();
                                if (isFollowed) {
                                    // Already followed: nothing is sent yet; the unfollow request
                                    // goes out only if the user confirms through
                                    // followCancelListener.
                                    confirmDialog = new CommonDialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                                    confirmDialog.setDialogMessage(context.getResources().getString(R.string.tip_cancel_follow));
                                    confirmDialog.setNegativeListener(cancelListener);
                                    confirmDialog.setPositiveListener(followCancelListener);
                                    confirmDialog.show();
                                    menuItem.setTitle(context.getResources().getString(R.string.btn_unfollow));
                                } else {
                                    // Not yet followed: the follow request is sent right away with
                                    // type "follow_yes", without a confirmation.
                                    menuItem.setTitle(context.getResources().getString(R.string.btn_is_followed));
                                    sendFollowRequest(item.getProblemId(), "follow_yes");
                                }
                                break;
                            case R.id.answer:
                                Intent intent = new Intent(context, NewAnswerActivity.class);
                                intent.putExtra("ques_id", item.getProblemId());
                                intent.putExtra("ques_name", item.getTitle());
                                context.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });

        // Tapping the answer summary opens the answer detail with the answer, question and author
        // ids.
        vh.answerContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnswerDetailActivity.class);
                intent.putExtra("answer_id", item.getAnswerId());
                intent.putExtra("answer_content", item.getSummary());
                intent.putExtra("ques_id", item.getProblemId());
                intent.putExtra("ques_name", item.getTitle());
                intent.putExtra("user_id", item.getOperUser());
                context.startActivity(intent);
            }
        });

        vh.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuesDetailActivity.class);
                intent.putExtra("ques_id", item.getProblemId());
                intent.putExtra("ques_name", item.getTitle());
                context.startActivity(intent);
            }
        });

        // A best-answer item gets a coloured prefix. The span runs from 0 to the current length,
        // which is just the prefix at this point; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
        // later out of it.
        if (TextUtils.equals(item.getIsBest(), "1")) {
            sourceText.append("[已解决] ");
            sourceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_key_word)), 0,
                    sourceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Type "1" items come from labels. labelId and labelName are semicolon-separated lists,
        // and only the first entry is shown and opened on tap.
        if (TextUtils.equals(item.getType(), "1")) {
            final String[] labelIds = item.getLabelId().split(";");
            vh.sourceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LabelDetailActivity.class);
                    intent.putExtra("label_id", labelIds[0]);
                    intent.putExtra("label_name", item.getLabelName().split(";")[0]);
                    context.startActivity(intent);
                }
            });
            sourceText.append("来自 #");
            String[] labelNames = item.getLabelName().split(";");
            sourceText.append(labelNames[0]);
            // The span starts one character before the label name so the '#' is coloured too; for
            // "来自 #Java" the length is 8 and the start is 8 - 4 - 1 = 3, the '#'.
            sourceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), sourceText.length() - labelNames[0].length() - 1,
                    sourceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With labelName "Java;Android" the count suffix reads 2; it is appended after the
            // span's end and stays uncoloured.
            if (labelNames.length > 1) {
                sourceText.append(" 等" + labelNames.length + "个标签");
            }
        }
        // Type "2" items come from a user, and tapping the source opens that user's profile.
        if (TextUtils.equals(item.getType(), "2")) {
            vh.sourceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("other_id", item.getOperUser());
                    context.startActivity(intent);
                }
            });
            sourceText.append("用户 ");
            sourceText.append(item.getUserName());
            // Only the user name is coloured; the span starts at the current length minus the
            // name's length.
            sourceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), sourceText.length() - item.getUserName().length(),
                    sourceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Source 1, 2 and 3 add the phrase for asking, answering or following the question;
            // other numbers add nothing, and a null source is skipped.
            if (item.getSource() != null) {
                switch (Integer.parseInt(item.getSource())) {
                    case 1:
                        sourceText.append(" 提出了问题");
                        break;
                    case 2:
                        sourceText.append(" 回答了问题");
                        break;
                    case 3:
                        sourceText.append(" 关注了问题");
                        break;
                    default:
                        break;
                }
            }
        }

        // If the type is neither "1" nor "2", the text holds only the optional best-answer prefix
        // or is empty.
        vh.sourceView.setText(sourceText);
        vh.commentNumView.setText(item.getCommentNum());
        vh.commentNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list is keyed by the answer id, not the question id.
                Intent intent = new Intent(context, CommentListActivity.class);
                intent.putExtra("answer_id", item.getAnswerId());
                context.startActivity(intent);
            }
        });
        vh.thumbUpNumView.setText(item.getLikeNum());
        vh.followNumView.setText(item.getFollowNum());
        vh.answerNumView.setText(item.getAnswerNum());
        // Title and summary are rendered from HTML markup, not shown as raw text.
        vh.titleView.setText(Html.fromHtml(item.getTitle()));
        // An empty summary marks a question-only entry: the question status row shows and the
        // answer content and answer status row hide, with the reverse otherwise. Both branches set
        // all three views so recycled rows never keep the previous visibility.
        if (TextUtils.isEmpty(item.getSummary())) {
            vh.answerContentView.setVisibility(View.GONE);
            vh.quesStatusLayout.setVisibility(View.VISIBLE);
            vh.answStatusLayout.setVisibility(View.GONE);
        } else {
            vh.quesStatusLayout.setVisibility(View.GONE);
            vh.answStatusLayout.setVisibility(View.VISIBLE);
            vh.answerContentView.setVisibility(View.VISIBLE);
            vh.answerContentView.setText(Html.fromHtml(item.getSummary()));
        }

        vh.answerTimeView.setText(item.getOperTime());
        // The image row is shown only when an attachment URL is present; otherwise it is hidden
        // below.
        String picUrl = item.getAttachmentUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            vh.imageView.setVisibility(View.VISIBLE);
            // request a cropped preview as wide as the screen with a 2:1 aspect ratio
            int width = (int) AndroidUtils.getScreenWidth();
            int height = (int) (width / 2.0);
            // On a 1080-pixel-wide screen this appends "&region=true&width=1080&height=540". The
            // parameters start with '&', so picUrl is expected to already carry a query string.
            // The placeholder shows until Glide finishes loading.
            Glide.with(context).load(picUrl + "&region=true&width=" + width + "&height=" + height)
                    .placeholder(R.mipmap.ic_preview_split_graph).into(vh.imageView);

            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same rule as the summary visibility: an empty summary opens the
                    // question, otherwise the answer.
                    if (TextUtils.isEmpty(item.getSummary())) {
                        Intent intent = new Intent(context, QuesDetailActivity.class);
                        intent.putExtra("ques_id", item.getProblemId());
                        intent.putExtra("ques_name", item.getTitle());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, AnswerDetailActivity.class);
                        intent.putExtra("answer_id", item.getAnswerId());
                        intent.putExtra("answer_content", item.getSummary());
                        intent.putExtra("ques_id", item.getProblemId());
                        intent.putExtra("ques_name", item.getTitle());
                        intent.putExtra("user_id", item.getOperUser());
                        context.startActivity(intent);
                    }
                }
            });

        } else {
            vh.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each child view once per inflated row so binds do not search the layout again.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView sourceView;
        TextView titleView;
        RichTextView answerContentView;
        ImageView optionView;
        TextView answerTimeView;
        TextView thumbUpNumView;
        TextView commentNumView;
        TextView followNumView;
        TextView answerNumView;
        RelativeLayout optionLayout;
        RelativeLayout quesStatusLayout;
        RelativeLayout answStatusLayout;
        ImageView imageView;

        public ItemViewHolder(View view) {
            super(view);
            sourceView = (TextView) view.findViewById(R.id.tv_source);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            // The cast requires tv_answer_content in item_list_dynamatic to be a RichTextView.
            answerContentView = (RichTextView) view.findViewById(R.id.tv_answer_content);
            optionView = (ImageView) view.findViewById(R.id.tv_option);
            answerTimeView = (TextView) view.findViewById(R.id.tv_answer_time);
            thumbUpNumView = (TextView) view.findViewById(R.id.tv_answer_thumbup_num);
            commentNumView = (TextView) view.findViewById(R.id.tv_comment_num);
            followNumView = (TextView) view.findViewById(R.id.tv_ques_follow_num);
            answerNumView = (TextView) view.findViewById(R.id.tv_answ_num);
            optionLayout = (RelativeLayout) view.findViewById(R.id.ll_option);
            quesStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_ques_status);
            answStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_answ_status);
            imageView=(ImageView)view.findViewById(R.id.img_ques);
        }
    }

    /**
     * The negative button only closes the dialog; no request is sent, and the follow state stays
     * as it was.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    };

    /**
     * The positive button sends the unfollow for the stored currentProblemId, then closes the
     * dialog without waiting for the asynchronous reply.
     */
    private View.OnClickListener followCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendFollowRequest(currentProblemId, "follow_cancel");
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    };

    /**
     * Shared by follow and unfollow; type is "follow_yes" or "follow_cancel". Token and user ids
     * come from UserSession, and followType fixes the target kind to a problem.
     */
    private void sendFollowRequest(String problemId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("followType", "problem");
        params.put("type", type);
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty id is sent as an empty string instead of leaving the key out.
            jsonObject.put("id", TextUtils.isEmpty(problemId) ? "" : problemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        try {
            // followId is a one-element JSON array; problem id "42" gives [{"id":"42"}]. A
            // JSONException is only printed, and the request is still sent.
            jsonArray.put(0, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("followId", jsonArray.toString());
        // The request is queued under MainActivity.TAG, and its reply arrives in followCallback.
        RequestManager.getInstance().enqueueGetInitB(MainActivity.TAG,
                "https://service.example/app/issp/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op",
                followCallback, params);
    }


    /**
     * One callback serves both follow and unfollow, so it cannot tell which action succeeded.
     */
    ResponseListener followCallback = new ResponseListener() {
        @Override
        public void onSuccess(Object result) {
            // The response's string form is parsed into a ResultBean that carries the success flag
            // and a message.
            ResultBean resultBean = JsonHelper.getInstance().parse(result.toString(), new TypeReference<ResultBean>() {
            });
            if (resultBean.isSuccess()) {
                // The flag is flipped rather than set from the request type. The item's own
                // isFollow value is left unchanged, and the next menu open recomputes isFollowed
                // from it.
                isFollowed = !isFollowed;
                ToastUtils.showToast(context, context.getString(R.string.tip_oper_success));
                // Runs only after a successful reply, and only if a listener was set.
                if (followListener != null) {
                    followListener.onFollowChanged();
                }
            } else {
                // A failed reply shows the server's own message.
                ToastUtils.showToast(context, resultBean.getRetmsg());
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A network-level failure shows a fixed message asking the user to check the network.
            ToastUtils.showToast(context, "关注失败，请检查网络");
        }
    };

    /**
     * Implemented by the owner of the adapter and called after the server confirms a follow or
     * unfollow.
     */
    public interface FollowListener {
        void onFollowChanged();
    }
}
