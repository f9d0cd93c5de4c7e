/*
 * Searches labels by free text and pages the results five at a time. search() stores the query and
 * restarts at page 0, and onLoadMore advances a local page counter. setup swaps in its own
 * response listener, which reports the total label count to the host through LabelCountListener on
 * every successful reply. Picked labels go to a LabelSelectListener that must be supplied through
 * setLabelSelectListener. The host context must implement RequestSender and LabelCountListener.
 */
package com.icbc.dcc.issp.question.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.fragments.BaseRecyclerViewFragment;
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.question.adapter.LabelSuggestionAdapter;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

public class ListLabelSuggestionFragment extends BaseRecyclerViewFragment<LabelSearchBean>
        implements BaseRecyclerAdapter.OnItemLongClickListener
{

    private RequestSender requester;
    /**
     * Not read by any shown code in this class.
     */
    private int labelIndex = 0;
    /**
     * This int counter is what onRefresh resets, onLoadMore increments and loadData sends. It is
     * independent of any pageNum the base class has.
     */
    private int pageNum = 0;
    /**
     * Set only by search(). While it is null or empty, loadData sends nothing.
     */
    private String queryText;
    private LabelCountListener labelCountListener;
    /**
     * Has no default value, so it must be set before any label is clicked.
     */
    private LabelSelectListener labelSelectListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        requester = (RequestSender) context;
        // Both casts throw ClassCastException if the host lacks either interface.
        labelCountListener = (LabelCountListener) context;
    }

    /**
     * Replaces the base responseListener so the host learns the label count on every response.
     */
    @Override
    protected void setup()
    {
        super.setup();
        // Assigned after super.setup(), so this listener replaces whatever the base installed, and
        // loadData passes this one to the requester.
        responseListener = new ResponseListener()
        {
            @Override
            public void onError(VolleyError error)
            {
                handleRequestError();
            }

            @Override
            public void onSuccess(Object response)
            {
                ResultBean result = JsonHelper.getInstance().parse(response.toString(), getTypeReference());
                if (result != null && result.isSuccess())
                {
                    // The count arrives as text. An empty value, or a value of 0 or less, is
                    // treated as no results. A non-numeric value makes Integer.parseInt throw
                    // NumberFormatException. Example: "7" binds the page and then reports 7.
                    if (!TextUtils.isEmpty(((PageBean) result.getRetinfo()).getCount()) && Integer.parseInt(((PageBean) result.getRetinfo()).getCount()) > 0)
                    {
                        handlePageResult(result);
                        labelCountListener.onLabelCount(Integer.parseInt(((PageBean) result.getRetinfo()).getCount()));
                    }
                    else
                    {
                        // With no count, or an unsuccessful reply, the host is told 0 and load
                        // state 1 is set without binding any items.
                        labelCountListener.onLabelCount(0);
                        adapter.setLoadState(1, true);
                    }
                }
                else
                {
                    labelCountListener.onLabelCount(0);
                    adapter.setLoadState(1, true);
                }
                // Runs after every successful reply, including the empty and failed cases.
                finishLoading();
            }
        };

    }

    @Override
    protected void initData()
    {
        super.initData();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void readArguments(Bundle args)
    {
        super.readArguments(args);
    }

    @Override
    protected BaseRecyclerAdapter<LabelSearchBean> createAdapter()
    {
        LabelSuggestionAdapter adapter = new LabelSuggestionAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return adapter;
    }

    @Override
    protected TypeReference getTypeReference()
    {
        return new TypeReference<ResultBean<PageBean<LabelSearchBean>>>()
        {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void handlePageResult(ResultBean<PageBean<LabelSearchBean>> data)
    {
        // A refresh replaces all items and stores updateTime and prevPageToken. It also enables
        // load-more again. Load-more only appends.
        if (refreshing)
        {
            updateTime = data.getUpdateTime();
            pageBean.setList(data.getRetinfo().getLabellist());
            adapter.clearItems();
            adapter.addItems(pageBean.getList());
            pageBean.setPrevPageToken(data.getRetinfo().getPrevPageToken());
            mRefreshLayout.setCanLoadMore(true);
        }
        else
        {
            adapter.addItems(data.getRetinfo().getLabellist());
        }

        // A short page ends paging. Example: 3 labels against a fetchNum of 5 disables load-more
        // and sets load state 1. A null list is treated the same way.
        if (data.getRetinfo().getLabellist() == null || data.getRetinfo().getLabellist().size() < 5)
        {
            mRefreshLayout.setCanLoadMore(false);
            adapter.setLoadState(1, true);
        }
        // Shows the list whenever any items exist. Otherwise the error type comes from
        // useEmptyStateError, and since that returns false here, the type is 4.
        if (adapter.getItems().size() > 0)
        {
            errorView.setErrorType(4);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            errorView.setErrorType(useEmptyStateError() ? 3 : 4);
        }

    }

    @Override
    public void loadData()
    {
        // A null or empty query sends no request at all.
        if (!TextUtils.isEmpty(queryText))
        {
            // The page is "0" while refreshing is set. Otherwise it is pageNum as text, e.g. "2"
            // after a refresh followed by two loadMore calls.
            String pageToken = refreshing ? "0" : "" + pageNum;
            HashMap<String, String> labelListParams = new HashMap<>();
            labelListParams.put("tokenId", UserSession.getTokenId());
            labelListParams.put("userId", UserSession.getUserId());
            labelListParams.put("queryType", "label");
            labelListParams.put("page", pageToken);
            labelListParams.put("queryStr", queryText);
            labelListParams.put("fetchNum", String.valueOf(5));
            requester.send("https://portal.example/bank/isspsolr/servlet?flowActionName=query&action=solrindex.flowc",
                    labelListParams, responseListener);
        }
    }

    @Override
    public void onRefresh()
    {
        // Resets the local counter to 0 before loading, so the next onLoadMore asks for page 1.
        refreshing = true;
        pageNum = 0;
        adapter.setLoadState(5, true);
        loadData();
    }

    @Override
    public void onLoadMore()
    {
        // Increments before loadData, so the new page number is the one sent. If refreshing is
        // still set, loadData sends "0" anyway, and load state 5 is used in place of 8.
        pageNum++;
        adapter.setLoadState(refreshing ? 5 : 8, true);
        loadData();
    }

    @Override
    public void onResume()
    {
        // Items are cleared before super.onResume, so resuming starts from an empty list.
        adapter.clearItems();
        super.onResume();
    }

    @Override
    public void onItemClick(int position, long itemId)
    {
        super.onItemClick(position, itemId);
        // Passes the adapter item at the clicked position with no null check.
        labelSelectListener.onLabelSelected(adapter.getItem(position));
    }

    @Override
    public void onItemLongClick(int position, long itemId)
    {

    }

    @Override
    protected boolean useEmptyStateError()
    {
        return false;
    }

    @Override
    public Boolean isRefreshEnabled()
    {
        // Returning false turns off the base class's refresh for this list. Reloads happen through
        // search() instead.
        return false;
    }

    public void setLabelSelectListener(LabelSelectListener listener)
    {
        labelSelectListener = listener;
    }

    public void search(String queryString)
    {
        queryText = queryString;
        // Every new query restarts from page 0 and replaces the current items.
        onRefresh();
    }

    public interface LabelSelectListener
    {
        void onLabelSelected(LabelSearchBean item);
    }

    public interface LabelCountListener
    {
        void onLabelCount(int labelCount);
    }
}
