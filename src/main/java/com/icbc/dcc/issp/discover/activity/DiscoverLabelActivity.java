/*
 * Shows a paged list of labels fetched from a remote servlet, with a toolbar button that opens the
 * full label tree in ShowAllLabelsActivity. Its overrides give the base list activity the layout,
 * the request for one page, the Jackson type of the response and the row adapter. initData adds
 * the toolbar setup on top of the base initialization. Every request is enqueued under TAG, so
 * cancelPendingRequests can cancel them together.
 */
package com.icbc.dcc.issp.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.activities.BaseRecyclerViewActivity;
import com.icbc.dcc.issp.bean.LabelBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.discover.adapter.LabelListAdapter;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class DiscoverLabelActivity extends BaseRecyclerViewActivity<LabelBean> {

    /**
     * Tag attached to each request from loadData. cancelPendingRequests uses it to cancel them as
     * a group.
     */
    private static final String TAG = DiscoverLabelActivity.class.getSimpleName();
    @Bind(R.id.recyclerView)
    RecyclerView rvLabelList;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.toolbar_next)
    Button btnNext;
    private String pageStart = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged(TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover_label;
    }

    @Override
    public void loadData() {
        // A refresh restarts at page "0"; otherwise the inherited pageNum is sent unchanged. The
        // local variable shadows that field, which is why the field is read through this.
        String pageNum = refreshing ? "0" : this.pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        // Page size is fixed at 20. tokenId and userId come from the current UserSession.
        params.put("fetchNum", String.valueOf(20));
        params.put("pageNum", pageNum);
        // type and updateTime are constants for this screen, so only pageNum varies from one call
        // to the next.
        params.put("type", "label_find");
        params.put("updateTime","0");
        String requestUrl = "https://service.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_get_app_label_list_op";
        // The request is enqueued under TAG through enqueueGetIfReadyB, and the inherited
        // responseListener receives the result.
        RequestManager.getInstance().enqueueGetIfReadyB(TAG, requestUrl, responseListener, params);
    }

    @Override
    protected void initData() {
        super.initData();
        initToolbar();
    }

    /**
     * Sets the title text and shows the right-hand button, whose tap starts ShowAllLabelsActivity.
     * It then installs mToolbar as the action bar with a back arrow.
     */
    private void initToolbar() {
        tvBarTitle.setText("标签列表");
        btnNext.setText("全部");
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toLabels = new Intent(DiscoverLabelActivity.this,ShowAllLabelsActivity.class);
                startActivity(toLabels);
            }
        });
        setSupportActionBar(mToolbar);
        // The action bar's built-in title is blanked, so only tvBarTitle shows a title.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen, letting any exit transition run first.
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected TypeReference getTypeReference() {
        // The anonymous subclass keeps the full generic type ResultBean<PageBean<LabelBean>> at
        // runtime, which Jackson needs to decode the nested response.
        return new TypeReference<ResultBean<PageBean<LabelBean>>>() {
        };
    }

    @Override
    protected BaseRecyclerAdapter<LabelBean> createAdapter() {
        // Each LabelBean row is rendered by LabelListAdapter.
        return new LabelListAdapter(this);
    }

}
