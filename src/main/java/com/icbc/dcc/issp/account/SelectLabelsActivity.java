/*
 * Lets the user pick interest labels from a tree and follow them. setup builds the title bar and
 * the tree adapter over the shared nodes list, then calls loadLabelTree. loadLabelTree builds
 * nodes from the result cached under "label_all". When that cache is missing or unsuccessful, it
 * requests the tree, and loadCallback saves the response and calls loadLabelTree again. The next
 * button sends the ids of checked nodes, and submitCallback opens MainActivity on success. The
 * adapter calls onLabelSelected, which changes how later loads feed the adapter.
 */
package com.icbc.dcc.issp.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.icbc.dcc.issp.account.adapter.LabelTreeAdapter;
import com.icbc.dcc.issp.cache.ObjectFileStore;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.LabelForSelectBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;
import com.multilevel.treelist.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLabelsActivity extends BaseActivity implements LabelTreeAdapter.LabelSelectListener {
    private RecyclerView labelsRecycler;
    private LabelTreeAdapter treeAdapter;
    /**
     * Starts false and is set true in setup before the first load. onLabelSelected sets it back to
     * false. loadLabelTree reads it to choose between addDataAll and addData.
     */
    Boolean isListMode = false;
    /**
     * Holds the state that the next tap on the sub-title applies to all nodes. It starts true, so
     * the first tap checks everything.
     */
    Boolean selectAllPending = true;
    private String selectedLabelId;
    /**
     * Holds the node last reported by onLabelSelected. When not in list mode, loadLabelTree adds
     * it to the adapter ahead of the loaded nodes.
     */
    private Node selectedNode;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.toolbar_title) TextView tvBarTitle;
    @Bind(R.id.toolbar_next) Button btnNext;
    @Bind(R.id.toolbar_sub_title) TextView tvSubTitle;
    /**
     * Tags every request sent from here, so that cancelPendingRequests can cancel them as a group.
     */
    private String logTag = SelectLabelsActivity.class.getSimpleName();


    /**
     * The same list instance is given to the adapter and refilled by loadLabelTree.
     */
    private List<Node> nodes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // setup dereferences labelsRecycler, so this lookup has to run before it.
        labelsRecycler = (RecyclerView) findViewById(R.id.rv_whole_labels);
    }

    @Override
    protected void setup() {
        super.setup();
        setupTitleBar("选择您感兴趣的标签", "下一步", View.VISIBLE);
        labelsRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The adapter casts its context to LabelSelectListener, which works because this activity
        // implements it. The arguments 2 and the two mipmaps are the default expand level and the
        // expand and collapse icons.
        treeAdapter = new LabelTreeAdapter(labelsRecycler, this, nodes, 2, R.mipmap.ic_tree_expand, R.mipmap.ic_tree_up);
        labelsRecycler.setAdapter(treeAdapter);
        // Set before loadLabelTree so that the first build replaces the adapter data through
        // addDataAll.
        isListMode = true;
        loadLabelTree();

    }

    private void setupTitleBar(String title, String buttonText, int nextButtonVisibility) {
        tvBarTitle.setText(title);
        btnNext.setText(buttonText);
        btnNext.setVisibility(nextButtonVisibility);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When getCheckedNodes() yields no nodes, nothing is submitted and the select-label tip is shown
                // instead.
                if (treeAdapter.getCheckedNodes().size() == 0)
                    ToastUtils.showToast(SelectLabelsActivity.this, getResources().getString(R.string.tip_select_label));
                else {
                    Map<String, String> paramsMap = new HashMap<>();
                    // The request carries the session's token and user id, with fixed values
                    // marking it as a label follow.
                    paramsMap.put("tokenId", UserSession.getTokenId());
                    paramsMap.put("userId", UserSession.getUserId());
                    paramsMap.put("followType", "label");
                    paramsMap.put("type", "follow_yes");

                    JSONArray labelArray = new JSONArray();
                    for (Node node : treeAdapter.getCheckedNodes()) {
                        JSONObject labelObj = new JSONObject();
                        try {
                            labelObj.put("id", TextUtils.isEmpty(node.getId().toString()) ? "" : node.getId().toString());
                            labelArray.put(labelObj);
                        } catch (JSONException ignore) {
                        }
                    }
                    // For two checked nodes with ids 12 and 15, followId becomes
                    // [{"id":"12"},{"id":"15"}].
                    paramsMap.put("followId", labelArray.toString());
                    // 提交标签
                    RequestManager.getInstance().enqueueGetInitB(logTag,
                            "https://service.example/portal/servlet?action=issp_prob_manage.flowc&flowActionName=issp_follow_server_op",
                            submitCallback, paramsMap);

                }
            }
        });
        // The action-bar title is cleared because tvBarTitle shows the title. The navigation icon
        // is removed even though home-as-up is enabled.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(null);
        tvSubTitle.setVisibility(View.VISIBLE);
        tvSubTitle.setText("全选");
        tvBarTitle.setText(title);
        tvSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the pending state to every node from getAllNodes(). With no rows nothing is
                // changed, but the text and the flag still flip.
                if (treeAdapter.getItemCount() > 0) {
                    for (Node node : treeAdapter.getAllNodes()) {
                        treeAdapter.setChecked(node, selectAllPending);
                    }
                }
                // Trace: the first tap checks all nodes, swaps the text and sets the flag to
                // false. The second tap unchecks them and restores the text.
                if (selectAllPending)
                    tvSubTitle.setText("取消全选");
                else tvSubTitle.setText("全选");
                selectAllPending = !selectAllPending;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back only shows the tip. The screen is left only through the
        // successful-submit path.
        ToastUtils.showToast(this, getResources().getString(R.string.tip_select_label));
    }

    private void loadLabelTree() {
        ResultBean resultBean = (ResultBean) ObjectFileStore.loadObject(getApplicationContext(), "label_all");
        if (resultBean == null || !resultBean.isSuccess()) {
            // On a fresh install the cache may still be on its way: the tree is fetched here too.
            Map<String, String> param = new HashMap<>();
            param.put("tokenId", UserSession.getTokenId());
            param.put("userId", UserSession.getUserId());
            param.put("type", "label_all");
            param.put("updateTime", "0");
            RequestManager.getInstance().enqueueGetInitB(logTag,
                    "https://service.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_query_label_all",
                    loadCallback, param);
        } else {
            // The cached retinfo is assumed to be a PageBean whose list holds LabelForSelectBean
            // items.
            PageBean labelPageBean = (PageBean) resultBean.getRetinfo();
            // An empty list leaves both nodes and the adapter unchanged.
            if (labelPageBean.getList().size() > 0) {
                // Clearing first keeps a repeated load, such as the one from loadCallback, from
                // duplicating entries.
                nodes.clear();
                for (LabelForSelectBean labelForSelect : (List<LabelForSelectBean>) labelPageBean.getList()) {
                    Node node = new Node();
                    node.setpId(labelForSelect.getParentId());
                    node.setId(labelForSelect.getLabelId());
                    node.setName(labelForSelect.getName());
                    // Every node starts at level 1. The hierarchy comes from the parent id and id
                    // pairs.
                    node.setLevel(1);
                    nodes.add(node);
                }
                // In list mode the adapter is reset from nodes. Otherwise selectedNode is handed
                // to the adapter first, then the nodes are passed along with treeAdapter.getAllNodesCount().
                if (isListMode)
                    treeAdapter.addDataAll(nodes, 1, true);
                else {
                    treeAdapter.addData(selectedNode);
                    treeAdapter.addData(treeAdapter.getAllNodesCount(), nodes, true);

                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_labels;
    }

    @Override
    protected void cancelPendingRequests() {
        // Cancels every request still queued under logTag.
        RequestManager.getInstance().cancelTagged(logTag);
    }

    /**
     * Handles the reply to the follow request. Success shows a tip, opens MainActivity and
     * finishes this screen.
     */
    ResponseListener submitCallback = new ResponseListener() {
        @Override
        public void onSuccess(Object response) {
            ResultBean resultBean = JsonHelper.getInstance().parse(
                    response.toString(), new TypeReference<ResultBean>() {
            });
            if (resultBean.isSuccess()) {
                ToastUtils.showToast(SelectLabelsActivity.this, getResources().getString(R.string.tip_add_follow_success));
                Intent intent = new Intent(SelectLabelsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // retcode must be numeric here, because parseInt throws on any other text. Only
                // the token-error code shows the server's message; 200 and any other code do
                // nothing.
                int retCode = Integer.parseInt(resultBean.getRetcode());
                switch (retCode) {
                    case 200:
                        break;
                    case ResultBean.RESULT_TOKEN_ERROR:
                        ToastUtils.showToast(SelectLabelsActivity.this, resultBean.getRetmsg());
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(VolleyError error) {

        }
    };

    /**
     * Caches the label tree fetched by loadLabelTree and builds the tree from it.
     */
    ResponseListener loadCallback = new ResponseListener() {

        @Override
        public void onError(VolleyError error) {
            ToastUtils.showToast(SelectLabelsActivity.this, getResources().getString(R.string.tip_server_err));
        }

        @Override
        public void onSuccess(Object response) {
            ResultBean<PageBean<LabelForSelectBean>> labels = JsonHelper.getInstance().parse(response.toString(),
                    new TypeReference<ResultBean<PageBean<LabelForSelectBean>>>() {
                    });
            // A null parse, a failure flag or an empty list all show the server-error tip, and
            // nothing is cached.
            if (labels == null || !labels.isSuccess() || labels.getRetinfo().getList().isEmpty()) {
                ToastUtils.showToast(SelectLabelsActivity.this, getResources().getString(R.string.tip_server_err));
            } else {
                // After the save, loadLabelTree finds a successful cached result and builds the
                // tree from it instead of requesting again.
                ObjectFileStore.saveObject(getApplicationContext(), labels, "label_all");
                loadLabelTree();
            }
        }
    };

    /**
     * Invoked from LabelTreeAdapter when an expand toggle passes its isRoot() and isExpand() checks. It
     * switches later loads out of list mode and keeps the node for them.
     */
    @Override
    public void onLabelSelected(Node node) {
        isListMode = false;
        selectedLabelId = node.getId().toString();
        selectedNode = node;
    }
}
