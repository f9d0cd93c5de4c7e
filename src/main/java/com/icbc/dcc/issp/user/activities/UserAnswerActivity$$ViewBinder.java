/*
 * Finds the pager and toolbar views for the answers screen in a source by id, assigns them to the
 * target activity's fields, and sets the same three fields to null on unbind. Binding must happen
 * before the activity touches vp, mToolbar or tvBarTitle.
 */
package com.icbc.dcc.issp.user.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class UserAnswerActivity$$ViewBinder<T extends UserAnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this field name in its message.
    view = finder.castView(finder.findRequiredView(source, R.id.vp_useranswer, "field 'vp'"), R.id.vp_useranswer, "field 'vp'");
    target.vp = (ViewPager) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'"), R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = (TextView) view;
  }

  @Override
  public void unbind(T target) {
    target.vp = null;
    target.mToolbar = null;
    target.tvBarTitle = null;
  }
}
