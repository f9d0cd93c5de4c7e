/*
 * Searches questions by title and pages the results 20 at a time. search() stores the query and
 * restarts at page 0, and onLoadMore advances a local page counter. setup installs its own
 * response listener, which binds each successful page and then reports the total to the host
 * through QuesCountListener. A failed reply reports no count. Clicking a result opens
 * QuesDetailActivity for that question. The host context must implement RequestSender and
 * QuesCountListener.
 */
package com.icbc.dcc.issp.question.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.fragments.BaseRecyclerViewFragment;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuesSearchBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.question.adapter.SimilarQuestionAdapter;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

public class ListQuesSuggestionFragment extends BaseRecyclerViewFragment<QuesSearchBean> implements BaseRecyclerAdapter.OnItemLongClickListener
{

    private RequestSender requester;
    /**
     * Not read by any shown code in this class.
     */
    private int fetchIndex = 0;
    /**
     * This int counter is what onRefresh resets, onLoadMore increments and loadData sends.
     */
    private int pageNum = 0;
    private String queryText;
    QuesCountListener countListener;

    @Override
    public void onRefresh()
    {
        refreshing = true;
        // Starts from page 0, so the next onLoadMore asks for page 1.
        pageNum = 0;
        adapter.setLoadState(5, true);
        loadData();
    }

    @Override
    public void onLoadMore()
    {
        // Increments before loadData, so the incremented number is the page requested, unless
        // refreshing is still set, in which case "0" is sent.
        pageNum++;
        adapter.setLoadState(refreshing ? 5 : 8, true);
        loadData();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        requester = (RequestSender) context;
        // Both casts throw ClassCastException if the host lacks either interface.
        countListener = (QuesCountListener) context;
    }

    @Override
    protected void setup()
    {
        super.setup();

        // Installed after super.setup(), replacing the base listener that loadData passes to the
        // requester.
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
                    // The page is bound before the count is reported. A count that is empty or
                    // non-numeric makes Integer.parseInt throw after binding. Failed replies skip
                    // both steps.
                    handlePageResult(result);
                    countListener.onQuesCount(Integer.parseInt(((PageBean) result.getRetinfo()).getCount()));
                }
                // Runs after every successful reply, whether or not the result was successful.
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
    public Boolean isRefreshEnabled()
    {
        // Returning false turns off the base class's refresh. New results come through search().
        return false;
    }

    @Override
    protected BaseRecyclerAdapter<QuesSearchBean> createAdapter()
    {
        SimilarQuestionAdapter adapter = new SimilarQuestionAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return adapter;
    }

    @Override
    protected TypeReference getTypeReference()
    {
        return new TypeReference<ResultBean<PageBean<QuesSearchBean>>>()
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
    public void loadData()
    {
        // Unlike label search, there is no empty-query guard: a query not typed yet is sent as "".
        String pageToken = refreshing ? "0" : "" + pageNum;
        HashMap<String, String> questionListParams = new HashMap<>();
        questionListParams.put("tokenId", UserSession.getTokenId());
        questionListParams.put("userId", UserSession.getUserId());
        questionListParams.put("queryType", "problem_title");
        questionListParams.put("page", pageToken);
        // A null query is sent as "".
        questionListParams.put("queryStr", queryText == null ? "" : queryText);
        // Asks for 20 results per page, matching the short-page threshold in handlePageResult.
        questionListParams.put("fetchNum", String.valueOf(20));

        requester.send("https://portal.example/bank/isspsolr/servlet?flowActionName=query&action=solrindex.flowc",
                questionListParams, responseListener);
    }

    public void search(String queryString)
    {
        queryText = queryString;
        onRefresh();
    }

    @Override
    protected void handlePageResult(ResultBean<PageBean<QuesSearchBean>> data)
    {
        // A refresh replaces all items and resets stored paging data. Load-more only appends.
        if (refreshing)
        {
            updateTime = data.getUpdateTime();
            pageBean.setList(data.getRetinfo().getProlist());
            adapter.clearItems();
            adapter.addItems(pageBean.getList());
            pageBean.setPrevPageToken(data.getRetinfo().getPrevPageToken());
            mRefreshLayout.setCanLoadMore(true);
        }
        else
        {
            adapter.addItems(data.getRetinfo().getProlist());
        }

        // A page with fewer than 20 results, or a null list, ends paging. Example: 12 results
        // disables load-more.
        if (data.getRetinfo().getProlist() == null || data.getRetinfo().getProlist().size() < 20)
        {
            mRefreshLayout.setCanLoadMore(false);

            // Visibility is adjusted only on a short page that leaves at least one item. A full
            // page leaves the views as they were.
            if (adapter.getItems().size() > 0)
            {
                errorView.setErrorType(4);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected boolean useEmptyStateError()
    {
        return false;
    }

    @Override
    public void onItemClick(int position, long itemId)
    {
        super.onItemClick(position, itemId);
        Intent intent = new Intent(getActivity(), QuesDetailActivity.class);
        // The extras use the keys "ques_id" and "ques_name". The adapter item is looked up once
        // for each extra.
        intent.putExtra("ques_id", adapter.getItem(position).getProblemId());
        intent.putExtra("ques_name", adapter.getItem(position).getTitle());
        // Started from the host activity, so getActivity must be non-null when the click arrives.
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemLongClick(int position, long itemId)
    {

    }

    public interface QuesCountListener
    {
        void onQuesCount(int quesCount);
    }

}
