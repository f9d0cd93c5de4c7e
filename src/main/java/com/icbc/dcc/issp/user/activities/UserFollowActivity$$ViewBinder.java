/*
 * Fills the follow screen's tab bar, pager and toolbar fields on the target activity from a source
 * by resource id, and sets the same four fields back to null on unbind. All four views are
 * required, so bind fails if the layout lacks any of these ids.
 */
package com.icbc.dcc.issp.user.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class UserFollowActivity$$ViewBinder<T extends UserFollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the failure when the id is missing; the cast matches the
    // declared field type.
    view = finder.castView(finder.findRequiredView(source, R.id.tb_tabs, "field 'tabs'"), R.id.tb_tabs, "field 'tabs'");
    target.tabs = (TabLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.vp_viewpager, "field 'vp'"), R.id.vp_viewpager, "field 'vp'");
    target.vp = (ViewPager) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = (TextView) view;
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.vp = null;
    target.mToolbar = null;
    target.tvBarTitle = null;
  }
}
