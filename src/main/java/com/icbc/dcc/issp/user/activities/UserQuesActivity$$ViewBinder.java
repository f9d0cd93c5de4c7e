/*
 * Looks up the four views that UserQuesActivity binds in the given source hierarchy, casts each to
 * its field's type and stores it on the target, then sets the same four fields back to null in
 * unbind. Each lookup is required, so a layout missing any of these ids makes binding fail instead
 * of leaving a field null.
 */
package com.icbc.dcc.issp.user.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class UserQuesActivity$$ViewBinder<T extends UserQuesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_quesTabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tb_quesTabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.vp_quesager, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_quesager, "field 'vp'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field set in bind means the activity holds no view reference after unbinding.
    target.tabs = null;
    target.vp = null;
    target.mToolbar = null;
    target.tvBarTitle = null;
  }
}
