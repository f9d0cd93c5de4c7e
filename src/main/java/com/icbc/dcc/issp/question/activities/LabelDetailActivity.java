/*
 * Shows one label's details, lets the user follow or unfollow it, and hosts a fragment that lists
 * the label's questions. isValidIntent takes the label id and name from the intent; setup asks for
 * the label's details and builds the confirm-dialog listeners; initData wires the toolbar, the
 * parent-label link and the follow button and attaches the list fragment. labelCallback fills the
 * views and the follow state from the reply, and followCallback flips that state and moves the
 * local count by one after each successful follow request. The fragment's list requests come back
 * through send, and tapping a question opens the question detail screen.
 */
package com.icbc.dcc.issp.question.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.LabelBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.question.callback.QuestionListCallback;
import com.icbc.dcc.issp.question.fragments.ListQuesByLabelFragment;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.ClickThrottle;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签详情页
 */
public class LabelDetailActivity extends BaseActivity implements RequestSender, QuestionListCallback{


    @Bind(R.id.tv_label_name)
    TextView tvLabelName;//标签名称
    @Bind(R.id.tv_label_summmary)
    TextView tvLabelSummary;//标签简介
    @Bind(R.id.tv_father_label)
    TextView tvFatherLabel;//父标签名称
    @Bind(R.id.tv_follow_num)
    TextView tvFollowNum;//关注数量
    @Bind(R.id.btn_label_follow)
    Button btnFollow;//关注/取消关注按钮
    @Bind(R.id.toolbar)
    Toolbar mToolbar;//顶部toolbar
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;//顶部toolbar标题
    /**
     * Hidden when the label has no parent name.
     */
    @Bind(R.id.tv_field)
    TextView tvField;
    private CommonDialog confirmDialog;//提示取消关注确认框
    private View.OnClickListener dismissListener;//关闭确认框
    private View.OnClickListener cancelFollowListener;//点击确定按钮取消关注
    private Boolean isFollowed = false;//是否已关注, true: 已关注, false: 未关注
    private String labelName = "";//标签名称
    private String labelId = "";//标签ID
    /**
     * The first entry of the detail reply; it stays null until the reply arrives, which the
     * parent-label click checks.
     */
    private LabelBean label;
    private ListQuesByLabelFragment listFragment;//列表展示碎片
    private int followCount = 0;//关注数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setup() {
        super.setup();
        // Only the name is read again here; the request below uses the labelId that isValidIntent
        // stored, or "" if that is null or empty.
        labelName = getIntent().getStringExtra("label_name");

        HashMap<String, String> params = new HashMap<>();
        // Missing session values are sent as empty strings rather than as nulls.
        params.put("tokenId", TextUtils.isEmpty(UserSession.getTokenId()) ? "" : UserSession.getTokenId());
        params.put("userId", TextUtils.isEmpty(UserSession.getUserId()) ? "" : UserSession.getUserId());
        params.put("labelId", TextUtils.isEmpty(labelId) ? "" : labelId);
        params.put("type", "label_desc");
        params.put("updateTime", "0");

        // All requests from this screen are tagged with its own toString(), so
        // cancelPendingRequests cancels them together and no other label screen's.
        RequestManager.getInstance()
                .enqueueGetInitB(toString(),
                        "https://server.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_get_app_label_list_op",
                        labelCallback, params);

