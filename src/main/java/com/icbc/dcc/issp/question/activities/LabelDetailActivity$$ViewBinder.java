/*
 * Looks up the label detail screen's eight views by id, assigns each to its matching field and
 * sets all eight back to null on unbind. It has no parent binder, so only these fields are
 * handled. Every lookup is required: a layout lacking one of the ids throws during bind, and the
 * message names the field, for example "field 'tvField'".
 */
package com.icbc.dcc.issp.question.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class LabelDetailActivity$$ViewBinder<T extends LabelDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView converts each found view to the field's declared type, such as TextView or
        // Button.
        target.tvLabelName = finder.castView(finder.findRequiredView(source, R.id.tv_label_name, "field 'tvLabelName'"), R.id.tv_label_name, "field 'tvLabelName'");
        target.tvLabelSummary = finder.castView(finder.findRequiredView(source, R.id.tv_label_summmary, "field 'tvLabelSummary'"), R.id.tv_label_summmary, "field 'tvLabelSummary'");
        target.tvFatherLabel = finder.castView(finder.findRequiredView(source, R.id.tv_father_label, "field 'tvFatherLabel'"), R.id.tv_father_label, "field 'tvFatherLabel'");
        target.tvFollowNum = finder.castView(finder.findRequiredView(source, R.id.tv_follow_num, "field 'tvFollowNum'"), R.id.tv_follow_num, "field 'tvFollowNum'");
        target.btnFollow = finder.castView(finder.findRequiredView(source, R.id.btn_label_follow, "field 'btnFollow'"), R.id.btn_label_follow, "field 'btnFollow'");
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.tvBarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
        target.tvField = finder.castView(finder.findRequiredView(source, R.id.tv_field, "field 'tvField'"), R.id.tv_field, "field 'tvField'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the fields bind set, so the activity no longer holds its views
        // afterwards.
        target.tvLabelName = null;
        target.tvLabelSummary = null;
        target.tvFatherLabel = null;
        target.tvFollowNum = null;
        target.btnFollow = null;
        target.mToolbar = null;
        target.tvBarTitle = null;
        target.tvField = null;
    }
}
