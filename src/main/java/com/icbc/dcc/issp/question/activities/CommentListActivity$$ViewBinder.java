/*
 * Binds the comment list screen's toolbar, title text, comment button and recycler view to their
 * fields, after the base list screen's binding has run, and clears them again on unbind. Each
 * lookup is required, so a layout lacking one of these ids fails during bind with the field named
 * in the message.
 */
package com.icbc.dcc.issp.question.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseRecyclerViewActivity$$ViewBinder;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> extends BaseRecyclerViewActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binding runs first, so the base list screen's views are set before this
        // screen's four fields.
        super.bind(finder, target, source);

        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.tvBarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
        target.btnComment = finder.castView(finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'"), R.id.btn_comment, "field 'btnComment'");
        target.rvCommentList = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'rvCommentList'"), R.id.recyclerView, "field 'rvCommentList'");
    }

    @Override
    public void unbind(T target) {
        // After unbind all four fields are null, so any later use of them would throw.
        super.unbind(target);
        target.mToolbar = null;
        target.tvBarTitle = null;
        target.btnComment = null;
        target.rvCommentList = null;
    }
}
