/*
 * Shows one question with its author, labels, follow state and a list of answers below it.
 * isValidIntent takes the question id and name from the extras, setup sends the detail request and
 * prepares the unfollow dialog's listeners, and initData wires the toolbar, the answer-list
 * fragment and the click handlers. quesDetailCallback fills the views from the server reply, and
 * the follow button goes through followQuestion and followCallback, which flips isFollowed on
 * success. The answer fragment sends its requests through send and reports answer taps through
 * onAnswerList. Every request carries the activity's tag, so cancelPendingRequests drops them all
 * together.
 */
package com.icbc.dcc.issp.question.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.AnswerListBean;
import com.icbc.dcc.issp.bean.LabelListBean;
import com.icbc.dcc.issp.bean.QuestionDetailBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.media.ImageGalleryActivity;
import com.icbc.dcc.issp.question.callback.AnswerListCallback;
import com.icbc.dcc.issp.question.fragments.ListAnswBelowQuesFragment;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.RichTextView;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.util.ClickThrottle;
import com.icbc.dcc.issp.util.ImageLoader;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情页
 */
public class QuesDetailActivity extends BaseActivity implements RequestSender, AnswerListCallback, RichTextView.OnRichTextImageClickListener {
    @Bind(R.id.tv_nick)
    TextView tvUserName;
    @Bind(R.id.img_avatar)
    CircleImageView imgAvatar;
    @Bind(R.id.tv_branch_name)
    TextView tvBranchName;
    @Bind(R.id.tv_ques_title)
    TextView tvQuesTitle;
    @Bind(R.id.tv_ques_desc)
    RichTextView tvQuesDesc;
    @Bind(R.id.tv_ques_time)
    TextView tvQuesTime;
    @Bind(R.id.tv_ques_follow_num)
    TextView tvQuesFollowNum;
    @Bind(R.id.tv_answer_num)
    TextView tvQuesAnswerNum;

