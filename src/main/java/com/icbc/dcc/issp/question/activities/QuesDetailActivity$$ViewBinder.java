/*
 * Attaches each annotated view field of the question detail activity to its view in the inflated
 * layout, and clears those fields again. bind looks up every id in source through the finder as a
 * required view, casts it to the field's declared type and assigns it to target. The activity's
 * click handlers and response callbacks can therefore use these fields only after bind has run.
 * unbind sets the same eighteen fields to null so the activity no longer holds the views.
 */
package com.icbc.dcc.issp.question.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.RichTextView;

public class QuesDetailActivity$$ViewBinder<T extends QuesDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name travels with each id so a failure can say which field could not be
    // filled; a required lookup means a layout missing any of these ids makes bind fail rather
    // than leave the field null.
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_nick, "field 'tvUserName'"), R.id.tv_nick, "field 'tvUserName'");
    target.imgAvatar = finder.castView(finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'"), R.id.img_avatar, "field 'imgAvatar'");
    target.tvBranchName = finder.castView(finder.findRequiredView(source, R.id.tv_branch_name, "field 'tvBranchName'"), R.id.tv_branch_name, "field 'tvBranchName'");
    target.tvQuesTitle = finder.castView(finder.findRequiredView(source, R.id.tv_ques_title, "field 'tvQuesTitle'"), R.id.tv_ques_title, "field 'tvQuesTitle'");
    target.tvQuesDesc = finder.castView(finder.findRequiredView(source, R.id.tv_ques_desc, "field 'tvQuesDesc'"), R.id.tv_ques_desc, "field 'tvQuesDesc'");
    target.tvQuesTime = finder.castView(finder.findRequiredView(source, R.id.tv_ques_time, "field 'tvQuesTime'"), R.id.tv_ques_time, "field 'tvQuesTime'");
    target.tvQuesFollowNum = finder.castView(finder.findRequiredView(source, R.id.tv_ques_follow_num, "field 'tvQuesFollowNum'"), R.id.tv_ques_follow_num, "field 'tvQuesFollowNum'");
    target.tvQuesAnswerNum = finder.castView(finder.findRequiredView(source, R.id.tv_answer_num, "field 'tvQuesAnswerNum'"), R.id.tv_answer_num, "field 'tvQuesAnswerNum'");
    target.btnFollow = finder.castView(finder.findRequiredView(source, R.id.btn_ques_follow, "field 'btnFollow'"), R.id.btn_ques_follow, "field 'btnFollow'");
    target.btnAnswer = finder.castView(finder.findRequiredView(source, R.id.btn_write_answ, "field 'btnAnswer'"), R.id.btn_write_answ, "field 'btnAnswer'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.tvBarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvLabels1 = finder.castView(finder.findRequiredView(source, R.id.tv_ques_label1, "field 'tvLabels1'"), R.id.tv_ques_label1, "field 'tvLabels1'");
    target.tvLabels2 = finder.castView(finder.findRequiredView(source, R.id.tv_ques_label2, "field 'tvLabels2'"), R.id.tv_ques_label2, "field 'tvLabels2'");
    target.tvLabels3 = finder.castView(finder.findRequiredView(source, R.id.tv_ques_label3, "field 'tvLabels3'"), R.id.tv_ques_label3, "field 'tvLabels3'");
    target.tvLabels4 = finder.castView(finder.findRequiredView(source, R.id.tv_ques_label4, "field 'tvLabels4'"), R.id.tv_ques_label4, "field 'tvLabels4'");
    target.tvLabels5 = finder.castView(finder.findRequiredView(source, R.id.tv_ques_label5, "field 'tvLabels5'"), R.id.tv_ques_label5, "field 'tvLabels5'");
    // castView takes its target type from the field being assigned, so the user-info row comes
    // back as a LinearLayout while the others become TextView, Button, Toolbar or the custom
    // widgets.
    target.llUserInfo = finder.castView(finder.findRequiredView(source, R.id.user_info, "field 'llUserInfo'"), R.id.user_info, "field 'llUserInfo'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above is cleared here in the same order, so a new bound field needs a
    // matching line in both methods.
    target.tvUserName = null;
    target.imgAvatar = null;
    target.tvBranchName = null;
    target.tvQuesTitle = null;
    target.tvQuesDesc = null;
    target.tvQuesTime = null;
    target.tvQuesFollowNum = null;
    target.tvQuesAnswerNum = null;
    target.btnFollow = null;
    target.btnAnswer = null;
    target.mToolbar = null;
    target.tvBarTitle = null;
    target.tvLabels1 = null;
    target.tvLabels2 = null;
    target.tvLabels3 = null;
    target.tvLabels4 = null;
    target.tvLabels5 = null;
    target.llUserInfo = null;
  }
}
