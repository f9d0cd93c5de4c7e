/*
 * Shows a user's profile page, loads its data from the server and lets the viewer follow or
 * unfollow that user. The target id, otherId, comes from the intent extras in isValidIntent, is
 * handed to the question fragment in initData, and is sent with both the profile request and the
 * follow request. Each onResume reloads the profile through loadUserInfo, whose peopleCallback
 * fills the views and sets the shared followed flag and followCount. The follow button reads
 * followed to either send a follow at once or open a confirm dialog for cancelling. followCallback
 * then flips followed, moves followCount by one and restyles the button.
 */
package com.icbc.dcc.issp.user.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.UserBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.fragments.UserQuesViewPagerFragment;
import com.icbc.dcc.issp.util.ClickThrottle;
import com.icbc.dcc.issp.util.ImageLoader;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    /**
     * Used as the request tag for both the profile and follow requests, so cancelTagged in
     * cancelPendingRequests drops them together.
     */
    private static final String TAG = UserInfoActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.toolbar_next)
    Button btnSend;

    @Bind(R.id.tv_user_name)
    TextView userName;
    @Bind(R.id.tv_branch_name)
    TextView branchName;
    @Bind(R.id.tv_mine_follow_num)
    TextView tvFollowNum;
    @Bind(R.id.tv_mine_answer_num)
    TextView answerNum;
    @Bind(R.id.tv_mine_like_num)
    TextView likeNum;

    @Bind(R.id.tv_mine_phone)
    TextView phone;
    @Bind(R.id.tv_mine_introduce)
    TextView introduce;

    @Bind(R.id.viewpager_container)
    FrameLayout flContainer;
    @Bind(R.id.iv_avatar)
    CircleImageView imgAvatar;

    @Bind(R.id.btn_label_follow)
    Button btnFollow;

    //fragment
    UserQuesViewPagerFragment questionFragment;

    private String avatarUrl;
    /**
     * Numeric copy of the follow count shown in tvFollowNum. It is set from the server reply and
     * then moved by one on each successful follow or cancel, so the label updates without a
     * reload.
     */
    private int followCount = 0;
    /**
     * True when the viewer follows this user; it decides whether a tap sends a follow or asks to
     * confirm a cancel.
     */
    boolean followed;
    /**
     * The profile being shown. It is compared with the session user id to choose "user_mine" or
     * "user_other" and to hide the follow button on one's own page.
     */
    private String otherId = "100101";
    /**
     * A new dialog is created on each tap while followed; both listeners and followCallback check
     * it for null and for showing before dismissing.
     */
    private CommonDialog cancelDialog;

    /**
     * Clears the action bar's own title so that only tvBarTitle shows the page title. The
     * navigation arrow finishes the activity through supportFinishAfterTransition.
     */
    private void setupToolbar () {
        tvBarTitle.setText(getResources().getString(R.string.tb_title_user_home));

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
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once at creation refreshes counts and follow state each time
        // the page returns to the foreground.
        loadUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged(TAG);
    }

    /**
     * With no extras, otherId keeps its field default and the check passes. With extras,
     * otherId is read from the "other_id" key before the base check runs. If that key is absent,
     * otherId becomes null.
     */
    @Override
    protected boolean isValidIntent(Bundle extras) {
        if (extras == null) {
            return true;
        } else {
            otherId = extras.getString("other_id");
            return super.isValidIntent(extras);
        }
    }

    /**
     * Requests the profile of otherId. type is "user_mine" when otherId equals the session user id
     * and "user_other" otherwise. updateTime is always "0" and fetchNum always 20.
     */
    public void loadUserInfo () {
        String type = "user_other";
        if (TextUtils.equals(otherId, UserSession.getUserId()))
            type = "user_mine";

        HashMap<String, String> param = new HashMap<>();
        param.put("tokenId", UserSession.getTokenId());
        param.put("userId", UserSession.getUserId());
        param.put("type", type);
        param.put("otherId", otherId);
        param.put("updateTime", "0");
        param.put("fetchNum", String.valueOf(20));
        RequestManager.getInstance().enqueueGetInit(TAG, "https://portal.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_query_people", peopleCallback, param);
    }

    /**
     * Fills the page from the first entry of the reply's list. Nothing changes when parsing fails,
     * the reply is not a success or the list is empty; onError does nothing, so the views keep
     * their earlier values.
     */
    ResponseListener peopleCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError volleyError) {

        }

        @Override
        public void onResponse(Object response) {
            ResultBean<PageBean<UserBean>> result = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<PageBean<UserBean>>>() {});
            if (result != null && result.isSuccess() && !result.getRetinfo().getList().isEmpty()) {
                UserBean userBean = result.getRetinfo().getList().get(0);
                avatarUrl = userBean.getZoom();
                // The avatar is only requested when the reply has a url; otherwise the image view
                // keeps what it showed before.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadImage(getRequestManager(), imgAvatar, avatarUrl, R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                }
                userName.setText(userBean.getName());
                branchName.setText(userBean.getBranchName());
                phone.setText(userBean.getPhoneNo());
                // followCount is parsed from the same string shown in tvFollowNum, so later
                // changes start from the displayed number; for example "12" becomes 13 after a
                // follow.
                followCount = Integer.parseInt(userBean.getFollowNum());
                tvFollowNum.setText(userBean.getFollowNum());
                answerNum.setText(userBean.getAnswerNum());
                likeNum.setText(userBean.getLikeNum());
                introduce.setText(userBean.getDescription());
                // Only the exact string "1" counts as followed; any other value, including null,
                // gives the unfollowed text and background.
                if (TextUtils.equals(userBean.getIsFollow(), "1")) {
                    followed = true;
                    btnFollow.setText(getResources().getString(R.string.btn_is_followed));
                    btnFollow.setBackground(getResources().getDrawable(R.drawable.shape_btn_followed));
                }
                else {
                    followed = false;
                    btnFollow.setText(getResources().getString(R.string.btn_unfollow));
                    btnFollow.setBackground(getResources().getDrawable(R.drawable.shape_btn_normal));
                }
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        setupToolbar();

        // The fragment is given otherId under "other_id", the same key isValidIntent reads back
        // from the extras.
        questionFragment = new UserQuesViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("other_id", otherId);
        questionFragment.setArguments(bundle);
        // replace rather than add keeps a single question fragment in viewpager_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.viewpager_container, questionFragment).commit();

        // A user's own page hides the follow button, matching the "user_mine" case in
        // loadUserInfo.
        if (TextUtils.equals(otherId, UserSession.getUserId())) {
            btnFollow.setVisibility(View.GONE);
        }
        else {
            btnFollow.setVisibility(View.VISIBLE);
        }
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as fast are ignored.
                if (!ClickThrottle.isFastClick()) {
                    // Following needs no confirmation, but cancelling goes through a dialog whose
                    // positive button sends "follow_cancel".
                    if (followed) {
                        cancelDialog = new CommonDialog(UserInfoActivity.this);
                        cancelDialog.setDialogMessage(getResources().getString(R.string.tip_cancel_follow));
                        cancelDialog.setNegativeListener(dismissListener);
                        cancelDialog.setPositiveListener(cancelFollowListener);
                        cancelDialog.show();
                    }
                    else
                        sendFollow("follow_yes");
                }
            }
        });
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
        }
    };

    private View.OnClickListener cancelFollowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One request per dialog: a second tap before the reply would flip the state back.
            v.setEnabled(false);
            sendFollow("follow_cancel");
        }
    };

    /**
     * Sends a follow or a cancel for otherId, with type "follow_yes" or "follow_cancel". followId
     * is a JSON array holding one object, so an otherId of "42" gives [{"id":"42"}].
     */
    private void sendFollow (String type) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tokenId", UserSession.getTokenId());
        param.put("userId", UserSession.getUserId());
        param.put("followType", "user");
        param.put("type", type);
        JSONObject flwObject = new JSONObject();
        try {
            flwObject.put("id", otherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        try {
            // Putting at index 0 of an empty array makes the object its only element.
            jsonArray.put(0, flwObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("followId", jsonArray.toString());
        RequestManager.getInstance().enqueueGetInitB(TAG, "https://portal.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op", followCallback, param);
    }

    /**
     * On success the local state is flipped rather than reloaded, so the button and count change
     * at once. On failure the state stays as it was and a toast is shown.
     */
    ResponseListener followCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError volleyError) {
            ToastUtils.showToast(UserInfoActivity.this, getResources().getString(R.string.tip_server_err));
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
        }

        @Override
        public void onResponse(Object response) {
            ResultBean result = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean>() {});
            if (result != null && result.isSuccess()) {
                // followed is toggled before the branch, so the branch describes the new state: a
                // successful follow takes followCount from 12 to 13 and shows the followed style.
                followed = !followed;
                if (followed) {
                    followCount ++;
                    tvFollowNum.setText(followCount + "");
                    btnFollow.setText(getResources().getString(R.string.btn_is_followed));
                    btnFollow.setBackground(getResources().getDrawable(R.drawable.shape_btn_followed));
                }
                else {
                    followCount --;
                    tvFollowNum.setText(followCount + "");
                    btnFollow.setText(getResources().getString(R.string.btn_unfollow));
                    btnFollow.setBackground(getResources().getDrawable(R.drawable.shape_btn_normal));
                }
            }
            else {
                ToastUtils.showToast(UserInfoActivity.this, getString(R.string.tip_oper_fail));
            }
            // Dismissing here covers the cancel path. After a plain follow, cancelDialog may still
            // hold an earlier dialog that is already dismissed, and the isShowing check skips it.
            if (cancelDialog != null && cancelDialog.isShowing())
                cancelDialog.dismiss();
        }
    };
}