    @Bind(R.id.btn_ques_follow)
    Button btnFollow;
    @Bind(R.id.btn_write_answ)
    Button btnAnswer;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.tv_ques_label1)
    TextView tvLabels1;
    @Bind(R.id.tv_ques_label2)
    TextView tvLabels2;
    @Bind(R.id.tv_ques_label3)
    TextView tvLabels3;
    @Bind(R.id.tv_ques_label4)
    TextView tvLabels4;
    @Bind(R.id.tv_ques_label5)
    TextView tvLabels5;
    @Bind(R.id.user_info)
    LinearLayout llUserInfo;

    private ListAnswBelowQuesFragment answerFragment;          //显示回答列表的fragment

    /**
     * isValidIntent replaces this with the ques_id extra, which can be null; the requests below
     * send an empty string when the id is null or empty.
     */
    private String quesId = "10129";
    private String quesName = "";
    /**
     * Starts empty so label taps before the detail reply do nothing; the detail reply replaces it,
     * and only its first five entries get a view.
     */
    private List<LabelListBean> labels = new ArrayList<>();
    private String avatarUrl;
    /**
     * Set from the detail reply and flipped after each successful follow request; it picks both
     * the button's look and the request type in followQuestion.
     */
    private Boolean isFollowed = false;
    /**
     * Stays null until a detail reply succeeds, which is why the author tap and onAnswerList check
     * it.
     */
    private QuestionDetailBean questionDetail;

    /**
     * The dialog is created anew on each unfollow tap; the two listeners are kept in fields so
     * every new dialog can reuse them.
     */
    private CommonDialog confirmDialog;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /**
     * Opens the label at the same index as the tapped view. The size check ignores empty views:
     * with two labels, tapping the fourth view finds size 2, not greater than 3, and starts
     * nothing.
     */
    private View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_ques_label1:
                    if (labels.size() > 0) {
                        Intent intent = new Intent(QuesDetailActivity.this, LabelDetailActivity.class);
                        intent.putExtra("label_id", labels.get(0).getId());
                        intent.putExtra("label_name", labels.get(0).getName());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_ques_label2:
                    if (labels.size() > 1) {
                        Intent intent = new Intent(QuesDetailActivity.this, LabelDetailActivity.class);
                        intent.putExtra("label_id", labels.get(1).getId());
                        intent.putExtra("label_name", labels.get(1).getName());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_ques_label3:
                    if (labels.size() > 2) {
                        Intent intent = new Intent(QuesDetailActivity.this, LabelDetailActivity.class);
                        intent.putExtra("label_id", labels.get(2).getId());
                        intent.putExtra("label_name", labels.get(2).getName());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_ques_label4:
                    if (labels.size() > 3) {
                        Intent intent = new Intent(QuesDetailActivity.this, LabelDetailActivity.class);
                        intent.putExtra("label_id", labels.get(3).getId());
                        intent.putExtra("label_name", labels.get(3).getName());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_ques_label5:
                    if (labels.size() > 4) {
                        Intent intent = new Intent(QuesDetailActivity.this, LabelDetailActivity.class);
                        intent.putExtra("label_id", labels.get(4).getId());
                        intent.putExtra("label_name", labels.get(4).getName());
                        startActivity(intent);
                    }
                    break;
                    default:
                        break;
            }
        }
    };

    /**
     * Handles the question-detail reply; a network error only shows the generic server-error
     * toast.
     */
    ResponseListener quesDetailCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.showToast(QuesDetailActivity.this, R.string.tip_server_err);

        }

        @Override
        public void onResponse(Object response) {
            // A null parse result or a reply that is not successful falls through to the error
            // toast in the else branch.
            ResultBean<QuestionDetailBean> resultBean = JsonHelper.getInstance().parse(
                    response.toString(), new TypeReference<ResultBean<QuestionDetailBean>>() {
                    });
            if (resultBean != null && resultBean.isSuccess()) {
                questionDetail = resultBean.getRetinfo();
                // Replacing the list here is what makes labelClickListener use the server's labels
                // from now on.
                labels = questionDetail.getLabelInfo();
                StringBuilder labelStringBuilder = new StringBuilder();
                for (int i = 0; i < labels.size(); i++) {
                    labelStringBuilder.append("#" + labels.get(i).getName() + " ");
                }
                // Each view gets "#" plus a name or is cleared: with three labels, views one to
                // three show names and four and five go blank, and labels past the fifth are not
                // shown.
                tvLabels1.setText(labels.size() > 0 ? "#" + labels.get(0).getName() : "");
                tvLabels2.setText(labels.size() > 1 ? "#" + labels.get(1).getName() : "");
                tvLabels3.setText(labels.size() > 2 ? "#" + labels.get(2).getName() : "");
                tvLabels4.setText(labels.size() > 3 ? "#" + labels.get(3).getName() : "");
                tvLabels5.setText(labels.size() > 4 ? "#" + labels.get(4).getName() : "");
                avatarUrl = questionDetail.getZoom();

                // The avatar is fetched only for a non-empty URL; the default avatar serves for
                // both the placeholder and the error image.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadImage(getRequestManager(), imgAvatar, avatarUrl,
                            R.mipmap.ic_default_avatar,
                            R.mipmap.ic_default_avatar);
                }
                tvQuesTitle.setText(Html.fromHtml(questionDetail.getTitle()));
                tvUserName.setText(questionDetail.getUserName());
                tvBranchName.setText(questionDetail.getBranchName());
                Html.fromHtml(questionDetail.getDescribe());
                tvQuesDesc.setRichText(questionDetail.getDescribe().toString());
                tvQuesTime.setText(questionDetail.getAddedTime());
                tvQuesFollowNum.setText(questionDetail.getFollowNum());
                tvQuesAnswerNum.setText(questionDetail.getAnswerNum());
                // Only the exact string "1" means followed; any other value, including null, shows
                // the unfollowed state.
                isFollowed = TextUtils.equals(questionDetail.getIsFollow(), "1");
                updateFollowButton();
            } else {
                // The server's own message is shown when there is one; a null parse result or a
                // missing message falls back to the generic server-error text.
                ToastUtils.showToast(QuesDetailActivity.this, (resultBean == null || resultBean.getRetmsg() == null) ?
                        getResources().getString(R.string.tip_server_err) : resultBean.getRetmsg());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The title text goes in the custom title view and the action bar title is blanked so the
     * title does not show twice; the back icon finishes the activity with its exit transition.
     */
    private void initToolbar() {
        tvBarTitle.setText("问题详情");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected boolean isValidIntent(Bundle extras) {
        // Missing extras reject the intent at once; otherwise the id and name are stored before
        // the base class makes its own check.
        if (extras == null) {
            return false;
        } else {
            quesId = extras.getString("ques_id");
            quesName = extras.getString("ques_name");
            return super.isValidIntent(extras);
        }
    }

    @Override
    protected void setup() {
        super.setup();
        // The detail request sends the session token, the user id and the question id.
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UserSession.getTokenId());
        map.put("userId", UserSession.getUserId());
        map.put("problemId", TextUtils.isEmpty(quesId) ? "" : quesId);
        RequestManager.getInstance().enqueueGetInitB("QuesDetailActivity",
                "https://api.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_get_problem_detail_op",
                quesDetailCallback, map);
        cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        };

        confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFollowed is still true when this runs, so followQuestion sends the cancel
                // request; the dialog closes right away, before the reply arrives.
                followQuestion();
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        };
    }

    /**
     * Sends a follow or cancel request based on the current isFollowed. The flag changes only in
     * followCallback on success, so a second tap before the reply sends the same type again.
     */
    private void followQuestion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UserSession.getTokenId());
        map.put("userId", UserSession.getUserId());
        map.put("followType", "problem");
        if (isFollowed) {
            map.put("type", "follow_cancel");
        } else {
            map.put("type", "follow_yes");
        }
        // followId is a JSON array holding one object, for example id "42" gives [{"id":"42"}]. A
        // JSONException is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", TextUtils.isEmpty(quesId) ? "" : quesId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(0, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("followId", jsonArray.toString());
        RequestManager.getInstance().enqueueGetInitB("QuesDetailActivity",
                "https://api.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op",
                followCallback, map);
    }

    @Override
    protected void initData() {
        super.initData();

        initToolbar();

        // Taps on images inside the question description go to onImageClick, which opens the
        // gallery.
        tvQuesDesc.setOnRichTextImageClickListener(this);

        // The fragment receives the same ques_id so it lists answers to this question; replace
        // puts it into fragment_container in place of any fragment already there.
        answerFragment = new ListAnswBelowQuesFragment();                //显示回答列表的fragment
        Bundle args = new Bundle();
        args.putString("ques_id", quesId);
        answerFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, answerFragment)
                .commit();

        tvLabels1.setOnClickListener(labelClickListener);
        tvLabels2.setOnClickListener(labelClickListener);
        tvLabels3.setOnClickListener(labelClickListener);
        tvLabels4.setOnClickListener(labelClickListener);
        tvLabels5.setOnClickListener(labelClickListener);

        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops rapid repeat taps. Unfollowing asks for confirmation first,
                // while following is sent at once.
                if (!ClickThrottle.isFastClick()) {
                    if (isFollowed) {
                        confirmDialog = new CommonDialog(QuesDetailActivity.this);
                        confirmDialog.setDialogMessage("是否取消关注问题?");
                        confirmDialog.setNegativeListener(cancelListener);
                        confirmDialog.setPositiveListener(confirmListener);
                        confirmDialog.show();
                    } else {
                        followQuestion();
                    }
                }
            }
        });

        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuesDetailActivity.this, NewAnswerActivity.class);
                intent.putExtra("ques_id", quesId);
                startActivity(intent);
            }
        });

        llUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the author row are ignored until the detail has loaded; after that the
                // question's added user is passed as other_id.
                if (questionDetail != null) {
                    Intent intent = new Intent(QuesDetailActivity.this, UserInfoActivity.class);
                    intent.putExtra("other_id", questionDetail.getAddedUser());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Handles the follow or cancel reply. On success the flag flips and the button is redrawn; a
     * "204" retcode shows the server's message; other failures change nothing. The dialog is
     * closed on every path, network errors included.
     */
    ResponseListener followCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }

        @Override
        public void onResponse(Object response) {
            ResultBean<?> resultBean = JsonHelper.getInstance().parse(response.toString(),
                    new TypeReference<ResultBean>() {
                    });
            if (resultBean != null && resultBean.isSuccess()) {
                isFollowed = !isFollowed;
                updateFollowButton();
            } else if (resultBean != null && TextUtils.equals(resultBean.getRetcode(), "204")) {
            ToastUtils.showToast(QuesDetailActivity.this, resultBean.getRetmsg());
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    };

    /**
     * Switches the button between its followed and unfollowed text, icon and text colour, based
     * only on isFollowed.
     */
    private void updateFollowButton() {
        if (isFollowed) {
            btnFollow.setText(getResources().getString(R.string.btn_is_followed));
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_followed)
                    , null, null, null);
            btnFollow.setTextColor(getResources().getColor(R.color.text_secondary_color));

        } else {
            btnFollow.setText(getResources().getString(R.string.btn_unfollow));
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_not_follow),
                    null, null, null);
            btnFollow.setTextColor(getResources().getColor(R.color.text_title_color));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ques_detail;
    }

    // 点击回答，进入回答详情页
    @Override
    public void onAnswerList(AnswerListBean answerListBean) {
        // The question id comes from the tapped answer and the name from this activity's extras;
        // user_id is null if the detail reply has not arrived yet.
        Intent intent = new Intent(this, AnswerDetailActivity.class);
        intent.putExtra("answer_id", answerListBean.getAnswerId());
        intent.putExtra("answer_content", answerListBean.getSummary());
        intent.putExtra("ques_id", answerListBean.getProblemId());
        intent.putExtra("ques_name", quesName);
        intent.putExtra("user_id", questionDetail != null ? questionDetail.getAddedUser() : null);
        startActivity(intent);
    }

    /**
     * Used by the answer-list fragment. The url, callback and params are forwarded, and requests
     * are always tagged with the activity name.
     */
    @Override
    public void send(String url, HashMap<String, String> params, ResponseListener callback) {
        // Because the fragment's requests share the tag of the detail and follow requests,
        // cancelPendingRequests removes them as well.
        RequestManager.getInstance().enqueueGetInitD("QuesDetailActivity", url,
                callback, params);
    }

    @Override
    protected void cancelPendingRequests() {
        // Drops every pending request with this activity's tag: the detail, follow and fragment
        // requests alike.
        RequestManager.getInstance().cancelTagged("QuesDetailActivity");
    }

    @Override
    public void onImageClick(List<String> imageUrls, int clickPosition) {
        // imageUrls must really be an ArrayList, since it is cast before being passed on;
        // clickPosition picks the image the gallery shows first.
        ImageGalleryActivity.show(this, (ArrayList<String>) imageUrls, clickPosition);
    }
}
