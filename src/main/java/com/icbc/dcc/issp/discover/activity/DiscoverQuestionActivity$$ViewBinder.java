/*
 * Binds the toolbar and its title view of DiscoverQuestionActivity after the superclass binder has
 * bound its own fields. Both are nulled again on unbind.
 */
package com.icbc.dcc.issp.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseRecyclerViewActivity$$ViewBinder;

public class DiscoverQuestionActivity$$ViewBinder<T extends DiscoverQuestionActivity>
    extends BaseRecyclerViewActivity$$ViewBinder<T> {
  /**
   * Both ids must be present in the layout with views of the declared types; otherwise binding
   * fails with an error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
  }

  /**
   * The base fields are released first, then the two toolbar references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
    target.tvBarTitle = null;
  }
}
