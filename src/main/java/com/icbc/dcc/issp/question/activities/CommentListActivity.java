/*
 * Shows the paged comments for one answer and lets the user open the new-comment screen for that
 * answer. setup reads the answer id from the launching intent. initData wires the toolbar, the
 * adapter's listeners and the comment button. loadData sends the session token, user id, answer
 * id, an update-time cursor and a page size of 20, and handlePageResult keeps the cursor the
 * server returns so that the next non-refresh load continues from it, while a refresh always sends
 * "0".
 */
package com.icbc.dcc.issp.question.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.base.activities.BaseRecyclerViewActivity;
import com.icbc.dcc.issp.bean.CommentBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.question.adapter.CommentListAdapter;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

/**
 * 评论列表界面
 */
public class CommentListActivity extends BaseRecyclerViewActivity<CommentBean>
        implements BaseRecyclerAdapter.OnItemLongClickListener{


    /**
     * Tag for the request loadData enqueues; every instance of this screen shares it, and
     * cancelPendingRequests drops by it.
     */
    private final static String TAG = CommentListActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.btn_comment)
    Button btnComment;
    @Bind(R.id.recyclerView)
    RecyclerView rvCommentList;

    /**
     * Paging cursor sent as updateTime; it starts at "0", the same value a refresh sends, and each
     * result's update time overwrites it.
     */
    private String updateTime = "0";
    /**
     * Read from the "answer_id" extra in setup and passed on to the new-comment screen.
     */
    private String answerId;

    /**
     * True until handlePageResult has handled the first page.
     */
    private Boolean firstLoad = true;

    @Override
    protected boolean isValidIntent(@Nullable Bundle extras) {
        return super.isValidIntent(extras);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    /**
     * Hides the action bar's own title in favour of the title TextView and makes the back icon
     * finish the activity after any transition.
     */
    private void initToolbar() {
        tvBarTitle.setText("评论列表");
        //使用android.support.v7.widget.Toolbar
        setSupportActionBar(mToolbar);
        // Must follow setSupportActionBar, since only then does getSupportActionBar return the
        // toolbar's bar.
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
    protected void initData() {
        super.initData();
        initToolbar();
        // This activity is both the long-click and the click listener, and both handlers are
        // empty, so tapping a comment has no effect.
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemClickListener(this);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-comment screen gets the answer id, which is null if the extra was
                // absent, and the "comment_add" mode.
                Intent intent = new Intent(CommentListActivity.this, NewCommentActivity.class);
                intent.putExtra("answer_id", answerId);
                intent.putExtra("comment_type", "comment_add");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void setup() {
        super.setup();
        // getStringExtra returns null when the extra is missing; loadData then sends an empty
        // answerId instead.
        answerId = getIntent().getStringExtra("answer_id");
    }

    @Override
    public void loadData() {
        //标记是否下拉刷新
        String tmpTime = refreshing ? "0" : updateTime;
        //发送请求
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("answerId", TextUtils.isEmpty(answerId) ? "" : answerId);
        // On refresh "0" is sent whatever updateTime holds; otherwise the last returned update
        // time is sent, e.g. after a page that returned T, scrolling on sends T.
        params.put("updateTime", tmpTime);
        params.put("fetchNum", String.valueOf(20));
        // The reply goes to the base class's responseListener, and the request is tagged with TAG
        // so it can be cancelled.
        RequestManager.getInstance().enqueueGetInitE(TAG,
                "https://server.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_get_comment_list_op",
                responseListener, params);

    }

    @Override
    public void onItemClick(int position, long itemId) {
    }

    @Override
    protected void handlePageResult(ResultBean<PageBean<CommentBean>> result) {
        // The base class handles the page first and the cursor follows it. Only then is the
        // first-load flag cleared.
        super.handlePageResult(result);
        // The cursor comes from the result itself, so the next non-refresh loadData asks for what
        // follows this page.
        updateTime = result.getUpdateTime();
        if (firstLoad){
            firstLoad = false;
        }
    }

    @Override
    protected TypeReference getTypeReference() {
        // The anonymous subclass keeps the full generic type at runtime so that Jackson can build
        // ResultBean<PageBean<CommentBean>>.
        return new TypeReference<ResultBean<PageBean<CommentBean>>>() {};
    }

    @Override
    protected BaseRecyclerAdapter<CommentBean> createAdapter() {
        return new CommentListAdapter(this);
    }

    @Override
    public void onItemLongClick(int position, long itemId) {

    }

    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged(TAG);
    }

    ResponseListener dataCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {

        }

        @Override
        public void onSuccess(Object response) {
            // A reply whose count is above zero goes to handlePageResult; a count of zero shows
            // the server message and sets the adapter's load state.
            ResultBean<PageBean<CommentBean>> result =
                    JsonHelper.getInstance().parse(response.toString(), new TypeReference<
                            ResultBean<PageBean<CommentBean>>>() {});
            if(result.isSuccess()) {
                // Page and cursor are stored before the count check, so even an empty page moves
                // the cursor.
                pageBean = result.getRetinfo();
                updateTime = result.getUpdateTime();
                // count arrives as a string; parseInt throws NumberFormatException on a
                // non-numeric value, and "0" takes the else branch.
                if (Integer.parseInt(result.getRetinfo().getCount()) > 0) {
                    handlePageResult(result);
                } else {
                    ToastUtils.showToast(CommentListActivity.this,
                            result != null ? result.getRetmsg() :
                                    getResources().getString(R.string.tip_no_update));

                    // Load state code 1 with true is set when a page brings no comments.
                    adapter.setLoadState(1, true);
                }

            }else{
                ToastUtils.showToast(CommentListActivity.this, result.getRetmsg());
            }
        }
    };
}
