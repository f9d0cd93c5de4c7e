/*
 * Looks up the four views of UserProfileActivity by layout id, throwing when a required one is
 * missing, and casts each into its field; unbind sets those four fields to null. The ids and
 * fields must stay the same as the @Bind annotations in the activity.
 */
package com.icbc.dcc.issp.user.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class UserProfileActivity$$ViewBinder<T extends com.icbc.dcc.issp.user.activities.UserProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.toolbar_next, "field 'btnNext'");
    // user_profile is the edit field that holds the description text the activity submits.
    view = finder.findRequiredView(source, R.id.user_profile, "field 'profile'");
    target.profile = finder.castView(view, R.id.user_profile, "field 'profile'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.tvBarTitle = null;
    target.btnNext = null;
    target.profile = null;
  }
}
