/*
 * Back-navigable activity that shows a paged list with pull-to-refresh and load-more. Subclasses
 * supply the adapter, the Jackson type reference and a loadData that issues the request. Its
 * response goes to responseListener, which parses it, passes the page to handlePageResult and
 * updates the adapter's footer state. The refreshing flag decides whether a result replaces the
 * list or is appended, and it is cleared only after the page has been handled.
 */
package com.icbc.dcc.issp.base.activities;

import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.ui.widget.RecyclerRefreshLayout;
import com.icbc.dcc.issp.util.JsonHelper;

public abstract class BaseRecyclerViewActivity<T> extends BaseBackActivity
        implements BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    @Bind(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.refreshLayout)
    protected RecyclerRefreshLayout mRefreshLayout;

    protected String pageNum;
    protected PageBean<T> pageBean;
    protected BaseRecyclerAdapter<T> adapter;
    /**
     * True from onRefresh until finishLoading or handleRequestError. Load-more leaves it false, so
     * its results are appended.
     */
    protected boolean refreshing;
    protected ResponseListener responseListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void initData() {
        super.initData();
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) this.findViewById(R.id.refreshLayout);
        // An adapter assigned before initData is kept; otherwise the subclass builds one.
        adapter = this.adapter == null ? createAdapter() : adapter;
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void setup() {
        super.setup();
        pageBean = new PageBean<T>();
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Built in setup, so it exists before onResume triggers the first loadData.
        responseListener = new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                ResultBean<PageBean<T>> result = JsonHelper.getInstance().parse(response.toString(), getTypeReference());
                if (result != null && result.isSuccess()) {
                    handlePageResult(result);
                    // A missing or empty count counts as zero.
                    String count = result.getRetinfo().getCount();
                    int countInt = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
                    if (countInt <= 0) {
                        adapter.setLoadState(1, true);
                    }
                } else {
                    // A null or unsuccessful result keeps the current items and shows the no-more
                    // footer (state 1).
                    adapter.setLoadState(1, true);
                }
                // Runs after handlePageResult so that refreshing is still set while the page is
                // handled.
                finishLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handleRequestError();
            }
        };
    }

    /**
     * 用于 Jackson 解析返回的数据
     */
    protected abstract TypeReference getTypeReference();

    @Override
    public void onItemClick(int position, long itemId) {
        // getItem allows for a header and returns null for positions outside the data, so
        // onItemSelected can receive null.
        onItemSelected(adapter.getItem(position), position);
    }

    protected void onItemSelected(T item, int position) {

    }

    /**
     * Returning true reloads the list on every resume, including the first one after onCreate.
     */
    public Boolean shouldRefreshOnResume() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefreshOnResume()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Footer state 5 (hidden) when the pull-to-refresh spinner is already showing, otherwise 8
        // (loading).
        adapter.setLoadState(mRefreshLayout.isRefreshing() ? 5 : 8, true);

        loadData();
    }

    @Override
    public void onLoadMore() {
        // Picks the footer state the same way as onRefresh, but refreshing stays false so the
        // result is appended.
        adapter.setLoadState(mRefreshLayout.isRefreshing() ? 5 : 8, true);

        loadData();
    }

    protected void loadData() {
    }

    protected void handlePageResult(ResultBean<PageBean<T>> page) {
        pageBean.setNextPageToken(page.getRetinfo().getNextPageToken());
        pageBean.setPrevPageToken(page.getRetinfo().getPrevPageToken());
        pageNum = page.getPageNum();
        if (refreshing) {
            pageBean.setList(page.getRetinfo().getList());
            adapter.clearItems();
            adapter.addItems(pageBean.getList());
            pageBean.setPrevPageToken(page.getRetinfo().getPrevPageToken());
            mRefreshLayout.setCanLoadMore(true);
        } else {
            adapter.addItems(page.getRetinfo().getList());
        }

        // Fewer than 20 items, or a null list, marks the last page. Example: a refresh returning
        // 12 items replaces the list with those 12, disables load-more and shows the no-more
        // footer. With exactly 20 items, load-more stays enabled.
        if (page.getRetinfo().getList() == null || page.getRetinfo().getList().size() < 20) {
            // 到底部了
            mRefreshLayout.setCanLoadMore(false);
            adapter.setLoadState(1, true);
        }

    }

    protected void finishLoading() {
        mRefreshLayout.onComplete();
        refreshing = false;
    }

    protected void handleRequestError() {
        mRefreshLayout.onComplete();
        refreshing = false;
        // With nothing listed the footer reads load failed (state 7); with items already shown it
        // reads no more (state 1).
        if (adapter.getItems().size() == 0) {
            adapter.setLoadState(7, true);
        } else {
            adapter.setLoadState(1, true);
        }
    }

    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * A GridLayoutManager also works, because the adapter stretches the header and footer across
     * the full row.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

}
