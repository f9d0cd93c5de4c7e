/*
 * Shows a paged list of questions fetched from a remote servlet, with a toolbar whose back arrow
 * closes the screen. Its overrides give the base list activity the layout, the request for one
 * page, the Jackson type of the response and the row adapter. initData adds the toolbar setup
 * after the base initialization. Every request is tagged, so cancelPendingRequests can drop them
 * together.
 */
package com.icbc.dcc.issp.discover.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.activities.BaseRecyclerViewActivity;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.discover.adapter.QuestionListAdapter;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class DiscoverQuestionActivity extends BaseRecyclerViewActivity<QuestionListBean>{

    /**
     * Groups this screen's requests so they can be cancelled together.
     */
    private static final String TAG = DiscoverQuestionActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        initToolbar();
    }

    /**
     * Sets the title text and installs mToolbar as the action bar with an empty built-in title. It
     * then wires the navigation arrow to finish the screen.
     */
    private void initToolbar() {
        tvBarTitle.setText("问题列表");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged(TAG);
    }

    @Override
    public void loadData() {
        // Refreshing restarts at page "0"; otherwise the inherited pageNum is sent unchanged.
        String pageStart = refreshing ? "0" : pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        // Page size is fixed at 20. The token and user id identify the current session.
        params.put("fetchNum", String.valueOf(20));
        params.put("pageNum", pageStart);
        params.put("type", "problem_find");
        params.put("updateTime","0");
        String requestUrl = "https://service.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_problem_list_op";
        // This request goes through enqueueGetInit, unlike the label and user screens, and the
        // inherited responseListener receives the result.
        RequestManager.getInstance().enqueueGetInit(TAG, requestUrl, responseListener, params);
    }

    @Override
    protected TypeReference getTypeReference() {
        // The anonymous subclass preserves ResultBean<PageBean<QuestionListBean>> at runtime, so
        // Jackson can decode the nested response.
        return new TypeReference<ResultBean<PageBean<QuestionListBean>>>() {
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover_question;
    }

    @Override
    protected BaseRecyclerAdapter<QuestionListBean> createAdapter() {
        // Question rows are rendered by QuestionListAdapter.
        return new QuestionListAdapter(this);
    }
}
