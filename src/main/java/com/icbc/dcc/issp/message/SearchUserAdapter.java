/*
 * Shows user search results with follow counts and a follow button, and toggles the follow state
 * through a server request. bindItemViewHolder fills each row from a SearchUserBean and sends taps
 * on the name, branch, counts or avatar to that user's profile. Tapping the button on a followed
 * user opens a confirmation dialog whose confirm button sends an unfollow, while tapping it on a
 * user not yet followed sends a follow at once. sendFollowRequest builds the request, and the
 * per-row callback flips the holder's followed flag, writes it back to the bean and restyles the
 * button. The single followDialog field is shared by all rows.
 */
package com.icbc.dcc.issp.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.SearchUserBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.util.ClickThrottle;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户搜索结果列表对应的Adapter
 */

public class SearchUserAdapter extends BaseRecyclerAdapter<SearchUserBean> {

    /**
     * Refers only to the most recently opened confirmation dialog; the follow callbacks and the
     * cancel button dismiss whichever dialog it currently holds.
     */
    private CommonDialog followDialog;

    public SearchUserAdapter(Context context) {
        super(context, MODE_FOOTER_VIEW);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // One layout serves all rows, so viewType is ignored.
        return new SearchUserViewHolder(inflater.inflate(R.layout.item_list_search_user, parent, false));
    }

    /**
     * Runs for each bound row, possibly on a reused holder, so the followed flag and the button's
     * look are reset from the bean every time. The listeners capture this bean and holder, and the
     * holder's flag, not the bean, decides the next action.
     */
    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, final SearchUserBean bean, final int position) {
        SearchUserViewHolder viewHolder = (SearchUserViewHolder) holder;
        String zoom = bean.getZoom();
        viewHolder.userNameText.setText(bean.getUserName());
        viewHolder.branchText.setText(bean.getBranchName());
        viewHolder.followNumText.setText(bean.getFollowNum());
        viewHolder.likeNumText.setText(bean.getLikeNum());
        // isFollow "1" means followed; any other value, including null, means not followed.
        viewHolder.followed=TextUtils.equals(bean.getIsFollow(), "1");
        if (viewHolder.followed) {
            viewHolder.followButton.setText(context.getResources().getString(R.string.btn_is_followed));
            viewHolder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_followed));
        } else {
            viewHolder.followButton.setText(context.getResources().getString(R.string.btn_unfollow));
            viewHolder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_normal));
        }
        if (!TextUtils.isEmpty(zoom)) {
            Glide.with(context)
                    .load(zoom)
                    .placeholder(R.mipmap.ic_default_avatar)
                    .into(viewHolder.userAvatar);
        } else {
            viewHolder.userAvatar.setImageResource(R.mipmap.ic_default_avatar);
        }
        // Five views open the same profile screen with this user's id.
        viewHolder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", bean.getUserId());
                context.startActivity(intent);
            }
        });
        viewHolder.branchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", bean.getUserId());
                context.startActivity(intent);
            }
        });
        viewHolder.likeNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", bean.getUserId());
                context.startActivity(intent);
            }
        });
        viewHolder.followNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", bean.getUserId());
                context.startActivity(intent);
            }
        });
        viewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", bean.getUserId());
                context.startActivity(intent);
            }
        });

        // Created per bind so it refers to this row's holder and bean. On success the flag flips:
        // for example, followed true becomes false, isFollow is set to "0" and the button shows
        // the unfollow label. On a failure flag or a null parse result a toast shows and the state
        // stays as it was. The dialog is dismissed on both the success and the failure paths.
        ResponseListener followCallback = new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean>() {});
                if (resultBean != null && resultBean.isSuccess()) {
                    viewHolder.followed = !viewHolder.followed;
                    bean.setIsFollow(viewHolder.followed ? "1" : "0");
                    if (viewHolder.followed) {
                        viewHolder.followButton.setText(context.getResources().getString(R.string.btn_is_followed));
                        viewHolder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_followed));
                    } else {
                        viewHolder.followButton.setText(context.getResources().getString(R.string.btn_unfollow));
                        viewHolder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_normal));
                    }
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.tip_oper_fail));
                }
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.tip_server_err));
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }
        };

        // Cancel only closes the dialog; no request is sent.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }
        };

        // Confirm sends the unfollow type; the dialog stays open until followCallback dismisses
        // it.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFollowRequest(bean.getUserId(), "follow_cancel", followCallback);
            }
        };

        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle.isFastClick() reports as too quick are dropped.
                // Otherwise a followed user gets a confirmation first, and a user not yet followed
                // is followed without asking.
                if (!ClickThrottle.isFastClick()) {
                    if (viewHolder.followed) {
                        // A new dialog replaces the field on each tap, so the field tracks the
                        // latest one opened.
                        followDialog = new CommonDialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                        followDialog.setDialogMessage(context.getResources().getString(R.string.tip_cancel_follow));
                        followDialog.setNegativeListener(cancelListener);
                        followDialog.setPositiveListener(confirmListener);
                        followDialog.show();
                    } else {
                        sendFollowRequest(bean.getUserId(), "follow_yes", followCallback);
                    }
                }
            }
        });
    }

    /**
     * Builds the follow request from the session token and user id, followType "user", the action
     * type ("follow_yes" or "follow_cancel" from the callers) and followId as a one-element JSON
     * array. For example, followId "u7" gives [{"id":"u7"}]. The map is queued through
     * enqueueGetInit with the tag "SearchResult", and the reply goes to responseListener.
     */
    private void sendFollowRequest(String followId, String followType, ResponseListener responseListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("followType", "user");
        params.put("type", followType);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", followId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(0, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("followId", jsonArray.toString());
        RequestManager.getInstance().enqueueGetInit("SearchResult",
                "https://issp.example/portal/issp/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op",
                responseListener, params);
    }

    /**
     * followed mirrors the bound bean's isFollow and is flipped by the callback after a successful
     * request, so a button tap reads the current state from the holder.
     */
    private static class SearchUserViewHolder extends RecyclerView.ViewHolder {
        boolean followed;
        TextView userNameText;
        TextView branchText;
        TextView followNumText;
        TextView likeNumText;
        Button followButton;
        CircleImageView userAvatar;

        SearchUserViewHolder(View view) {
            super(view);
            userNameText = (TextView) view.findViewById(R.id.sr_user_name);
            branchText = (TextView) view.findViewById(R.id.sr_user_branch);
            followNumText = (TextView) view.findViewById(R.id.sr_user_tv_mine_follow_num);
            likeNumText = (TextView) view.findViewById(R.id.sr_user_tv_mine_like_num);
            followButton = (Button) view.findViewById(R.id.button_search_user);
            userAvatar = (CircleImageView) view.findViewById(R.id.sr_user_image);
        }
    }
}
