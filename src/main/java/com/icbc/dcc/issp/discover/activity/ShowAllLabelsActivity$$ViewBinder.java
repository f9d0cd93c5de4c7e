/*
 * Binds four toolbar views of ShowAllLabelsActivity by resource id: the toolbar, its title, the
 * right-hand button and the subtitle. They are nulled again on unbind. The binder interface is
 * implemented directly, so no superclass binder runs before or after it.
 */
package com.icbc.dcc.issp.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class ShowAllLabelsActivity$$ViewBinder<T extends ShowAllLabelsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The layout must hold all four ids with views of the declared types,
   * or binding fails with an error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.toolbar_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.toolbar_sub_title, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.toolbar_sub_title, "field 'tvSubTitle'");
  }

  /**
   * Clears exactly the four fields set in bind. rvLabels is not among them because the activity
   * finds that view itself in initData.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvBarTitle = null;
    target.btnNext = null;
    target.tvSubTitle = null;
  }
}
