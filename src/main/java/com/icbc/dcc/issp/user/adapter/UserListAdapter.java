/*
 * Recycler adapter for UserBean rows showing name, branch name, like and follow counts and an
 * avatar. Rows are inflated from item_list_user in the base adapter's footer mode. The avatar is
 * loaded with Glide from the bean's image URL when one exists; otherwise a default picture is
 * shown.
 */
package com.icbc.dcc.issp.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.UserBean;
import com.icbc.dcc.issp.ui.widget.CircleImageView;

public class UserListAdapter extends BaseRecyclerAdapter<UserBean> {

    private String type = "0";

    public UserListAdapter(Context context, String type) {
        super(context, MODE_FOOTER_VIEW);
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_list_user, parent, false);
        UserViewHolder holder = new UserViewHolder(v);
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final UserBean bean, int position) {
        UserViewHolder itemHolder = (UserViewHolder) holder;
        itemHolder.nameView.setText(bean.getName());
        itemHolder.branchView.setText(bean.getBranchName());
        itemHolder.likeView.setText(bean.getLikeNum());
        itemHolder.fansView.setText(bean.getFollowNum());

        // Setting the default avatar explicitly when no URL exists also replaces any picture an
        // earlier item left in a recycled holder.
        String img = bean.getZoom();
        if (!TextUtils.isEmpty(img)) {
            // Glide loads the image asynchronously into the circular image view, using the
            // adapter's context.
            Glide.with(context).load(img).into(itemHolder.avatarView);
        } else {
            itemHolder.avatarView.setImageResource(R.mipmap.ic_default_avatar);
        }

        if ("1".equals(type)){

        }

    }

    /**
     * Caches the row's four text views and the CircleImageView so binding avoids repeated lookups.
     */
    private static class UserViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView branchView;
        TextView likeView;
        TextView fansView;
        CircleImageView avatarView;

        public UserViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            branchView = (TextView) itemView.findViewById(R.id.tv_branch_name);
            likeView = (TextView) itemView.findViewById(R.id.tv_like_num);
            fansView = (TextView) itemView.findViewById(R.id.tv_fans_num);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

}
