/*
 * Copies the four toolbar views of AddLabelsActivity from the inflated layout into its
 * package-visible fields, and clears them again. bind looks up each id as a required view and
 * casts it to the field's type. It passes the field description for the error raised when a view
 * is missing. unbind nulls the same four fields.
 */
package com.icbc.dcc.issp.question.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class AddLabelsActivity$$ViewBinder<T extends AddLabelsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.tvBarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
        target.btnNext = finder.castView(finder.findRequiredView(source, R.id.toolbar_next, "field 'btnNext'"), R.id.toolbar_next, "field 'btnNext'");
        target.tvSubTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_sub_title, "field 'tvSubTitle'"), R.id.toolbar_sub_title, "field 'tvSubTitle'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.tvBarTitle = null;
        target.btnNext = null;
        target.tvSubTitle = null;
    }
}
