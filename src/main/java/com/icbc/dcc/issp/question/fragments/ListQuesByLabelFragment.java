/*
 * Lists the questions carrying one label, 20 at a time, with the label id taken from the
 * "label_id" argument. Paging is by time rather than page number. A refresh sends "0", and later
 * loads send the updateTime held by the base class. Responses go to the inherited
 * responseListener. The host context must implement QuestionListCallback and RequestSender, and a
 * clicked question is passed to it.
 */
package com.icbc.dcc.issp.question.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.fragments.BaseRecyclerViewFragment;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.question.adapter.QuestionListAdapter;
import com.icbc.dcc.issp.question.callback.QuestionListCallback;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

public class ListQuesByLabelFragment extends BaseRecyclerViewFragment<QuestionListBean>
        implements BaseRecyclerAdapter.OnItemLongClickListener
{

    private RequestSender requester;
    /**
     * Set to the long-pressed position, and only when the adapter has an item there.
     */
    private int selectedPosition = 0;
    /**
     * Put into the request as read, with no empty-string fallback, unlike problemId in the answer
     * list.
     */
    private String labelId;
    private QuestionListCallback questionListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host does not implement both interfaces.
        questionListener = (QuestionListCallback) context;
        requester = (RequestSender) context;
    }

    @Override
    protected void readArguments(Bundle args)
    {
        super.readArguments(args);
        labelId = args.getString("label_id");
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
    protected BaseRecyclerAdapter<QuestionListBean> createAdapter()
    {
        QuestionListAdapter adapter = new QuestionListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return adapter;
    }

    @Override
    protected boolean useEmptyStateError() {
        // Returns true, unlike the other lists here, so an empty result can use the base class's
        // empty-state error.
        return true;
    }

    @Override
    protected TypeReference getTypeReference()
    {
        // The anonymous subclass lets Jackson see the full generic type
        // ResultBean<PageBean<QuestionListBean>> at runtime.
        return new TypeReference<ResultBean<PageBean<QuestionListBean>>>()
        {
        };
    }

    @Override
    public void loadData()
    {
        // Example: a refresh sends "0". Later pages send whatever updateTime was last stored, so
        // paging depends on that field having been set from an earlier reply.
        String pageToken = refreshing ? "0" : updateTime;
        HashMap<String, String> questionListParams = new HashMap<>();
        questionListParams.put("tokenId", UserSession.getTokenId());
        questionListParams.put("userId", UserSession.getUserId());
        questionListParams.put("labelId", labelId);
        // The fixed type "problem_label" selects listing by label on the shared problem-list
        // action.
        questionListParams.put("type", "problem_label");
        questionListParams.put("updateTime", pageToken);
        questionListParams.put("fetchNum", String.valueOf(20));

        requester.send("https://portal.example/bank/issp/servlet?action=issp_prob_manage.flowc&flowActionName=issp_problem_list_op",
                questionListParams, responseListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(int position, long itemId)
    {
        super.onItemClick(position, itemId);
        // Uses the clicked position directly, with no offset. A null item sends nothing to the
        // host.
        QuestionListBean quesItem = adapter.getItem(position);
        if (quesItem != null)
        {
            questionListener.onQuestionList(quesItem);
        }
    }

    @Override
    public void onItemLongClick(int position, long itemId)
    {
        QuestionListBean quesItem = adapter.getItem(position);
        if (quesItem != null)
        {
            selectedPosition = position;
        }
    }

}
