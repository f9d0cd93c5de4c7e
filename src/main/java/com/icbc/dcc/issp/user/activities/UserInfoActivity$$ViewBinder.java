/*
 * Binds the thirteen view fields of UserInfoActivity from a view source and clears them again.
 * bind looks up each layout id through the Finder, which throws when a required view is missing
 * and uses the quoted field text in its message. It then casts the view to the field's type and
 * stores it in the target. unbind sets the same thirteen fields to null. The ids and fields here
 * must match the @Bind annotations in the activity, so adding or renaming an annotated field there
 * needs the same change here.
 */
package com.icbc.dcc.issp.user.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class UserInfoActivity$$ViewBinder<T extends com.icbc.dcc.issp.user.activities.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each lookup result is cast and stored in the target before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.toolbar_next, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.tv_branch_name, "field 'branchName'");
    target.branchName = finder.castView(view, R.id.tv_branch_name, "field 'branchName'");
    view = finder.findRequiredView(source, R.id.tv_mine_follow_num, "field 'tvFollowNum'");
    target.tvFollowNum = finder.castView(view, R.id.tv_mine_follow_num, "field 'tvFollowNum'");
    view = finder.findRequiredView(source, R.id.tv_mine_answer_num, "field 'answerNum'");
    target.answerNum = finder.castView(view, R.id.tv_mine_answer_num, "field 'answerNum'");
    view = finder.findRequiredView(source, R.id.tv_mine_like_num, "field 'likeNum'");
    target.likeNum = finder.castView(view, R.id.tv_mine_like_num, "field 'likeNum'");
    view = finder.findRequiredView(source, R.id.tv_mine_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.tv_mine_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.tv_mine_introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.tv_mine_introduce, "field 'introduce'");
    // viewpager_container is bound as flContainer, and the activity later replaces the contents of
    // that same id with its question fragment.
    view = finder.findRequiredView(source, R.id.viewpager_container, "field 'flContainer'");
    target.flContainer = finder.castView(view, R.id.viewpager_container, "field 'flContainer'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.iv_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.btn_label_follow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btn_label_follow, "field 'btnFollow'");
  }

  @Override
  public void unbind(T target) {
    // Setting each field to null drops the activity's references to the views after unbinding; the
    // list mirrors bind field for field.
    target.mToolbar = null;
    target.tvBarTitle = null;
    target.btnSend = null;
    target.userName = null;
    target.branchName = null;
    target.tvFollowNum = null;
    target.answerNum = null;
    target.likeNum = null;
    target.phone = null;
    target.introduce = null;
    target.flContainer = null;
    target.imgAvatar = null;
    target.btnFollow = null;
  }
}
