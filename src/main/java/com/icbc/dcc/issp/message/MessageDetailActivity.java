/*
 * Shows one message category as a paged recycler list; the "msgData" type code read in
 * isValidIntent picks the adapter, the request endpoint, the response type and the title. msgType
 * keeps its default "1" until isValidIntent sets it, so that call must come before createAdapter
 * and loadData for the choice to apply. loadData posts a request under TAG, and the matching
 * callback stores the page and the server's updateTime. It then passes a page with a positive
 * count to handlePageResult or else sets the load state, sets the title and calls finishLoading.
 */
package com.icbc.dcc.issp.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseRecyclerViewActivity;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.SearchUserBean;
import com.icbc.dcc.issp.bean.SystemMessageBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailActivity extends BaseRecyclerViewActivity implements QuestionMessageAdapter.RefreshListener {
    /**
     * Tag for every request sent here, so cancelPendingRequests cancels this screen's requests
     * only.
     */
    private static final String TAG = MessageDetailActivity.class.getSimpleName();
    Toolbar toolbar;
    TextView titleView;
    private List<QuestionListBean> questionList = new ArrayList<>();
    private List<SystemMessageBean> systemMessages = new ArrayList<>();
    private String msgType = "1";
    /**
     * Paging cursor sent with each load: "0" asks from the start, and each successful response
     * replaces it with the server's updateTime.
     */
    private String updateTime = "0";
    private List<Object> loadedItems = new ArrayList<>();
    private List<Object> pendingItems = new ArrayList<>();

    /**
     * The title stays blank until a response callback sets it; the back arrow closes the screen
     * with its transition.
     */
    private void setupToolbar() {
        titleView.setText("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // titleView must be found here, since every response callback writes to it.
        titleView = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
    }

    @Override
    protected void setup() {
        super.setup();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = null;
        // Code "7" gives system messages and "6" the fans list; any other code gets the question
        // adapter, which calls back refresh() through this activity as its RefreshListener.
        if (TextUtils.equals(msgType, "7")) {
            adapter = new SystemMessageAdapter(this);
        } else if (TextUtils.equals(msgType, "6")) {
            adapter = new SearchUserAdapter(this);
        } else {
            adapter = new QuestionMessageAdapter(this);
        }
        return adapter;
    }

    @Override
    protected boolean isValidIntent(Bundle extras) {
        // The extra must be present, since toString() is called on it directly.
        msgType = extras.get("msgData").toString();
        return super.isValidIntent(extras);
    }

    // cancels the requests sent under this screen's tag
    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged(TAG);
    }

    @Override
    public void loadData() {
        // A refresh sends "0" and starts over; a later page sends the cursor saved from the last
        // response. For example, after a response with updateTime T, scrolling sends T, but
        // pulling to refresh sends "0".
        String updateTime = refreshing ? "0" : this.updateTime;
        Map<String, String> params = new HashMap();
        params.put("updateTime", updateTime);
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        // Page size of 20 rows per request.
        params.put("fetchNum", String.valueOf(20));
        if (this.msgType.equals("6")) {
            RequestManager.getInstance().enqueuePost(TAG, "https://service.example/app/servlet?action=message.flowc&flowActionName=issp_message_fans_info_op",
                    fansCallback, params);
        } else if (this.msgType.equals("7")) {
            RequestManager.getInstance().enqueuePost(TAG, "https://service.example/app/servlet?action=message.flowc&flowActionName=issp_message_sys_info_op",
                    systemCallback, params);
        } else {
            // Only the question list sends source, and it is the type code itself, so the likes
            // list sends "3".
            params.put("source", this.msgType);
            RequestManager.getInstance().enqueuePost(TAG, "https://service.example/app/servlet?action=message.flowc&flowActionName=issp_message_list_op",
                    questionCallback, params);
        }
    }

    @Override
    protected TypeReference getTypeReference() {
        TypeReference typeReference = null;
        // Must stay in step with createAdapter and with the type each callback parses, or pages
        // would be parsed as the wrong bean.
        if (TextUtils.equals(msgType, "7")) {
            typeReference = new TypeReference<ResultBean<PageBean<SystemMessageBean>>>() {
            };
        } else if (TextUtils.equals(msgType, "6")) {
            typeReference = new TypeReference<ResultBean<PageBean<SearchUserBean>>>() {
            };
        } else {
            typeReference = new TypeReference<ResultBean<PageBean<QuestionListBean>>>() {
            };
        }
        return typeReference;
    }

    @Override
    public void refresh() {
        // Reloads the list from its start; the rows go first, so a list left empty shows empty.
        adapter.clearItems();
        onRefresh();
    }

    ResponseListener questionCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            MessageDetailActivity.this.handleRequestError();
        }

        @Override
        public void onResponse(Object response) {
            ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<PageBean<QuestionListBean>>>() {
            });
            if (resultBean.isSuccess()) {
                pageBean = ((PageBean<QuestionListBean>) resultBean.getRetinfo());
                // The cursor is saved even when the page has no rows.
                updateTime = resultBean.getUpdateTime();
                // count arrives as a string: null or empty goes to the else branch, "0" calls
                // setLoadState(1, true), and "12" hands the result to handlePageResult.
                if (!TextUtils.isEmpty(((PageBean<QuestionListBean>) resultBean.getRetinfo()).getCount()) && Integer.parseInt(((PageBean<QuestionListBean>) resultBean.getRetinfo()).getCount()) > 0) {
                    MessageDetailActivity.this.handlePageResult(resultBean);
                } else {
                    adapter.setLoadState(1, true);
                }
            } else {
                // This list shows the server's own message; the other two lists show a fixed
                // server-error text.
                ToastUtils.showToast(MessageDetailActivity.this, resultBean.getRetmsg());
            }

            // The title is set whatever the outcome; codes 1 to 5 match the rows in
            // MessageActivity, and any other code leaves it blank.
            switch (msgType) {
                case "1":
                    titleView.setText("收到的回答");
                    break;
                case "2":
                    titleView.setText("收到的评论");
                    break;
                case "3":
                    titleView.setText("收到的赞");
                    break;
                case "4":
                    titleView.setText("最佳答案");
                    break;
                case "5":
                    titleView.setText("待回答问题");
                    break;
            }
            // Called at the end of every response, successful or not.
            MessageDetailActivity.this.finishLoading();
        }
    };

    ResponseListener systemCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            MessageDetailActivity.this.handleRequestError();
        }

        @Override
        public void onResponse(Object response) {
            ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<PageBean<SystemMessageBean>>>() {
            });
            if (resultBean.isSuccess()) {
                pageBean = ((PageBean<SystemMessageBean>) resultBean.getRetinfo());
                updateTime = resultBean.getUpdateTime();
                // A null or empty count takes the else branch, as in the other lists.
                if (!TextUtils.isEmpty(((PageBean<SystemMessageBean>) resultBean.getRetinfo()).getCount()) && Integer.parseInt(((PageBean<SystemMessageBean>) resultBean.getRetinfo()).getCount()) > 0) {
                    MessageDetailActivity.this.handlePageResult(resultBean);
                } else {
                    adapter.setLoadState(1, true);
                }
            } else {
                ToastUtils.showToast(MessageDetailActivity.this,
                        getResources().getString(R.string.tip_server_err));
            }

            // Set after both branches, so a failed load still names the list.
            titleView.setText("系统消息");
            MessageDetailActivity.this.finishLoading();
        }
    };

    ResponseListener fansCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            MessageDetailActivity.this.handleRequestError();
        }

        @Override
        public void onResponse(Object response) {
            ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<PageBean<SearchUserBean>>>() {
            });
            if (resultBean.isSuccess()) {
                pageBean = ((PageBean<SearchUserBean>) resultBean.getRetinfo());
                updateTime = resultBean.getUpdateTime();
                if (!TextUtils.isEmpty(((PageBean<SearchUserBean>) resultBean.getRetinfo()).getCount()) && Integer.parseInt(((PageBean<SearchUserBean>) resultBean.getRetinfo()).getCount()) > 0) {
                    MessageDetailActivity.this.handlePageResult(resultBean);
                } else {
                    // Only the fans list warns with a toast that there is nothing new before it
                    // sets the load state.
                    ToastUtils.showToast(MessageDetailActivity.this,
                            getResources().getString(R.string.tip_no_update));
                    adapter.setLoadState(1, true);
                }
            } else {
                ToastUtils.showToast(MessageDetailActivity.this,
                        getResources().getString(R.string.tip_server_err));
            }

            titleView.setText("新增粉丝");
            // Runs at the end of every response here too, as in the other two lists.
            MessageDetailActivity.this.finishLoading();
        }
    };
}
