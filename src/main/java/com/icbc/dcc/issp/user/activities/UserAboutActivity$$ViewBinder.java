/*
 * Looks up the five views the about screen needs in a source by resource id and stores each one in
 * the matching field of the target activity, then clears those fields again on unbind. bind must
 * run before the activity reads any of these fields, and after unbind all five are null.
 */
package com.icbc.dcc.issp.user.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class UserAboutActivity$$ViewBinder<T extends UserAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted field name is the
    // text of that failure; castView and then the explicit cast give the field's declared type.
    view = finder.castView(finder.findRequiredView(source, R.id.ll_present, "field 'llPresent'"), R.id.ll_present, "field 'llPresent'");
    target.llPresent = (LinearLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.ll_checkVer, "field 'checkVersion'"), R.id.ll_checkVer, "field 'checkVersion'");
    target.checkVersion = (LinearLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersName'"), R.id.tv_version_name, "field 'tvVersName'");
    target.tvVersName = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = (TextView) view;
  }

  @Override
  public void unbind(T target) {
    target.llPresent = null;
    target.checkVersion = null;
    target.tvVersName = null;
    target.mToolbar = null;
    target.tvBarTitle = null;
  }
}
