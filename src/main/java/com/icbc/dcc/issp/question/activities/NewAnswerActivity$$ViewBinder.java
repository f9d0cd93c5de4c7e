/*
 * Wires the answer screen's five view fields to their layout views by id, and clears them again.
 * bind finds each required view in source, casts it to the field's type and assigns it to target.
 * unbind sets the same five fields to null, so no view references outlive the binding.
 */
package com.icbc.dcc.issp.question.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

import net.oschina.common.widget.RichEditText;

public class NewAnswerActivity$$ViewBinder<T extends NewAnswerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each description string names the field, so a missing or mistyped required view fails with a
     * message that points at it.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.edtAnswerContent = finder.castView(finder.findRequiredView(source, R.id.edit_answer_content, "field 'edtAnswerContent'"), R.id.edit_answer_content, "field 'edtAnswerContent'");
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.tvBarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
        target.btnSend = finder.castView(finder.findRequiredView(source, R.id.toolbar_next, "field 'btnSend'"), R.id.toolbar_next, "field 'btnSend'");
        target.ivAddImg = finder.castView(finder.findRequiredView(source, R.id.iv_picture, "field 'ivAddImg'"), R.id.iv_picture, "field 'ivAddImg'");
    }

    @Override public void unbind(T target) {
        target.edtAnswerContent = null;
        target.mToolbar = null;
        target.tvBarTitle = null;
        target.btnSend = null;
        target.ivAddImg = null;
    }
}
