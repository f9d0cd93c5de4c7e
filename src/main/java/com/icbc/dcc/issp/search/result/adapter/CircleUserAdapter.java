/*
 * Shows people found by a circle search as a RecyclerView list. Each SearchUserBean becomes one
 * row with an avatar, a name, a branch and a follow button. Binding copies the bean's follow flag
 * into its holder and makes taps on the name, branch or avatar open UserInfoActivity. The follow
 * button either sends a follow request at once or, when the user is already followed, asks for
 * confirmation in a dialog first. Both paths end in sendFollowRequest, whose listener flips the
 * holder and bean state on a successful reply and closes any open dialog. Every row shares the one
 * dialog field, so each new confirmation replaces the last reference.
 */
package com.icbc.dcc.issp.search.result.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索-圈子-人
 */
public class CircleUserAdapter extends RecyclerView.Adapter<CircleUserAdapter.CircleUserViewHolder> {
    /**
     * 弹窗
     */
    private CommonDialog dialog;
    /**
     * Held as given, not copied; getItemCount and onBindViewHolder read it directly, so it must be
     * non-null and the adapter must be notified after the caller changes it.
     */
    private List<SearchUserBean> users = null;
    /**
     * Used for string and drawable resources, Glide loads, toasts, the confirm dialog and starting
     * UserInfoActivity.
     */
    private Context context = null;

    public CircleUserAdapter(List<SearchUserBean> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public CircleUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_circle_user without attaching it, because RecyclerView attaches the row
        // itself.
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_user, parent,
                        false);
        return new CircleUserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CircleUserViewHolder holder, int position) {
        // Runs on every bind, including recycled holders, so each piece of row state below is set
        // in both branches to clear whatever an earlier row left behind.
        final SearchUserBean user = users.get(position);
        String zoom = user.getZoom();
        // The name goes through Html.fromHtml, so any markup in it is shown styled, while the
        // branch name is set as plain text.
        holder.userName.setText(Html.fromHtml(user.getUserName()));
        holder.branchName.setText(user.getBranchName());

        // Only the exact string "1" counts as followed; null, "0" or any other value binds as not
        // followed.
        holder.followed = TextUtils.equals(user.getIsFollow(), "1");
        // The row for the signed-in user, matched by session user id, gets no follow button.
        if (TextUtils.equals(user.getUserId(), UserSession.getUserId())) {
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

        // Created on each bind and captures this holder and bean; the direct follow path and the
        // dialog's confirm path both hand it to sendFollowRequest.
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // A failed request leaves the follow state unchanged and only closes a confirm
                // dialog if one is showing.
                ToastUtils.showToast(context, context.getResources().getString(R.string.tip_server_err));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Object response) {
                ResultBean bean =
                        JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean>() {
                        });

                // A null parse result or a reply not marked as success counts as failure: state is
                // kept and an operation-failed toast is shown.
                if (bean != null && bean.isSuccess()) {
                    // change the state of follow
                    holder.followed = !holder.followed;
                    // Writing back to the bean keeps the new state across recycling, because the
                    // next bind rebuilds holder.followed from getIsFollow; e.g. followed true,
                    // then a successful reply sets it to false, stores "0" and shows btn_unfollow.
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

                // The confirm dialog is closed, if showing, on both success and failure.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        // A null or empty avatar URL shows the default image directly, and a URL that fails to
        // load falls back to the same image through error(); either way the previous row's image
        // is replaced.
        if (!TextUtils.isEmpty(zoom)) {
            Glide.with(context)
                    .load(zoom)
                    .error(R.mipmap.ic_default_avatar)
                    .into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.mipmap.ic_default_avatar);
        }

        // The name, branch and avatar each open this row's user profile, passing the user id as
        // other_id.
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });
        holder.branchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("other_id", user.getUserId());
                context.startActivity(intent);
            }
        });

        // dialog listener
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        // Confirm action of the unfollow dialog: it sends the cancel request and leaves the dialog
        // open until the response listener closes it.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFollowRequest(user.getUserId(), "follow_cancel", responseListener);
            }
        };

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that the throttle reports as too quick are dropped before any dialog or
                // request.
                if (!ClickThrottle.isFastClick()) {
                    // Already followed: ask for confirmation with a new dialog, kept in the shared
                    // field so the response listener can close it; not followed: send the follow
                    // request at once without a dialog.
                    if (holder.followed) {
                        //show dialog
                        dialog = new CommonDialog(context);
                        dialog.setDialogMessage(context.getResources().getString(R.string.tip_cancel_follow));
                        dialog.setNegativeListener(dismissListener);
                        dialog.setPositiveListener(cancelListener);
                        dialog.show();
                    } else {
                        sendFollowRequest(user.getUserId(), "follow_yes", responseListener);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, with no extra header or footer rows.
        return users.size();
    }

    /**
     * 发送关注请求
     *
     * @param id id of the user to follow or unfollow
     */
    private void sendFollowRequest(String id, String type,
                                   final ResponseListener responseListener) {
        // The query parameters are the session token and user id, followType "user", and type,
        // which callers pass as "follow_yes" or "follow_cancel".
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("followType", "user");
        params.put("type", type);
        // followId is a JSON array holding one object; for id "42" it is sent as [{"id":"42"}].
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
        } catch (JSONException e) {
            // JSON errors are only logged, and the request still goes out with whatever was built.
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        try {
            array.put(0, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("followId", array.toString());

        // Queued under the "SearchResult" tag; the reply comes back through the listener created
        // in onBindViewHolder.
        RequestManager.getInstance().enqueueGetInitB("SearchResult",
                "https://portal.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op",
                responseListener, params);
    }

    /**
     * Caches the row's views and the follow state of the bean currently bound, so the button click
     * and the response listener can read and flip that state.
     */
    static class CircleUserViewHolder extends RecyclerView.ViewHolder {
        /**
         * Reset from the bean on every bind and toggled only after a successful reply.
         */
        boolean followed;

        TextView userName;
        TextView branchName;

        CircleImageView avatar;
        Button followButton;

        public CircleUserViewHolder(View itemView) {
            super(itemView);

            // These ids come from item_circle_user, which is inflated in onCreateViewHolder.
            userName = (TextView) itemView.findViewById(R.id.circle_user_name);
            branchName = (TextView) itemView.findViewById(R.id.circle_user_branch);
            avatar = (CircleImageView) itemView.findViewById(R.id.circle_user_image);
            followButton = (Button) itemView.findViewById(R.id.circle_search_user_button);
        }
    }
}
