/*
 * Wires the refresh layout and recycler view found in the given source into the activity's fields,
 * and clears both again on unbind.
 */
package com.icbc.dcc.issp.base.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.ui.widget.RecyclerRefreshLayout;

public class BaseRecyclerViewActivity$$ViewBinder<T extends BaseRecyclerViewActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks the id, so the activity's layout must
        // contain both views.
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view,
                R.id.refreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be released once the activity is gone.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
