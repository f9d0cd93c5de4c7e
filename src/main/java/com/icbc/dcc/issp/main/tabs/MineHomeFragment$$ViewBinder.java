package com.icbc.dcc.issp.main.tabs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.ui.widget.CircleImageView;

public class MineHomeFragment$$ViewBinder<T extends MineHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_introduce, "field 'rlSearch'");
        // Each id must match the field's @Bind annotation, and each cast must match the field's
        // declared type.
        target.rlSearch = (LinearLayout) finder.castView(view, R.id.ll_introduce, "field 'rlSearch'");
        view = (View) finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
        target.llPhone = (LinearLayout) finder.castView(view, R.id.ll_phone, "field 'llPhone'");
        view = (View) finder.findRequiredView(source, R.id.ll_follow, "field 'follow'");
        target.follow = (LinearLayout) finder.castView(view, R.id.ll_follow, "field 'follow'");
        view = (View) finder.findRequiredView(source, R.id.ll_question, "field 'ques'");
        target.ques = (LinearLayout) finder.castView(view, R.id.ll_question, "field 'ques'");
        view = (View) finder.findRequiredView(source, R.id.ll_answer, "field 'answer'");
        target.answer = (LinearLayout) finder.castView(view, R.id.ll_answer, "field 'answer'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
        target.userName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'userName'");
        view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avtar'");
        target.avtar = (CircleImageView) finder.castView(view, R.id.iv_avatar, "field 'avtar'");
        view = (View) finder.findRequiredView(source, R.id.tv_branch_name, "field 'branchName'");
        target.branchName = (TextView) finder.castView(view, R.id.tv_branch_name, "field 'branchName'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_follow_num, "field 'followNum'");
        target.followNum = (TextView) finder.castView(view, R.id.tv_mine_follow_num, "field 'followNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_answer_num, "field 'answerNum'");
        target.answerNum = (TextView) finder.castView(view, R.id.tv_mine_answer_num, "field 'answerNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_like_num, "field 'likeNum'");
        target.likeNum = (TextView) finder.castView(view, R.id.tv_mine_like_num, "field 'likeNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_phone, "field 'phone'");
        target.phone = (TextView) finder.castView(view, R.id.tv_mine_phone, "field 'phone'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_introduce, "field 'introduce'");
        target.introduce = (TextView) finder.castView(view, R.id.tv_mine_introduce, "field 'introduce'");
    }

    @Override
    public void unbind(T target) {
        target.rlSearch = null;
        target.llPhone = null;
        target.follow = null;
        target.ques = null;
        target.answer = null;
        target.userName = null;
        target.avtar = null;
        target.branchName = null;
        target.followNum = null;
        target.answerNum = null;
        target.likeNum = null;
        target.phone = null;
        target.introduce = null;
    }
}
