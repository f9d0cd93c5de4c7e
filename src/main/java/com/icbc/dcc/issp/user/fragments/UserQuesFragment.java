/*
 * Shows a paged question list whose filter comes from the arguments "type", "other_id" and
 * "isBest". UserQuesViewPagerFragment creates it twice, once with "problem_other_added" and once
 * with "problem_other_answer", both for the same other user. readArguments has to run before
 * createAdapter and loadData, because both read the fields it sets. loadData adds the optional
 * filters and the inherited updateTime cursor to the session parameters and queues the request for
 * the inherited responseListener.
 */
package com.icbc.dcc.issp.user.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.fragments.BaseRecyclerViewFragment;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.user.adapter.QuestionListAdapter;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

public class UserQuesFragment extends BaseRecyclerViewFragment<QuestionListBean> implements
        BaseRecyclerAdapter.OnItemLongClickListener {

    /**
     * Position of the last long-pressed item; it stays 0 until a long press lands on a non-null
     * item.
     */
    private int selectedPosition = 0;

    /**
     * Sent as "type" and passed to the adapter; "0" is only the default until readArguments runs.
     */
    private String listType = "0";

    private String otherId = "";

    /**
     * Value for the optional "isBest" parameter; the tabs built by UserQuesViewPagerFragment never
     * set it, so there it is null and not sent.
     */
    private String bestFilter = "";

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        listType = args.getString("type");
        otherId=args.getString("other_id");
        // Bundle.getString returns null for an absent key, so any missing argument overwrites its
        // default with null.
        bestFilter=args.getString("isBest");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @Override
    protected BaseRecyclerAdapter<QuestionListBean> createAdapter() {
        // The adapter and the request share listType, so rows are built for the same kind of list
        // the server returns.
        QuestionListAdapter adapter = new QuestionListAdapter(getContext(), listType);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return adapter;
    }

    @Override
    protected TypeReference getTypeReference() {
        // The anonymous subclass keeps the nested generic type at runtime so the reply is typed as
        // a page of questions.
        return new TypeReference<ResultBean<PageBean<QuestionListBean>>>() {
        };
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    /**
     * "isBest" and "otherId" are sent only when non-empty, so null or "" leaves them out. A
     * refresh sends "0"; later pages continue from this.updateTime, up to 20 items each.
     */
    @Override
    public void loadData() {
        // a refresh starts again from update time "0"
        String updateTime = refreshing ? "0" : this.updateTime;
        HashMap<String, String> params = new HashMap<>();
        // Example: for the "提问" tab on refresh this sends tokenId, userId, type
        // "problem_other_added", otherId, updateTime "0" and fetchNum "20", with no isBest.
        if (!TextUtils.isEmpty(bestFilter)) {
            params.put("isBest", bestFilter);
        }
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("type",
                listType);
        if (!TextUtils.isEmpty(otherId)) {
            params.put("otherId", otherId);
        }
        params.put("updateTime", updateTime);
        params.put("fetchNum", String.valueOf(20));
        RequestManager.getInstance().enqueueGetInit("UserQuesActivity", "https://portal.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_problem_list_op", responseListener, params);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean supportsLoadMore() {
        // Returning true lets the inherited list ask for more pages, continuing from
        // this.updateTime.
        return true;
    }

    @Override
    public void onItemClick(int position, long id) {
        super.onItemClick(position, id);

    }


    @Override
    public void onItemLongClick(int position, long id) {
        // Only a non-null item updates selectedPosition.
        QuestionListBean bean = this.adapter.getItem(position);
        if (bean != null) {
            this.selectedPosition = position;

        }

    }

}
