/*
 * Shows a list of questions by overriding a generic recycler-list base fragment's hooks for the
 * layout, the adapter, the JSON type and the request. loadData builds the query and passes the
 * inherited responseListener, so parsing uses the type from getTypeReference. The adapter reports
 * item clicks, long clicks and follow changes back to this fragment, and a follow change triggers
 * a full refresh.
 */
package com.icbc.dcc.issp.main.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.ActionCallback;
import com.icbc.dcc.issp.base.fragments.BaseRecyclerViewFragment;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.main.dynamic.QuestionListAdapter;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

/**
 * 提问列表
 */

public class DynamicTabFragment extends BaseRecyclerViewFragment<QuestionListBean> implements ActionCallback, BaseRecyclerAdapter.OnItemLongClickListener, QuestionListAdapter.FollowListener {

    /**
     * This field is set in onAttach. The host activity must implement RequestSender, or the
     * cast there throws ClassCastException.
     */
    private RequestSender hostActivity;

    public DynamicTabFragment() {

    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_dynamic;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (RequestSender) context;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * This fragment acts as the adapter's click, long-click and follow listener. Item clicks are
     * passed straight on to the base class's onItemClick.
     */
    @Override
    protected BaseRecyclerAdapter<QuestionListBean> createAdapter() {
        QuestionListAdapter adapter = new QuestionListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setFollowListener(this);
        return adapter;
    }

    /**
     * Supplies ResultBean<PageBean<QuestionListBean>> as a runtime type, so the question response
     * can be parsed despite type erasure.
     */
    @Override
    protected TypeReference getTypeReference() {
        return new TypeReference<ResultBean<PageBean<QuestionListBean>>>() {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public Boolean shouldPreload() {
        return false;
    }

    @Override
    public void loadData() {

        // A refresh sends updateTime "0" even if the inherited updateTime field holds a later
        // value. Otherwise the stored value is sent, so a refresh starts over and a later load
        // continues from that point.
        String updateTimeParam = this.refreshing ? "0" : this.updateTime;
        //请求数据
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("type", "problem_home1");
        params.put("updateTime", updateTimeParam);
        // Each request asks for fetchNum "20" with type "problem_home1", tagged with
        // MainActivity's simple class name.
        params.put("fetchNum", String.valueOf(20));
        RequestManager.getInstance().enqueueGetInit(MainActivity.class.getSimpleName(), "https://portal.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_problem_list_op", this.responseListener, params);
    }

    @Override
    public void onAction() {

    }

    @Override
    public void onItemClick(int position, long itemId) {
        super.onItemClick(position, itemId);
    }

    @Override
    public void onItemLongClick(int position, long itemId) {

    }

    /**
     * Returning true tells the base class that this list supports loading further pages.
     */
    @Override
    protected boolean supportsLoadMore() {
        return true;
    }

    @Override
    public void onFollowChanged() {
        // A change in follow state reloads the list, so the shown follow status matches the
        // server.
        onRefresh();
    }


}