        // Closes the confirm dialog if it is showing; used as the dialog's negative button.
        dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmDialog != null && confirmDialog.isShowing()){
                    confirmDialog.dismiss();
                }
            }
        };

        // Positive button of the confirm dialog; the dialog closes once followCallback answers, on
        // success and on error alike.
        cancelFollowListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFollow("follow_cancel");
            }
        };
    }

    /**
     * type is "follow_yes" for following or "follow_cancel" for unfollowing, depending on the
     * caller.
     */
    private void requestFollow(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("followType", "label");
        params.put("type", type);
        // followId is a JSON array holding one object with the label id, e.g. labelId "12" gives
        // [{"id":"12"}].
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", labelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        // On either JSONException the trace is printed and the request still goes out with what
        // was built.
        try {
            array.put(0, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("followId", array.toString());

        // Tagged like the detail request, so cancelPendingRequests drops a pending follow as well.
        RequestManager.getInstance()
                .enqueueGetInitB(toString(),
                        "https://server.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op",
                        followCallback, params);
    }

    private void initToolbar() {
        tvBarTitle.setText("标签详情");
        //使用android.support.v7.widget.Toolbar
        setSupportActionBar(mToolbar);
        // Must follow setSupportActionBar, since only then does getSupportActionBar return the
        // toolbar's bar.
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
    protected boolean isValidIntent(@Nullable Bundle extras) {
        // getStringExtra returns null for a missing extra; a null labelId later goes out as "" in
        // setup's request.
        labelId = getIntent().getStringExtra("label_id");
        labelName = getIntent().getStringExtra("label_name");
        return super.isValidIntent(extras);
    }

    @Override
    protected void initData() {
        super.initData();
        initToolbar();
        tvLabelName.setText(labelName);

        tvFatherLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only once the details have arrived and give a parent id; it opens another
                // instance of this screen for the parent.
                if(label != null && !TextUtils.isEmpty(label.getParentId())) {
                    Intent intent = new Intent(LabelDetailActivity.this, LabelDetailActivity.class);
                    intent.putExtra("label_id", label.getParentId());
                    intent.putExtra("label_name", label.getParentName());
                    startActivity(intent);
                }
            }
        });

        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle.isFastClick reports as too quick are ignored.
                if(!ClickThrottle.isFastClick()) {
                    // Unfollowing asks for confirmation first, while following is sent at once.
                    if(isFollowed) {
                        // A new dialog is built on each tap and kept in confirmDialog so that the
                        // follow callbacks can dismiss it.
                        confirmDialog = new CommonDialog(LabelDetailActivity.this,
                                android.R.style.Theme_Material_Light_Dialog_Alert);
                        confirmDialog.setDialogMessage(getResources().getString(R.string.tip_cancel_follow));
                        confirmDialog.setNegativeListener(dismissListener);
                        confirmDialog.setPositiveListener(cancelFollowListener);
                        confirmDialog.show();
                    }else{
                        requestFollow("follow_yes");
                    }
                }
            }
        });

        // The fragment receives the label id through its arguments and replaces whatever
        // fragment_container holds.
        listFragment = new ListQuesByLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("label_id", labelId);
        listFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_detail;
    }

    @Override
    public void onQuestionList(QuestionListBean questionListBean) {
        // The question's problem id and title are passed as "ques_id" and "ques_name".
        Intent intent = new Intent(this, QuesDetailActivity.class);
        intent.putExtra("ques_id", questionListBean.getProblemId());
        intent.putExtra("ques_name", questionListBean.getTitle());
        startActivity(intent);
    }

    @Override
    public void send(String url, HashMap<String, String> param, ResponseListener listener) {
        // List requests go to the fragment's url under this activity's tag.
        RequestManager.getInstance()
                .enqueueGetInit(toString(), url,
                        listener, param);

    }

    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged(toString());
    }

    /**
     * Fills the header from the detail reply: name, description, parent link, follow count and the
     * button's look.
     */
    ResponseListener labelCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            ToastUtils.showToast(LabelDetailActivity.this, R.string.tip_server_err);
        }

        @Override
        public void onSuccess(Object response) {
            ResultBean<PageBean<LabelBean>> result =
                    JsonHelper.getInstance().parse(response.toString(), new TypeReference<
                            ResultBean<PageBean<LabelBean>>>(){});
            if(result != null && result.isSuccess()){
                // A label that is gone comes back as an empty list and leaves the screen as it is.
                if(result.getRetinfo().getList().isEmpty()){
                    return;
                }
                label = result.getRetinfo().getList().get(0);
                tvLabelName.setText(label.getName());
                tvLabelSummary.setText(label.getDescribe());
                if(!TextUtils.isEmpty(label.getParentName())) {
                    tvFatherLabel.setText("#"+label.getParentName());
                }else{
                    // Without a parent name the parent text keeps its current value and tvField is
                    // hidden.
                    tvField.setVisibility(View.GONE);
                }
                tvFollowNum.setText(label.getFollowNum());
                // followNum arrives as a string; it is shown as is and also parsed into
                // followCount for the later plus or minus one updates, and parseInt throws on a
                // non-numeric value.
                followCount = Integer.parseInt(label.getFollowNum());
                // Only the exact string "1" counts as followed; null or any other value means not
                // followed.
                isFollowed = TextUtils.equals(label.getIsFollow(), "1");
                if(isFollowed){
                    btnFollow.setText(getResources().getString(R.string.btn_is_followed));
                    btnFollow.setBackground(getDrawable(R.drawable.shape_btn_followed));
                }else{
                    btnFollow.setText(getResources().getString(R.string.btn_unfollow));
                    btnFollow.setBackground(getDrawable(R.drawable.shape_btn_normal));
                }
            }else{
                // Falls back to the generic server-error text when there is no result or no
                // message.
                ToastUtils.showToast(LabelDetailActivity.this, result != null && result.getRetmsg() != null ? result.getRetmsg() :
                    getResources().getString(R.string.tip_server_err));
            }
        }
    };

    ResponseListener followCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            ToastUtils.showToast(LabelDetailActivity.this, getResources().getString(R.string.tip_server_err));
            if(confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(Object response) {
            // Parsed with the raw ResultBean type, since only the success flag, code and message
            // are read.
            ResultBean<String> result = JsonHelper.getInstance().parse(response.toString(),
                    new TypeReference<ResultBean>() {});
            if(result != null && result.isSuccess()){
                // The stored state is flipped rather than read from the reply, so the count moves
                // by one, e.g. 5 becomes 6 after following and returns to 5 after unfollowing.
                isFollowed = !isFollowed;
                if(isFollowed) {
                    followCount++;
                    tvFollowNum.setText(followCount+"");
                    btnFollow.setText(getResources().getString(R.string.btn_is_followed));
                    btnFollow.setBackground(getDrawable(R.drawable.shape_btn_followed));
                }else{
                    followCount--;
                    tvFollowNum.setText(followCount+"");
                    btnFollow.setText(getResources().getString(R.string.btn_unfollow));
                    btnFollow.setBackground(getDrawable(R.drawable.shape_btn_normal));
                }
            }else if(result != null && TextUtils.equals(result.getRetcode(), "204")){
                ToastUtils.showToast(LabelDetailActivity.this, result.getRetmsg());
            }
            // The dialog closes after any reply, whether it succeeded or not.
            if(confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    };
}
