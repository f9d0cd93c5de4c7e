/*
 * Builds the rows of a question's answer screen: row 0 is a header showing the question, the
 * following rows are answers, and the last row is a load-state footer driven by the base adapter's
 * loadState. bindDetail stores the single question detail that bindQuestionHeader later reads,
 * while answers come from the base adapter's items list. The header's holder keeps the follow
 * state between taps. bindQuestionHeader seeds followed and followCount from the detail, and the
 * follow button asks for confirmation only when the question is already followed. requestFollow's
 * callback flips the state and moves the count only after the server reports success, while answer
 * rows and header labels open other screens through intents.
 */
package com.icbc.dcc.issp.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.AnswerListBean;
import com.icbc.dcc.issp.bean.LabelListBean;
import com.icbc.dcc.issp.bean.QuestionDetailBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.media.ImageGalleryActivity;
import com.icbc.dcc.issp.question.activities.CommentListActivity;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.question.activities.NewAnswerActivity;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.RichTextView;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.util.ClickThrottle;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acting as the rich-text image listener lets the header description send tapped images to the
 * gallery screen.
 */
public class AnswerListAdapter extends BaseRecyclerAdapter<AnswerListBean> implements RichTextView
        .OnRichTextImageClickListener {
    /**
     * Holds at most one entry, the question detail, because bindDetail clears before adding; until
     * bindDetail runs it is empty and the header binds nothing.
     */
    private ArrayList<QuestionDetailBean> questions;

    public AnswerListAdapter(Context context) {
        // Footer mode is fixed here, so getItemCount adds two rows, the question header and the
        // footer, to the answers.
        super(context, MODE_FOOTER_VIEW);
        questions = new ArrayList<QuestionDetailBean>();
    }

    @Override
    public void bindDetail(QuestionDetailBean detail) {
        // Clearing first keeps a single detail, and only row 0 is notified because only the header
        // reads this list.
        questions.clear();
        questions.add(detail);
        notifyItemRangeChanged(0, 1);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AnswerItemHolder(this.inflater.inflate(R.layout.item_list_answer,
                parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Example in footer mode with 10 answers: getItemCount is 12, so position 0 is the header,
        // positions 1 to 10 are answers, and position 11 is the footer because 11 + 1 equals 12.
        if (position == 0) {
            // question header
            return -3;
        } else if (position + 1 == getItemCount() && (headerFooterMode == MODE_FOOTER_VIEW ||
                headerFooterMode == MODE_BOTH_HEADER_FOOTER)) {
            // load-state footer
            return -2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Header and footer holders skip createItemViewHolder and get none of the base's shared
        // click handlers; only answer rows are wired to them.
        switch (viewType) {
            case -3:
                holder = new QuestionHeaderHolder(this.inflater.inflate(R.layout.item_ques_header, parent, false), this
                        .context);
                break;

            case -2:
                holder = new BaseRecyclerAdapter.FooterViewHolder(this.inflater.inflate(R.layout.recycler_footer_view, parent,
                        false));
                break;

            default:
                holder = createItemViewHolder(parent, viewType);

                if (holder != null) {
                    // Stores the holder as the row view's tag before the base's shared long-click
                    // and click handlers are attached to that view.
                    holder.itemView.setTag(holder);
                    holder.itemView.setOnLongClickListener(this.itemLongClickHandler);
                    holder.itemView.setOnClickListener(this.itemClickHandler);
                }

                break;
        }

        return holder;
    }

    @Override
    public void onImageClick(List<String> urlList, int position) {
        // The cast holds only when urlList really is an ArrayList; position is the index of the
        // tapped image within that list.
        ImageGalleryActivity.show(context, (ArrayList<String>) urlList, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the view type that getItemViewType chose for this position.
        switch (holder.getItemViewType()) {
            case -3:
                bindQuestionHeader(holder, this.questions);
                break;

            case -2:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // Visibility is reset on every bind because the footer view is reused and an
                // earlier bind with loadState 5 may have hidden it.
                footerHolder.itemView.setVisibility(View.VISIBLE);

                // Each loadState value picks the footer text and whether the progress bar shows,
                // so 2 and 8 both give the loading text with the bar visible. Value 5 hides the
                // whole footer, and any other value leaves the text the holder last showed.
                switch (loadState) {
                    case 6:
                        footerHolder.loadingText.setText(this.context.getResources().getString(R.string.state_refreshing));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    case 2:
                    case 8:
                        footerHolder.loadingText.setText(this.context.getResources().getString(R.string.state_loading));
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        break;

                    case 7:
                        footerHolder.loadingText.setText(this.context.getResources().getString(R.string.state_load_error));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    case 1:
                        footerHolder.loadingText.setText(this.context.getResources().getString(R.string.state_not_more));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    case 3:
                        footerHolder.loadingText.setText(this.context.getResources().getString(R.string.state_network_error));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    case 5:
                        footerHolder.itemView.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }

                break;

            default:
                // Subtracts one for the header row before toDataPosition, so adapter position 1
                // asks for index 0 and the first answer fills the first answer row.
                bindItemViewHolder(holder, getItems().get(toDataPosition(position - 1)), position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One more row than the base's header/footer count is always added for the question
        // header, e.g. 5 answers in footer mode give 7 rows, and with no answers the header and
        // footer still give 2.
        if(headerFooterMode == MODE_FOOTER_VIEW || headerFooterMode == MODE_HEADER_VIEW){
            return items.size() + 2;
        }else if(headerFooterMode == MODE_BOTH_HEADER_FOOTER){
            return items.size() + 3;
        }else {
            return items.size() + 1;
        }
    }

    // 回答主详细页面头部信息填充
    protected void bindQuestionHeader(RecyclerView.ViewHolder holder, ArrayList<QuestionDetailBean> questions) {

        // Only index 0 is ever read; an empty list leaves the header views as they were inflated
        // or last bound.
        if (questions != null && questions.size() > 0) {
            final QuestionHeaderHolder header = (QuestionHeaderHolder) holder;
            StringBuilder builder = new StringBuilder();
            String zoom = questions.get(0).getZoom();
            if(!TextUtils.isEmpty(zoom)){
                // An empty URL skips the load entirely, and the default avatar appears only when
                // Glide reports a load error.
                Glide.with(context).load(zoom)
                        .error(R.mipmap.ic_default_avatar)
                        .into(header.avatarView);
            }
            header.nickView.setText(questions.get(0).getUserName());
            header.branchNameView.setText(questions.get(0).getBranchName());
            header.titleView.setText(Html.fromHtml(questions.get(0).getTitle()));
            header.resultLayout.setVisibility(View.VISIBLE);

            // problemId and title are copied onto the holder because the follow request and the
            // write-answer intent read them later, after this bind returns.
            header.problemId = questions.get(0).getProblemId();
            header.title = questions.get(0).getTitle();

            header.labels.clear();
            // Labels are replaced rather than appended, so a rebind never keeps stale labels, and
            // labelClickListener reads this same list to map a tapped view to its label.
            header.labels.addAll(questions.get(0).getLabelInfo());

            for (int i = 0; i < header.labels.size(); i++) {
                builder.append("#" + header.labels.get(i).getName() + " ");
            }
            // Up to five labels use fixed views, label N showing when the list has at least N
            // entries, and any label past the fifth is not displayed. Only views two to five are
            // hidden, so with no labels the first view stays visible with empty text.
            header.label1View.setText(header.labels.size() > 0 ? "#" + header.labels.get(0).getName() : "");
            header.label2View.setText(header.labels.size() > 1 ? "#" + header.labels.get(1).getName() : "");
            header.label2View.setVisibility(header.labels.size() > 1 ? View.VISIBLE : View.GONE);
            header.label3View.setText(header.labels.size() > 2 ? "#" + header.labels.get(2).getName() : "");
            header.label3View.setVisibility(header.labels.size() > 2 ? View.VISIBLE : View.GONE);
            header.label4View.setText(header.labels.size() > 3 ? "#" + header.labels.get(3).getName() : "");
            header.label4View.setVisibility(header.labels.size() > 3 ? View.VISIBLE : View.GONE);
            header.label5View.setText(header.labels.size() > 4 ? "#" + header.labels.get(4).getName() : "");
            header.label5View.setVisibility(header.labels.size() > 4 ? View.VISIBLE : View.GONE);

            Html.fromHtml(questions.get(0).getDescribe());
            // A null or empty description hides the rich-text view instead of rendering nothing
            // inside it.
            if (TextUtils.isEmpty(questions.get(0).getDescribe())) {
                header.descriptionView.setVisibility(View.GONE);
            } else {
                header.descriptionView.setVisibility(View.VISIBLE);
                header.descriptionView.setRichText(questions.get(0).getDescribe());
            }
            header.descriptionView.setOnRichTextImageClickListener(this);

            header.addedTimeView.setText(questions.get(0).getAddedTime());
            // The follow count string must be a plain decimal integer, since the next step parses
            // it with Integer.parseInt and any other text throws NumberFormatException.
            header.followNumView.setText(questions.get(0).getFollowNum());
            // record old follow count when init view
            header.followCount = Integer.parseInt(questions.get(0).getFollowNum());
            header.answerNumView.setText(questions.get(0).getAnswerNum());

            // All five label views share one listener that tells them apart by view id.
            header.label1View.setOnClickListener(header.labelClickListener);
            header.label2View.setOnClickListener(header.labelClickListener);
            header.label3View.setOnClickListener(header.labelClickListener);
            header.label4View.setOnClickListener(header.labelClickListener);
            header.label5View.setOnClickListener(header.labelClickListener);

            header.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickThrottle reports as fast are ignored. Unfollowing goes
                    // through a dialog kept on the holder so its listeners and the request
                    // callback can dismiss it, while following sends the request at once.
                    if (!ClickThrottle.isFastClick()) {
                        if (header.followed) {
                            header.followDialog = new CommonDialog(context);
                            header.followDialog.setDialogMessage("是否取消关注问题?");
                            header.followDialog.setNegativeListener(header.followDismissListener);
                            header.followDialog.setPositiveListener(header.followConfirmListener);
                            header.followDialog.show();
                        } else {
                            // request follow
                            header.requestFollow();
                        }
                    }
                }
            });

            header.answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the answer composer with the question id and title saved on the holder
                    // during binding.
                    Intent intent = new Intent(AnswerListAdapter.this.context, NewAnswerActivity.class);
                    intent.putExtra("ques_id", header.problemId);
                    intent.putExtra("ques_name", header.title);
                    AnswerListAdapter.this.context.startActivity(intent);
                }
            });

            // Set after the listeners from the detail's isFollow flag, where "1" means followed,
            // then shown on the button; a rebind therefore resets the local follow state to the
            // detail's value.
            header.followed = TextUtils.equals(questions.get(0).getIsFollow(),"1");
            header.updateFollowButton();
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final AnswerListBean answer, int position) {
        final AnswerItemHolder answerHolder = (AnswerItemHolder) holder;
        // Fills the answer row from the bean, and the summary goes through the rich-text view so
        // it can hold formatting and images.
        answerHolder.contentView.setRichText(answer.getSummary());
        answerHolder.likeCountView.setText(answer.getLikeNum());
        answerHolder.commentCountView.setText(answer.getCommentNum());
        answerHolder.answerTimeView.setText(answer.getAnswerTime());
        answerHolder.nickView.setText(answer.getUserName());
        answerHolder.branchNameView.setText(answer.getBranchName());

        // Listeners are recreated on every bind so a recycled row's taps act on the answer it now
        // shows, not the one it showed before.
        answerHolder.commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnswerListAdapter.this.context, CommentListActivity.class);
                intent.putExtra("answer_id", answer.getAnswerId());
                AnswerListAdapter.this.context.startActivity(intent);
            }
        });

        answerHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition counts the header row, so a tap on the first answer reports
                // position 1 to the item click listener.
                AnswerListAdapter.this.itemClickListener.onItemClick(answerHolder.getAdapterPosition(), answerHolder
                        .getItemId());
            }
        });

        answerHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnswerListAdapter.this.context, UserInfoActivity.class);
                intent.putExtra("other_id", answer.getAnswerUser());
                AnswerListAdapter.this.context.startActivity(intent);
            }
        });

        // Only isBest equal to "1" shows the best-answer mark; null or any other value hides it.
        if (TextUtils.equals(answer.getIsBest(), "1")) {
            answerHolder.bestLayout.setVisibility(View.VISIBLE);
        } else {
            answerHolder.bestLayout.setVisibility(View.GONE);
        }

        String zoom = answer.getZoom();
        if(!TextUtils.isEmpty(zoom)){
            // Unlike the header, an empty URL here sets the default avatar explicitly, so a
            // recycled row never keeps the previous answer's image.
            Glide.with(context).load(zoom)
                    .error(R.mipmap.ic_default_avatar)
                    .into(answerHolder.avatarView);
        }else{
            answerHolder.avatarView.setImageResource(R.mipmap.ic_default_avatar);
        }
    }

    /**
     * Keeps the header views plus the follow state that must survive between taps. The adapter
     * fills that state in bindQuestionHeader, and the holder's own listeners and callback change
     * it afterwards.
     */
    private static class QuestionHeaderHolder extends RecyclerView.ViewHolder implements RichTextView
            .OnRichTextImageClickListener{
        protected CommonDialog followDialog;
        protected String problemId;
        /**
         * Local follower count, seeded from the detail on bind and moved by one after each
         * successful follow or unfollow.
         */
        protected int followCount = 0;
        protected List<LabelListBean> labels = new ArrayList<LabelListBean>();
        protected Context context;
        protected String title = "";
        /**
         * Current follow state; requestFollow reads it to choose the request type, and only a
         * successful response flips it.
         */
        protected Boolean followed = false;

        LinearLayout resultLayout;
        RichTextView descriptionView;
        TextView addedTimeView;
        TextView followNumView;
        TextView answerNumView;
        Button followButton;
        Button answerButton;
        TextView label1View;
        TextView label2View;
        TextView label3View;
        TextView label4View;
        TextView label5View;
        TextView titleView;
        TextView nickView;
        TextView branchNameView;
        CircleImageView avatarView;

        public QuestionHeaderHolder(View view, Context context) {
            super(view);
            this.context = context;
            this.resultLayout = (LinearLayout) view.findViewById(R.id.ll_ques_res);
            this.descriptionView = (RichTextView) view.findViewById(R.id.tv_ques_desc);
            this.descriptionView.setOnRichTextImageClickListener(this);
            this.addedTimeView = (TextView) view.findViewById(R.id.tv_ques_time);
            this.followNumView = (TextView) view.findViewById(R.id.tv_ques_follow_num);
            this.answerNumView = (TextView) view.findViewById(R.id.tv_answer_num);
            this.followButton = (Button) view.findViewById(R.id.btn_ques_follow);
            this.answerButton = (Button) view.findViewById(R.id.btn_write_answ);
            this.label1View = (TextView) view.findViewById(R.id.tv_ques_label1);
            this.label2View = (TextView) view.findViewById(R.id.tv_ques_label2);
            this.label3View = (TextView) view.findViewById(R.id.tv_ques_label3);
            this.label4View = (TextView) view.findViewById(R.id.tv_ques_label4);
            this.label5View = (TextView) view.findViewById(R.id.tv_ques_label5);
            this.titleView = (TextView) view.findViewById(R.id.tv_ques_title);
            this.nickView = (TextView) view.findViewById(R.id.tv_nick);
            this.branchNameView = (TextView) view.findViewById(R.id.tv_branch_name);
            this.avatarView = (CircleImageView) view.findViewById(R.id.img_avatar);
        }

        /**
         * Maps each label view id to an index in labels and opens the label detail screen with
         * that label's id and name; the size checks make a tap on a view without a label do
         * nothing.
         */
        protected View.OnClickListener labelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_ques_label1:
                        if (labels.size() > 0) {
                            Intent intent = new Intent(QuestionHeaderHolder.this.context, LabelDetailActivity.class);
                            intent.putExtra("label_id", labels.get(0).getId());
                            intent.putExtra("label_name", labels.get(0).getName());
                            QuestionHeaderHolder.this.context.startActivity(intent);
                        }
                        break;

                    case R.id.tv_ques_label2:
                        if (labels.size() > 1) {
                            Intent intent = new Intent(QuestionHeaderHolder.this.context, LabelDetailActivity.class);
                            intent.putExtra("label_id", labels.get(1).getId());
                            intent.putExtra("label_name", labels.get(1).getName());
                            QuestionHeaderHolder.this.context.startActivity(intent);
                        }
                        break;

                    case R.id.tv_ques_label3:
                        if (labels.size() > 2) {
                            Intent intent = new Intent(QuestionHeaderHolder.this.context, LabelDetailActivity.class);
                            intent.putExtra("label_id", labels.get(2).getId());
                            intent.putExtra("label_name", labels.get(2).getName());
                            QuestionHeaderHolder.this.context.startActivity(intent);
                        }
                        break;

                    case R.id.tv_ques_label4:
                        if (labels.size() > 3) {
                            Intent intent = new Intent(QuestionHeaderHolder.this.context, LabelDetailActivity.class);
                            intent.putExtra("label_id", labels.get(3).getId());
                            intent.putExtra("label_name", labels.get(3).getName());
                            QuestionHeaderHolder.this.context.startActivity(intent);
                        }
                        break;

                    case R.id.tv_ques_label5:
                        if (labels.size() > 4) {
                            Intent intent = new Intent(QuestionHeaderHolder.this.context, LabelDetailActivity.class);
                            intent.putExtra("label_id", labels.get(4).getId());
                            intent.putExtra("label_name", labels.get(4).getName());
                            QuestionHeaderHolder.this.context.startActivity(intent);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        @Override
        public void onImageClick(List<String> urlList, int position) {
            ImageGalleryActivity.show(context,(ArrayList<String>)urlList, position);
        }

        /**
         * Runs only from the unfollow dialog, so followed is still true and the request sent is
         * follow_cancel; the dialog closes here without waiting for the reply.
         */
        private View.OnClickListener followConfirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFollow();
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }
        };

        private View.OnClickListener followDismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }
        };

        // 关注/取消问题请求
        private void requestFollow() {
            // The type follows the current state, true sending follow_cancel and false sending
            // follow_yes, and the token and user id come from the current session.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tokenId", UserSession.getTokenId());
            params.put("userId", UserSession.getUserId());
            params.put("followType", "problem");
            if (followed) {
                params.put("type", "follow_cancel");
            } else {
                params.put("type", "follow_yes");
            }
            // followId carries a JSON array with one object, e.g. problemId "42" gives
            // [{"id":"42"}]; a null or empty id is sent as "".
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("id", TextUtils.isEmpty(problemId) ? "" : problemId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray ids = new JSONArray();
            try {
                ids.put(0, paramObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("followId", ids.toString());
            // followCallback receives the result, so followed and the count change only after the
            // response comes back.
            RequestManager.getInstance().enqueueGetInitB(MainActivity.TAG,
                    "https://portal.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op",
                    followCallback, params);
        }

        // 关注问题请求回调处理
        ResponseListener followCallback = new ResponseListener() {
            // On a failed request only the dialog closes; followed and followCount keep their old
            // values, so the button still shows the previous state.
            @Override
            public void onError(VolleyError error) {
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Object obj) {
                // The response text is parsed into a ResultBean, and on success the count moves
                // with the new state, e.g. 7 followers become 8 after following and return to 7
                // after unfollowing.
                ResultBean bean = JsonHelper.getInstance().parse(obj.toString(), new TypeReference<ResultBean>
                        () {
                });
                if (bean.isSuccess()) {
                    followed = !followed;
                    if (followed) {
                        followCount++;
                        followNumView.setText("" + followCount);
                    } else {
                        followCount--;
                        followNumView.setText("" + followCount);
                    }
                    updateFollowButton();
                } else {
                    // handle error 204
                    int errorCode = Integer.parseInt(bean.getRetcode());
                    // retcode must parse as an integer; only the token error code shows the
                    // server's message as a toast, and every other code is ignored.
                    switch (errorCode) {
                        case ResultBean.RESULT_TOKEN_ERROR:
                            ToastUtils.showToast(context, bean.getRetmsg());
                            break;

                        default:
                            break;
                    }
                }
                // Runs for every response, success or not, so a dialog left open by the confirm
                // path is always closed.
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }
        };

        /**
         * Switches text, leading icon and text colour between the followed and not-followed looks.
         * It reads followed, so call it after that flag changes.
         */
        private void updateFollowButton() {
            if (followed) {
                followButton.setText(context.getResources().getString(R.string.btn_is_followed));
                followButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap
                        .ic_followed), null, null, null);
                followButton.setTextColor(context.getResources().getColor(R.color.text_secondary_color));
            } else {
                followButton.setText(context.getResources().getString(R.string.btn_unfollow));
                followButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap
                        .ic_not_follow), null, null, null);
                followButton.setTextColor(context.getResources().getColor(R.color.text_title_color));
            }
        }

    }

    /**
     * Looks up the answer row's views once when the row is inflated, so each bind only fills them.
     */
    private static class AnswerItemHolder extends RecyclerView.ViewHolder {
        RichTextView contentView;
        TextView likeCountView;
        TextView commentCountView;
        TextView answerTimeView;
        TextView nickView;
        TextView branchNameView;
        Button bestButton;
        CircleImageView avatarView;
        LinearLayout bestLayout;
        LinearLayout userInfoLayout;

        public AnswerItemHolder(View view) {
            super(view);
            this.contentView = (RichTextView) view.findViewById(R.id.tv_answer_content);
            this.likeCountView = (TextView) view.findViewById(R.id.tv_answer_thumbup_num);
            this.commentCountView = (TextView) view.findViewById(R.id.tv_comment_num);
            this.answerTimeView = (TextView) view.findViewById(R.id.tv_answer_time);
            this.nickView = (TextView) view.findViewById(R.id.tv_nick);
            this.branchNameView = (TextView) view.findViewById(R.id.tv_branch_name);
            this.bestButton = (Button) view.findViewById(R.id.img_is_best);
            this.avatarView = (CircleImageView) view.findViewById(R.id.img_avatar);
            this.bestLayout = (LinearLayout) view.findViewById(R.id.ll_set_best);
            this.userInfoLayout = (LinearLayout) view.findViewById(R.id.user_info);
        }
    }
}
