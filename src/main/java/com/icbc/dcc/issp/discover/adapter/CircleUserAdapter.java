/*
 * Fills a RecyclerView with one row per UserBean from a list the caller supplies, showing name,
 * branch, avatar and a follow button. bindUser copies the bean's follow flag into the holder. Taps
 * on name, branch or avatar open UserInfoActivity. The button sends a follow request at once, or
 * first opens a confirmation dialog when the user is already followed. followListener inverts the
 * holder flag and the bean's isFollow only when the server reports success, so the bean carries
 * the state into later binds. The confirmDialog field is shared by every row.
 */
package com.icbc.dcc.issp.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.UserBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.search.result.SearchResult;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.util.ClickThrottle;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 知识发现 圈子用户 采用Recycler + Glide
 */

public class CircleUserAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy; bindUser reads it by position and getItemCount returns
     * its size.
     */
    private List<UserBean> users;
    /**
     * Used to resolve strings and drawables, to give Glide its context and to start detail
     * activities.
     */
    private Context context;
    /**
     * A single dialog slot for the whole adapter. Each tap on a followed row's button creates a
     * new dialog and stores it here, and every dismiss path in bindUser closes whichever dialog is
     * stored at that moment.
     */
    private CommonDialog confirmDialog;

    public CircleUserAdapter(List<UserBean> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createCircleUserViewHolder(parent, viewType);
    }

    /**
     * Inflates item_discover_circle_user with attachToRoot false, since RecyclerView attaches rows
     * itself; viewType is ignored because every row uses the same layout.
     */
    public CircleUserViewHolder createCircleUserViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_discover_circle_user, parent, false);
        return new CircleUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((CircleUserViewHolder) holder, position);
    }

    /**
     * position must be a valid index into users. Holders are reused across rows, so every view
     * property and listener is set again on each bind rather than left over from a previous row.
     */
    public void bindUser(final CircleUserViewHolder holder, int position) {
        final UserBean user = users.get(position);
        String zoom = user.getZoom();
        holder.nameView.setText(user.getName());
        holder.branchView.setText(user.getBranchName());
        // Only the string "1" counts as followed; any other value, null included, is treated as
        // not followed. Example: isFollow "1" gives followed true, and the button shows
        // btn_is_followed on shape_btn_followed.
        holder.followed = TextUtils.equals(user.getIsFollow(), "1");
        // The button is hidden on the signed-in user's own row. Both branches are needed because a
        // reused holder may still carry the other visibility.
        if (TextUtils.equals(user.getUserId(),
                UserSession.getUserId())) {
            //如果是本人
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
        if (holder.followed) {
            holder.followButton.setText(context.getResources().getString(R.string.btn_is_followed));
            holder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_followed));
        } else {
            holder.followButton.setText(context.getResources().getString(R.string.btn_unfollow));
            holder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_normal));
        }

        // One listener serves both follow and unfollow replies. It does not know which operation
        // was sent, so it inverts whatever holder.followed holds when the reply arrives.
        final ResponseListener followListener = new ResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                //展示服务端错误
                ToastUtils.showToast(context, context.getResources().getString(R.string.tip_server_err));
                // On a server error the unfollow dialog is closed as well, so it does not stay
                // open after the request fails.
                if (confirmDialog != null
                        && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The response text is parsed into ResultBean. A null result or isSuccess false
                // leaves the flag unchanged and shows tip_oper_fail instead.
                ResultBean bean = JsonHelper.getInstance().parse(o.toString(),
                        new TypeReference<ResultBean>() {
                        });
                // 如果关注/取消关注成功
                if (bean != null && bean.isSuccess()) {
                    // 原来未关注则变为已关注，反之变为未关注
                    holder.followed = !holder.followed;
                    // The new state is written back to the bean so a later rebind of this position
                    // shows it. Example: followed true and the unfollow succeeds, so followed
                    // becomes false, isFollow becomes "0" and the button switches to btn_unfollow.
                    user.setIsFollow(holder.followed ? "1" : "0");
                    if (holder.followed) {
                        holder.followButton.setText(context.getResources().getString(R.string.btn_is_followed));
                        holder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_followed));
                    } else {
                        holder.followButton.setText(context.getResources().getString(R.string.btn_unfollow));
                        holder.followButton.setBackground(context.getDrawable(R.drawable.shape_btn_normal));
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

        //跳转用户详情界面-姓名
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, branch and avatar all open the same screen, passing this row's user id as
                // other_id.
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });

        //跳转用户详情界面-支行
        holder.branchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });

        //跳转用户详情界面-头像
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });

        //显示头像
        if (!TextUtils.isEmpty(zoom)) {
            // Glide loads the zoom string into the avatar and shows ic_default_avatar until
            // loading finishes. An empty or null zoom sets the default image directly, so a reused
            // holder does not keep the previous row's picture.
            Glide.with(context)
                    .load(zoom)
                    .placeholder(R.mipmap.ic_default_avatar)// 加载未完成图片
                    .into(holder.avatarView);
        } else {
            //如果头像路径为空
            holder.avatarView.setImageResource(R.mipmap.ic_default_avatar);
        }

        // Negative button of the unfollow dialog: it only closes the dialog and sends no request.
        final View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null
                        && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        };

        // Positive button of the unfollow dialog: it sends follow_cancel. The dialog stays open
        // until followListener closes it on success or on error.
        final View.OnClickListener cancelFollowListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFollowRequest(user.getUserId(),
                        "follow_cancel", followListener);
            }
        };

        //关注/取消关注
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickThrottle reports as fast are ignored, so quick repeated taps do
                // not send duplicate requests.
                if (!ClickThrottle.isFastClick()) {
                    // Unfollowing asks for confirmation first. Following, in the else branch,
                    // sends follow_yes at once with no dialog.
                    if (holder.followed) {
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
        // type, which bindUser sets to follow_yes or follow_cancel.
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("followType", "user");
        params.put("type", followOp);
        JSONObject object = new JSONObject();
        try {
            // followId is sent as a JSON array holding one object. For a followId of u7 the
            // parameter becomes [{"id":"u7"}].
            object.put("id", followId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        try {
            // Index 0 of a new array, so the array holds exactly that one object.
            array.put(0, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("followId", array.toString());
        // The request is tagged with SearchResult's simple class name and sent to the
        // follow-operation action with the params map; its reply arrives in followListener.
        RequestManager.getInstance().enqueueGetInitB(
                SearchResult.class.getSimpleName(),
                "https://issp.example/app/issp/servlet" + "?action=issp_prob_manage.flowc"
                        + "&flowActionName=issp_follow_server_op",
                followListener, params);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    // viewHolder类，包括头像、名称、支行、关注按钮
    static class CircleUserViewHolder extends RecyclerView.ViewHolder {
        /**
         * Follow state of the row currently bound. bindUser sets it from the bean, and
         * followListener inverts it on success.
         */
        boolean followed;
        TextView nameView;
        TextView branchView;
        CircleImageView avatarView;
        Button followButton;

        /**
         * Looks up the four child views once per holder, so each bind reuses them instead of
         * searching the layout again.
         */
        public CircleUserViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.discover_circle_user_name);
            branchView = (TextView) view.findViewById(R.id.discover_circle_user_branch);
            avatarView = (CircleImageView) view.findViewById(R.id.discover_circle_user_image);
            followButton = (Button) view.findViewById(R.id.discover_circle_user_button);
        }

    }

}
