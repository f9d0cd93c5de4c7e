/*
 * Binds the four toolbar views of SelectLabelsActivity. bind finds each required view by id in
 * source and casts it into the matching target field. unbind nulls the same four fields, so the
 * activity stops holding those views.
 */
package com.icbc.dcc.issp.account;

import android.view.View;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class SelectLabelsActivity$$ViewBinder<T extends com.icbc.dcc.issp.account.SelectLabelsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail, and the quoted field name appears in its error
        // message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
        target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar_next, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.toolbar_next, "field 'btnNext'");
        view = finder.findRequiredView(source, R.id.toolbar_sub_title, "field 'tvSubTitle'");
        target.tvSubTitle = finder.castView(view, R.id.toolbar_sub_title, "field 'tvSubTitle'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.tvBarTitle = null;
        target.btnNext = null;
        target.tvSubTitle = null;
    }
}
