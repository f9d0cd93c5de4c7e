/*
 * Drives a paged list through one request cycle. onRefresh or onLoadMore sets the adapter's footer
 * state and calls loadData, and the listener parses the reply with getTypeReference and passes it
 * to handlePageResult. The refreshing flag is the state they share: onRefresh sets it, and
 * finishLoading or handleRequestError clears it. It decides whether a page replaces or extends the
 * adapter. initData wires the views before setup creates the listener, and onResume starts a
 * refresh only after both have run.
 */
package com.icbc.dcc.issp.base.fragments;

import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.ui.widget.EmptyLayout;
import com.icbc.dcc.issp.ui.widget.RecyclerRefreshLayout;
import com.icbc.dcc.issp.util.JsonHelper;

/**
 * The fragment twin of BaseRecyclerViewActivity, with the same names: a paged list where a refresh
 * replaces the items and load-more appends them. Subclasses send their request in loadData with
 * responseListener. The layout holds refreshLayout, recyclerView and the errorView that
 * subclasses may show.
 */
public abstract class BaseRecyclerViewFragment<T> extends BaseFragment
        implements BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    protected RecyclerView mRecyclerView;
    protected RecyclerRefreshLayout mRefreshLayout;
    protected EmptyLayout errorView;

    protected String pageNum;
    protected String updateTime;
    /**
     * Recreated in every setup, so tokens from an earlier view are dropped; its list holds only
     * the latest refresh page, while appended pages go to the adapter alone.
     */
    protected PageBean<T> pageBean;
    protected BaseRecyclerAdapter<T> adapter;
    /**
     * True from onRefresh until the reply is handled or fails; load-more leaves it false, which
     * makes the next page append.
     */
    protected boolean refreshing;
    protected ResponseListener responseListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        errorView = (EmptyLayout) root.findViewById(R.id.errorView);
    }

    @Override
    protected void initData() {
        super.initData();
        // Keeping an existing adapter lets its items survive when the view is rebuilt while the
        // fragment instance lives on.
        adapter = this.adapter == null ? createAdapter() : adapter;
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setEnabled(isRefreshEnabled());
    }

    @Override
    protected void setup() {
        super.setup();
        pageBean = new PageBean<T>();
        responseListener = new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // A reply that arrives after the fragment has left its activity is dropped before
                // any view is touched.
                if (getActivity() == null) {
                    return;
                }
                ResultBean<PageBean<T>> result = JsonHelper.getInstance().parse(response.toString(), getTypeReference());
                if (result != null && result.isSuccess()) {
                    handlePageResult(result);
                    // A missing or empty count counts as zero, as in BaseRecyclerViewActivity.
                    String count = result.getRetinfo().getCount();
                    // A count of "0" or a blank one sets load state 1 after the page is shown;
                    // "25" leaves the state that handlePageResult chose.
                    if (TextUtils.isEmpty(count) || Integer.parseInt(count) <= 0) {
                        adapter.setLoadState(1, true);
                    }
                } else {
                    // A reply that fails to parse or reports failure still reaches finishLoading,
                    // so the spinner stops.
                    adapter.setLoadState(1, true);
                }
                finishLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    handleRequestError();
                }
            }
        };
    }

    protected abstract TypeReference getTypeReference();

    @Override
    public void onItemClick(int position, long itemId) {
        onItemSelected(adapter.getItem(position), position);
    }

    protected void onItemSelected(T item, int position) {
    }

    /**
     * False turns pull-to-refresh off.
     */
    public Boolean isRefreshEnabled() {
        return true;
    }

    /**
     * False keeps the list to its first page.
     */
    protected boolean supportsLoadMore() {
        return true;
    }

    /**
     * True shows errorView's "no data" when a result leaves the list empty.
     */
    protected boolean useEmptyStateError() {
        return false;
    }

    public Boolean shouldRefreshOnResume() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, so the adapter and the listener exist by the time
        // onRefresh runs.
        if (shouldRefreshOnResume()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // State 5 is used while the refresh layout shows its own spinner, and 8 otherwise.
        adapter.setLoadState(mRefreshLayout.isRefreshing() ? 5 : 8, true);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // refreshing is left as it is here, so the reply appends unless a refresh is still
        // pending.
        adapter.setLoadState(mRefreshLayout.isRefreshing() ? 5 : 8, true);
        loadData();
    }

    protected void loadData() {
    }

    protected void handlePageResult(ResultBean<PageBean<T>> page) {
        pageBean.setNextPageToken(page.getRetinfo().getNextPageToken());
        pageBean.setPrevPageToken(page.getRetinfo().getPrevPageToken());
        pageNum = page.getPageNum();
        updateTime = page.getUpdateTime();
        if (refreshing) {
            pageBean.setList(page.getRetinfo().getList());
            adapter.clearItems();
            adapter.addItems(pageBean.getList());
            // A refresh turns load-more back on, because an earlier short page may have turned it
            // off.
            mRefreshLayout.setCanLoadMore(supportsLoadMore());
        } else {
            adapter.addItems(page.getRetinfo().getList());
        }
        // A page shorter than 20 items is taken as the last one: a page of 12 items, or a null
        // list, turns load-more off and sets state 1.
        if (page.getRetinfo().getList() == null || page.getRetinfo().getList().size() < 20) {
            mRefreshLayout.setCanLoadMore(false);
            adapter.setLoadState(1, true);
        }
        // Checked after adding, so an empty result shows type 3 only when useEmptyStateError is
        // true; any item gives type 4.
        errorView.setErrorType(adapter.getDataSize() == 0 && useEmptyStateError() ? 3 : 4);
    }

    protected void finishLoading() {
        mRefreshLayout.onComplete();
        refreshing = false;
    }

    protected void handleRequestError() {
        mRefreshLayout.onComplete();
        refreshing = false;
        // With nothing listed the footer takes state 7, and otherwise 1, so earlier pages stay
        // visible.
        adapter.setLoadState(adapter.getItems().size() == 0 ? 7 : 1, true);
    }

    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * The default is a vertical LinearLayoutManager; subclasses may return a grid or another
     * manager.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
