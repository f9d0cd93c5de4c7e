/*
 * Looks up the six views UserSetActivity binds, namely the about row, toolbar, logout button,
 * title text, clear-cache row and cache-size label, in the source hierarchy, casts each to its
 * field's type and stores it on the target. unbind sets the same six fields to null. Each lookup
 * is required, so a layout missing any of these ids makes binding fail instead of leaving a null
 * field.
 */
package com.icbc.dcc.issp.user.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class UserSetActivity$$ViewBinder<T extends UserSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_about, "field 'llAbout'");
    target.llAbout = finder.castView(view, R.id.ll_about, "field 'llAbout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_Logout, "field 'logout'");
    target.logout = finder.castView(view, R.id.btn_Logout, "field 'logout'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
    view = finder.findRequiredView(source, R.id.ll_clean, "field 'llCleanCache'");
    target.llCleanCache = finder.castView(view, R.id.ll_clean, "field 'llCleanCache'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here, so no view reference outlives unbinding.
    target.llAbout = null;
    target.mToolbar = null;
    target.logout = null;
    target.tvBarTitle = null;
    target.llCleanCache = null;
    target.tvCacheSize = null;
  }
}
