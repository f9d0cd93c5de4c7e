/*
 * Shows a paged list of users fetched from a remote servlet, with a toolbar whose back arrow
 * closes the screen. Its overrides give the base list activity the layout, the request for one
 * page, the Jackson type of the response and the row adapter. Every request is enqueued under TAG,
 * so cancelPendingRequests can cancel them as a group.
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
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.UserBean;
import com.icbc.dcc.issp.discover.adapter.UserListAdapter;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class DiscoverUserActivity extends BaseRecyclerViewActivity<UserBean> {
    /**
     * Public, unlike the other screens' tags. It is used both to enqueue and to cancel this
     * screen's requests.
     */
    public static final String TAG = DiscoverUserActivity.class.getSimpleName();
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
        tvBarTitle.setText("推荐大V");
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
        // A refresh always asks for page "0"; otherwise the inherited pageNum is sent unchanged.
        String pageStart = refreshing ? "0" : pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        // Page size is fixed at 20, and only pageNum changes between calls.
        params.put("fetchNum", String.valueOf(20));
        params.put("pageNum", pageStart);
        params.put("type", "user_find");
        params.put("updateTime","0");
        String requestUrl = "https://service.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_query_people";
        // The request is enqueued through enqueueGetIfReadyC under TAG, and the inherited
        // responseListener receives the result.
        RequestManager.getInstance().enqueueGetIfReadyC(TAG, requestUrl, responseListener, params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover_user;
    }

    @Override
    protected TypeReference getTypeReference() {
        // The anonymous subclass keeps ResultBean<PageBean<UserBean>> available at runtime, so the
        // nested response can be decoded.
        return new TypeReference<ResultBean<PageBean<UserBean>>>() {
        };
    }

    @Override
    protected BaseRecyclerAdapter<UserBean> createAdapter() {
        // User rows are rendered by UserListAdapter.
        return new UserListAdapter(this);
    }
}
