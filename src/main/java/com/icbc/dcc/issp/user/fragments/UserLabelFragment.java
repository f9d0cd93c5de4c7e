/*
 * Shows the labels of the session user as a paged list, and opens LabelDetailActivity for a tapped
 * label. No arguments are read, so every instance requests the same "label_mine" list. The
 * inherited recycler fragment provides refreshing, updateTime, the adapter and responseListener.
 * loadData combines those with UserSession into the query, and getTypeReference names the reply as
 * ResultBean of PageBean of LabelBean. A tap forwards the label's id and name as extras, and a
 * long press only records the position of a non-null item.
 */
package com.icbc.dcc.issp.user.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.fragments.BaseRecyclerViewFragment;
import com.icbc.dcc.issp.bean.LabelBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.user.adapter.LabelListAdapter;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

/****
 * 用来显示用户关注的标签
 */
public class UserLabelFragment extends BaseRecyclerViewFragment<LabelBean> implements BaseRecyclerAdapter.OnItemLongClickListener {
    /**
     * Position of the last long-pressed item; it stays 0 until a long press lands on a non-null
     * item.
     */
    private int selectedPosition = 0;


    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);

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
    protected BaseRecyclerAdapter<LabelBean> createAdapter() {
        // The adapter's second argument is an empty string here, and this fragment receives both
        // click kinds.
        LabelListAdapter adapter = new LabelListAdapter(getContext(), "");
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return adapter;
    }

    @Override
    protected TypeReference getTypeReference() {
        // The anonymous subclass keeps the nested generic type at runtime so the reply can be
        // typed as a page of labels.
        return new TypeReference<ResultBean<PageBean<LabelBean>>>() {
        };
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    /**
     * The type is fixed to "label_mine" and no other id is sent, so this always lists the session
     * user's labels. A refresh sends "0"; later pages continue from this.updateTime, 20 at a time.
     */
    @Override
    public void loadData() {
        // a refresh starts again from update time "0"
        String updateTime = refreshing ? "0" : this.updateTime;
        // Example: a first refresh sends tokenId, userId, type "label_mine", updateTime "0" and
        // fetchNum "20"; a later page sends the inherited updateTime instead of "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("type",
                "label_mine");
        params.put("updateTime", updateTime);
        params.put("fetchNum", String.valueOf(20));
        // The tag string matches this class name, and the reply is handled by the inherited
        // responseListener.
        RequestManager.getInstance().enqueueGetInit("UserLabelFragment",
                "https://portal.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_get_app_label_list_op",
                responseListener, params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean supportsLoadMore() {
        // Returning true lets the inherited list request more pages, which loadData serves from
        // this.updateTime.
        return true;
    }


    @Override
    public void onItemClick(int position, long id) {
        super.onItemClick(position, id);
        LabelBean bean = this.adapter.getItem(position);
        // The detail screen gets both the id and the display name, so it has a title without
        // another lookup.
        Intent intent = new Intent(getActivity(), LabelDetailActivity.class);
        intent.putExtra("label_id", bean.getLabelId());
        intent.putExtra("label_name", bean.getName());
        getActivity().startActivity(intent);

    }

    @Override
    public void onItemLongClick(int position, long id) {
        // Only a non-null item updates selectedPosition.
        LabelBean bean = this.adapter.getItem(position);
        if (bean != null) {
            this.selectedPosition = position;

        }

    }

}
