/*
 * Binds the fragment's thirteen layout views to its fields and later clears them. bind looks up
 * each view by resource id through the Finder, which throws with the quoted field description if
 * the view is absent, and then casts it to the field's declared type. unbind nulls the same
 * thirteen fields so the fragment keeps no view references after its layout is released.
 */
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
        // One local is reused for every lookup, and each field takes two calls: find the required
        // view, then cast it; the quoted text is used only to build the error message.
        View view;
        view = finder.findRequiredView(source, R.id.ll_introduce, "field 'llIntroduce'");
        target.llIntroduce = finder.castView(view, R.id.ll_introduce, "field 'llIntroduce'");
        view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
        target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
        view = finder.findRequiredView(source, R.id.ll_follow, "field 'follow'");
        target.follow = finder.castView(view, R.id.ll_follow, "field 'follow'");
        view = finder.findRequiredView(source, R.id.ll_question, "field 'ques'");
        target.ques = finder.castView(view, R.id.ll_question, "field 'ques'");
        view = finder.findRequiredView(source, R.id.ll_answer, "field 'answer'");
        target.answer = finder.castView(view, R.id.ll_answer, "field 'answer'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
        // castView casts to the field's declared type, here CircleImageView, so a layout that puts
        // another view type under this id fails at this line.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.tv_branch_name, "field 'branchName'");
        target.branchName = finder.castView(view, R.id.tv_branch_name, "field 'branchName'");
        view = finder.findRequiredView(source, R.id.tv_mine_follow_num, "field 'followNum'");
        target.followNum = finder.castView(view, R.id.tv_mine_follow_num, "field 'followNum'");
        view = finder.findRequiredView(source, R.id.tv_mine_answer_num, "field 'answerNum'");
        target.answerNum = finder.castView(view, R.id.tv_mine_answer_num, "field 'answerNum'");
        view = finder.findRequiredView(source, R.id.tv_mine_like_num, "field 'likeNum'");
        target.likeNum = finder.castView(view, R.id.tv_mine_like_num, "field 'likeNum'");
        view = finder.findRequiredView(source, R.id.tv_mine_phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.tv_mine_phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.tv_mine_introduce, "field 'introduce'");
        target.introduce = finder.castView(view, R.id.tv_mine_introduce, "field 'introduce'");
    }

    @Override
    public void unbind(T target) {
        // The list must match the fields set in bind; a field added to bind but not nulled here
        // keeps its view after unbind.
        target.llIntroduce = null;
        target.llPhone = null;
        target.follow = null;
        target.ques = null;
        target.answer = null;
        target.userName = null;
        target.avatar = null;
        target.branchName = null;
        target.followNum = null;
        target.answerNum = null;
        target.likeNum = null;
        target.phone = null;
        target.introduce = null;
    }
}
