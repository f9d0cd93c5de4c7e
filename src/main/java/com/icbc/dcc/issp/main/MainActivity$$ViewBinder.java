/*
 * Looks up six views in the source by resource id and stores each one in the matching field of a
 * MainActivity, then clears those fields again on unbind. bind must run before the activity
 * touches header, bottom, mToolbar, tvBarTitle, btnNext or rlSearch, and unbind drops the
 * references so the views are no longer held by the activity.
 */
package com.icbc.dcc.issp.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is not in the layout,
        // and castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.app_header, "field 'header'");
        target.header = finder.castView(view, R.id.app_header, "field 'header'");
        view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
        target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
        target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar_next, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.toolbar_next, "field 'btnNext'");
        view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
        target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the six fields that bind assigned.
        target.header = null;
        target.bottom = null;
        target.mToolbar = null;
        target.tvBarTitle = null;
        target.btnNext = null;
        target.rlSearch = null;
    }
}
