/*
 * Wires the comment screen's four view fields to their layout views by id, and clears them again.
 * bind finds each required view in source, casts it to the field's type and assigns it to target.
 * unbind sets the same four fields to null, so no view references outlive the binding.
 */
package com.icbc.dcc.issp.question.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class NewCommentActivity$$ViewBinder<T extends NewCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.etComment = finder.castView(finder.findRequiredView(source, R.id.et_new_comment, "field 'etComment'"), R.id.et_new_comment, "field 'etComment'");
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.tvBarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
        target.btnSend = finder.castView(finder.findRequiredView(source, R.id.toolbar_next, "field 'btnSend'"), R.id.toolbar_next, "field 'btnSend'");
    }

    @Override public void unbind(T target) {
        target.etComment = null;
        target.mToolbar = null;
        target.tvBarTitle = null;
        target.btnSend = null;
    }
}
