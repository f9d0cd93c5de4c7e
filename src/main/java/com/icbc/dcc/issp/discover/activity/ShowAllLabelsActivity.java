/*
 * Displays every label as an expandable tree built from a locally cached label result; no network
 * request is made. setup relies on initData having already found the recycler view. It configures
 * the list and the tree adapter, marks the adapter ready and then loads the cached labels into it.
 * The toolbar shows a fixed title with its right-hand button hidden.
 */
package com.icbc.dcc.issp.discover.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.LabelForSelectBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.cache.ObjectFileStore;
import com.icbc.dcc.issp.discover.adapter.LabelTreeAdapter;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.multilevel.treelist.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowAllLabelsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.toolbar_next)
    Button btnNext;
    @Bind(R.id.toolbar_sub_title)
    TextView tvSubTitle;
    /**
     * Found in initData rather than bound, and configured in setup. It stays null until initData
     * has run.
     */
    private RecyclerView rvLabels;
    private LabelTreeAdapter adapter;
    private Node parentNode;

    /**
     * Picks which of the two update paths loadLabels takes.
     */
    Boolean isAdapterReady = false;
    Boolean isNextEnabled = true;
    /**
     * Tag passed to cancelTagged when pending requests are cancelled.
     */
    private String pageTag = ShowAllLabelsActivity.class.getSimpleName();
    /**
     * Backing list for the tree. It is handed to the adapter in setup while still empty and
     * refilled by loadLabels.
     */
    private List<Node> labelNodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Looked up here so that rvLabels is already set when setup configures it.
        rvLabels = (RecyclerView) findViewById(R.id.rv_whole_labels);
    }

    @Override
    protected void setup() {
        super.setup();
        // An empty text combined with View.GONE removes the right-hand button from the toolbar
        // entirely.
        initToolbar("全部标签","",View.GONE);
        rvLabels.setLayoutManager(new LinearLayoutManager(this));
        // 2 is passed as the default expand level, and the two mipmap icons as the expanded and
        // collapsed icons.
        adapter = new LabelTreeAdapter(rvLabels, this, labelNodes, 2,R.mipmap.ic_tree_expand, R.mipmap.ic_tree_up);
        rvLabels.setAdapter(adapter);
        // Set before loadLabels so the loaded nodes go through adapter.addDataAll(labelNodes, 1, true).
        isAdapterReady = true;
        loadLabels();
    }

    /**
     * Applies the title and the right button's text and visibility. It then installs mToolbar as
     * the action bar with a back arrow that finishes the screen.
     */
    private void initToolbar(String title, String nextText, int nextVisibility) {
        tvBarTitle.setText(title);
        btnNext.setText(nextText);
        btnNext.setVisibility(nextVisibility);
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
        tvBarTitle.setText(title);
    }

    // Builds the label tree from the cached "label_all" result
    private void loadLabels() {
        // The generic part of this cast is not checked at runtime. The stored object only has to
        // be a ResultBean for this line to pass.
        ResultBean<PageBean<LabelForSelectBean>> labelAll = (ResultBean<PageBean<LabelForSelectBean>>) ObjectFileStore.loadObject(getApplicationContext(), "label_all");
        // A missing cache entry (null) leaves the tree empty without any message.
        if (labelAll != null && labelAll.isSuccess()) {
            // An empty cached list also leaves the current nodes untouched.
            if (labelAll.getRetinfo().getList().size() > 0) {
                // Cleared before rebuilding, so a repeated load does not append the same labels
                // twice.
                labelNodes.clear();
                for (LabelForSelectBean label : labelAll.getRetinfo().getList()) {
                    Node labelNode = new Node();
                    // Each node takes its pId from the label's parentId and its id from labelId;
                    // the tree links children to parents through these values.
                    labelNode.setpId(label.getParentId());
                    // the Serializable cast selects the id setter rather than the name setter
                    labelNode.setId(label.getLabelId());
                    labelNode.setName(label.getName());
                    // Every node built here starts at level 1.
                    labelNode.setLevel(1);
                    labelNodes.add(labelNode);
                }
                if(isAdapterReady){
                    // Example: with three cached labels, labelNodes holds three level-1 nodes, and
                    // all three go to the adapter in this one call.
                    adapter.addDataAll(labelNodes, 1, true);
                }else{
                    adapter.addData(parentNode);
                    adapter.addData(adapter.getAllNodesCount(), labelNodes, true);
                }
            }
        } else if (labelAll != null) {
            // Reached only when a cached result exists but reports failure; its retmsg is shown as
            // a toast.
            ToastUtils.showToast(ShowAllLabelsActivity.this, labelAll.getRetmsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_all_labels;
    }

    @Override
    protected void cancelPendingRequests() {
        // Cancels whatever is queued under pageTag. loadLabels itself enqueues no request.
        RequestManager.getInstance().cancelTagged(pageTag);
    }
}
