/*
 * Shows one question's answers as a paged list, along with the question's own detail. The question
 * id comes from the "ques_id" argument. The host context must implement both AnswerListCallback
 * and RequestSender. Each loadData sends two independent requests through the host. The answer
 * page goes to the inherited responseListener, so paging and binding stay in
 * BaseRecyclerViewFragment. The detail goes to a separate listener that hands it to the adapter. A
 * click passes an answer back to the host.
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
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.fragments.BaseRecyclerViewFragment;
import com.icbc.dcc.issp.bean.AnswerListBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionDetailBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.question.adapter.AnswerListAdapter;
import com.icbc.dcc.issp.question.callback.AnswerListCallback;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

public class ListAnswBelowQuesFragment extends BaseRecyclerViewFragment<AnswerListBean>
        implements BaseRecyclerAdapter.OnItemLongClickListener
{

    /**
     * Host context cast in onAttach. Both requests go through it, so loadData must not run before
     * attachment.
     */
    private RequestSender requester;
    /**
     * Set to the long-pressed position, and only when the adapter has an item there.
     */
    private int selectedPosition = 0;
    /**
     * Read from the "ques_id" argument. It may be null or empty, in which case both requests send
     * "" as problemId.
     */
    private String quesId;
    private AnswerListCallback answerCallback;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host implements AnswerListCallback and
        // RequestSender.
        answerCallback = (AnswerListCallback) context;
        requester = (RequestSender) context;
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
        quesId = args.getString("ques_id");
    }

    @Override
    protected BaseRecyclerAdapter<AnswerListBean> createAdapter()
    {
        AnswerListAdapter adapter = new AnswerListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return adapter;
    }

    @Override
    protected TypeReference getTypeReference()
    {
        // The anonymous subclass keeps the full generic type at runtime, so Jackson can parse
        // ResultBean<PageBean<AnswerListBean>> and not a raw ResultBean.
        return new TypeReference<ResultBean<PageBean<AnswerListBean>>>()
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

        // A refresh always asks for page "0". Otherwise it sends the inherited pageNum as given.
        String pageToken = refreshing ? "0" : pageNum;
        HashMap<String, String> answerListParams = new HashMap<>();
        answerListParams.put("tokenId", UserSession.getTokenId());
        answerListParams.put("userId", UserSession.getUserId());
        answerListParams.put("problemId", TextUtils.isEmpty(quesId) ? "" : quesId);
        answerListParams.put("pageNum", pageToken);
        // Asks for 20 answers per page.
        answerListParams.put("fetchNum", String.valueOf(20));
        // The response goes to the base responseListener, so paging and binding stay with
        // BaseRecyclerViewFragment.
        requester.send("https://portal.example/bank/issp/servlet?action=issp_prob_manage.flowc&flowActionName=issp_get_prob_answer_list_op",
                answerListParams, responseListener);
        // Runs on every load, including load-more, so the detail is fetched again with each page.
        // The two responses may arrive in either order.
        requestProblemDetail();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected boolean useEmptyStateError()
    {
        // Returning false disables the base class's separate empty-state error for this list.
        return false;
    }

    @Override
    public void onItemClick(int position, long itemId)
    {
        super.onItemClick(position, itemId);
        // Hands over the item one before the clicked position, while the long-click handler below
        // uses the position unchanged. A null item sends nothing to the host.
        AnswerListBean answerItem = adapter.getItem(position - 1);
        if (answerItem != null)
        {
            answerCallback.onAnswerList(answerItem);
        }
    }

    @Override
    public void onItemLongClick(int position, long itemId)
    {
        AnswerListBean answerItem = adapter.getItem(position);
        if (answerItem != null)
        {
            selectedPosition = position;
        }
    }

    /**
     * Handles only the detail request, kept apart from responseListener so a detail failure does not
     * touch the list's paging state.
     */
    private ResponseListener responseCallback = new ResponseListener()
    {

        @Override
        public void onError(VolleyError error)
        {
            // Drops the response once the fragment is detached, because getContext and
            // getResources need an attached host.
            if (!isAdded()) return;
            ToastUtils.showToast(getContext(), R.string.tip_server_err);
        }

        @Override
        public void onSuccess(Object response)
        {
            if (!isAdded()) return;
            ResultBean detailBean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<QuestionDetailBean>>()
            {
            });
            // A null parse or an unsuccessful result shows the error toast. It also sets error
            // type 4 and load state 1 and keeps the refresh layout and list visible, so answers
            // still show without the detail.
            if (detailBean == null || !detailBean.isSuccess())
            {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.tip_server_err));
                errorView.setErrorType(4);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                adapter.setLoadState(1, true);
                return;
            }
            // The raw ResultBean needs the cast, because retinfo was parsed as QuestionDetailBean
            // by the TypeReference above.
            adapter.bindDetail((QuestionDetailBean) detailBean.getRetinfo());
        }
    };

    /**
     * Sent through the host's RequestSender, like the list. An empty quesId is sent as "".
     */
    private void requestProblemDetail()
    {
        // Uses the same tokenId, userId and problemId as the answer list, but has no paging
        // fields.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("tokenId", UserSession.getTokenId());
        requestParams.put("userId", UserSession.getUserId());
        requestParams.put("problemId", TextUtils.isEmpty(quesId) ? "" : quesId);
        requester.send("https://portal.example/bank/issp/servlet?action=issp_prob_manage.flowc&flowActionName=issp_get_problem_detail_op",
                requestParams, responseCallback);

    }
}
