/*
 * Binds user rows on top of BaseRecyclerAdapter, which hands each UserBean to bindItemViewHolder
 * and provides the context and inflater. Each row shows the user's name, branch, follow count,
 * like count, avatar and a follow button. Taps on name, branch or avatar open UserInfoActivity.
 * The button sends a follow request, or first asks for confirmation when the user is already
 * followed. followListener inverts the holder flag and the bean's isFollow only on a successful
 * reply. The confirmDialog field is shared by all rows.
 */
package com.icbc.dcc.issp.discover.adapter;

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
import com.icbc.dcc.issp.bean.UserBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.discover.activity.DiscoverUserActivity;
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
 * @describe 用户列表适配器，用于知识发现界面
 */

public class UserListAdapter extends BaseRecyclerAdapter<UserBean> {

    /**
     * A single dialog slot for the whole adapter. Each tap on a followed row's button replaces it
     * with a new dialog, and every dismiss path closes whichever dialog is stored here at that
     * moment.
     */
    private CommonDialog confirmDialog;

    public UserListAdapter(Context context) {
        // The mode is fixed to MODE_FOOTER_VIEW; callers supply only the context.
        super(context, MODE_FOOTER_VIEW);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Inflates item_list_discover_user with the base class's inflater, not attached to parent.
        return new UserListViewHolder(inflater.inflate(
                R.layout.item_list_discover_user, parent, false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder,
                                      final UserBean user, int position) {
        // The cast holds because createItemViewHolder builds only UserListViewHolder. Every view
        // property and listener is reset below because holders are reused.
        final UserListViewHolder viewHolder = (UserListViewHolder) holder;
        String zoom = user.getZoom();
        viewHolder.nameView.setText(user.getName());
        viewHolder.branchView.setText(user.getBranchName());
        // Follow and like counts are shown as the bean supplies them.
        viewHolder.followNumView.setText(user.getFollowNum());
        viewHolder.likeNumView.setText(user.getLikeNum());
        // Only "1" counts as followed; any other value, null included, reads as not followed.
        // Example: isFollow "0" gives followed false, and the button shows btn_unfollow on
        // shape_btn_normal.
        viewHolder.followed = TextUtils.equals(user.getIsFollow(), "1");
        // The signed-in user's own row hides the button. Visibility is set in both branches
        // because a reused holder may still carry the other state.
        if (TextUtils.equals(user.getUserId(),
                UserSession.getUserId())) {
            viewHolder.followButton.setVisibility(View.GONE);
        } else {
            viewHolder.followButton.setVisibility(View.VISIBLE);
        }
        if (viewHolder.followed) {
            viewHolder.followButton.setText(context.getResources().getString(R.string.btn_is_followed));
            viewHolder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_followed));
        } else {
            viewHolder.followButton.setText(context.getResources().getString(R.string.btn_unfollow));
            viewHolder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_normal));
        }

        // One listener handles both follow and unfollow replies. It inverts the current
        // viewHolder.followed value rather than knowing which operation was sent.
        final ResponseListener followListener = new ResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.tip_server_err));
                // A failed request also closes the unfollow dialog, so it does not stay open.
                if (confirmDialog != null
                        && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The reply text is parsed into ResultBean. A null result or isSuccess false keeps
                // the current state and shows tip_oper_fail.
                final ResultBean bean = JsonHelper.getInstance().parse(o.toString(),
                        new TypeReference<ResultBean>() {
                        });

                if (bean != null && bean.isSuccess()) {
                    // 原来未关注则变为已关注，反之变为未关注
                    viewHolder.followed = !viewHolder.followed;
                    // Saving the new state on the bean lets a later rebind show it. Example:
                    // followed false and follow_yes succeeds, so followed becomes true, isFollow
                    // becomes "1" and the button turns to btn_is_followed.
                    user.setIsFollow(viewHolder.followed ? "1" : "0");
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
                if (confirmDialog != null
                        && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        };

        //显示头像
        if (!TextUtils.isEmpty(zoom)) {
            // Glide loads the zoom string with ic_default_avatar shown until it finishes. An empty
            // or null zoom sets the default directly, so a reused holder does not keep another
            // user's picture.
            Glide.with(context)
                    .load(zoom)
                    .placeholder(R.mipmap.ic_default_avatar)// 加载未完成图片
                    .into(viewHolder.avatarView);
        } else {
            viewHolder.avatarView.setImageResource(R.mipmap.ic_default_avatar);
        }

        //跳转用户详情界面点击姓名
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, branch and avatar each open UserInfoActivity with this row's user id as
                // other_id.
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });
        //跳转用户详情界面点击支行
        viewHolder.branchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });
        //跳转用户详情界面点击头像
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });

        // Negative button of the unfollow dialog: it closes the dialog without sending anything.
        final View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null
                        && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        };
        // Positive button of the unfollow dialog: it sends follow_cancel. followListener then
        // closes the dialog once the reply or error arrives.
        final View.OnClickListener cancelFollowListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFollowRequest(user.getUserId(),
                        "follow_cancel", followListener);
            }
        };

        //关注/取消关注
        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as fast are ignored, so quick double taps do not
                // send two requests.
                if (!ClickThrottle.isFastClick()) {
                    // Unfollowing goes through a confirmation dialog. Following, in the else
                    // branch, sends follow_yes immediately.
                    if (viewHolder.followed) {
                        // 构造对话框，并初始化页面以及设置响应事件
                        confirmDialog = new CommonDialog(
                                context,
                                android.R.style.Theme_Material_Light_Dialog_Alert);
                        confirmDialog.setDialogMessage(context.getResources().
                                getString(R.string.tip_cancel_follow));
                        //设置点击取消的响应事件
                        confirmDialog.setNegativeListener(dismissListener);
                        //设置点击确定的响应事件
                        confirmDialog.setPositiveListener(
                                cancelFollowListener);
                        confirmDialog.show();
                    } else {
                        sendFollowRequest(user.getUserId(),
                                "follow_yes", followListener);
                    }
                }
            }
        });
    }

    //请求关注或取消关注
    private void sendFollowRequest(String followId, String followOp,
                                   ResponseListener followListener) {
        // Every request carries the session token and user id, followType "user", and followOp as
        // type, which is follow_yes or follow_cancel.
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("followType", "user");
        params.put("type", followOp);
        JSONObject object = new JSONObject();
        try {
            // The target id is wrapped as a one-element JSON array. For an id of u7 the followId
            // parameter is [{"id":"u7"}].
            object.put("id", followId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        try {
            // Putting the object at index 0 of a new array leaves it as the only element.
            array.put(0, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("followId", array.toString());
        // The request is tagged with DiscoverUserActivity.TAG and sent to the follow-operation
        // action with the params map; followListener receives the reply.
        RequestManager.getInstance().enqueueGetInitB(
                DiscoverUserActivity.TAG,
                "https://issp.example/app/issp/servlet" + "?action=issp_prob_manage.flowc"
                        + "&flowActionName=issp_follow_server_op",
                followListener, params);
    }

    // viewHolder类，包括头像、名称、支行、关注按钮
    static class UserListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Follow state of the row currently bound. It is set from the bean on bind and inverted by
         * followListener on success.
         */
        boolean followed;
        TextView nameView;
        TextView branchView;
        TextView followNumView;
        TextView likeNumView;
        CircleImageView avatarView;
        Button followButton;

        /**
         * The six child views are found once per holder and reused by each bind.
         */
        public UserListViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.discover_user_activity_user_name);
            branchView = (TextView) view.findViewById(R.id.discover_user_activity_user_branch);
            followNumView = (TextView) view.findViewById(R.id.discover_user_activity_user_tv_mine_follow_num);
            likeNumView = (TextView) view.findViewById(R.id.discover_user_activity_user_tv_mine_like_num);
            avatarView = (CircleImageView) view.findViewById(R.id.discover_user_activity_user_image);
            followButton = (Button) view.findViewById(R.id.discover_user_activity_user_follow_button);
        }

    }
    
}
