/*
 * Pull-to-refresh and load-more share one listener and one loading flag. A refresh or a load-more
 * sets the flag, and the owner must call onComplete when its work ends, or no further load-more
 * will start. The RecyclerView child is found during layout and is watched for reaching its end.
 */
package com.icbc.dcc.issp.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that also asks for more once its RecyclerView is scrolled to the end.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public interface SuperRefreshLayoutListener {
        void onRefresh();

        void onLoadMore();
    }

    private SuperRefreshLayoutListener listener;
    private RecyclerView recyclerView;
    /**
     * While false, reaching the end of the list asks for nothing more.
     */
    private boolean canLoadMore = true;
    /**
     * True from the start of a refresh or load-more until onComplete.
     */
    private boolean loading;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are known only after inflation, so the RecyclerView is looked up at layout
        // time. Once it is found, later layouts skip the search and add no second scroll listener.
        if (recyclerView == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) getChildAt(i);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView view, int dx, int dy) {
                            // dy > 0 means a downward scroll, and canScrollVertically(1) being
                            // false means the list can go no further down, so the end has been
                            // reached.
                            if (dy > 0 && !view.canScrollVertically(1)) {
                                loadMore();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            // Setting the flag here keeps a load-more from starting while the refresh runs.
            loading = true;
            listener.onRefresh();
        }
    }

    private void loadMore() {
        // Each check blocks one case: load-more turned off, a load or refresh still running, or no
        // listener to ask.
        if (canLoadMore && !loading && !isRefreshing() && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * A refresh or a load ended: the spinner stops and the next load may start.
     */
    public void onComplete() {
        loading = false;
        setRefreshing(false);
    }
}
