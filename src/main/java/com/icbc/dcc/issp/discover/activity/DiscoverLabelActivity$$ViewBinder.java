/*
 * Binds the view fields of DiscoverLabelActivity by resource id when the activity is bound, and
 * clears them again on unbind. The superclass binder runs first in both directions. Each field is
 * then looked up as a required view and cast to its declared type.
 */
package com.icbc.dcc.issp.discover.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseRecyclerViewActivity$$ViewBinder;

public class DiscoverLabelActivity$$ViewBinder<T extends DiscoverLabelActivity>
    extends BaseRecyclerViewActivity$$ViewBinder<T> {
  /**
   * Every lookup here is required. If the layout lacks one of the four ids, or holds a view of
   * another type under it, binding fails with an error that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'rvLabelList'");
    target.rvLabelList = finder.castView(view, R.id.recyclerView, "field 'rvLabelList'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.toolbar_next, "field 'btnNext'");
  }

  /**
   * Base fields are released first. The four fields set in bind are then nulled, so the activity
   * keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.rvLabelList = null;
    target.mToolbar = null;
    target.tvBarTitle = null;
    target.btnNext = null;
  }
}
