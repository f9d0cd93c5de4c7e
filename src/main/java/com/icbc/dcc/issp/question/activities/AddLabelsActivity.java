/*
 * Lets the user tick labels in a tree list and hands the chosen ones back to the calling screen.
 * isValidIntent reads the selection limit and any preselected labels from the extras, and initData
 * finds the RecyclerView. setup needs both: it wires the toolbar, builds the LabelAdapter and
 * fills it through loadLabels from the file cache stored under "label_all". The confirm button,
 * the toolbar back icon and the back key all compare the adapter's checked count with
 * maxLabelCount before leaving. Results go back as an ArrayList<LabelSearchBean> under
 * "checked_label", the same key the extras are read from.
 */
package com.icbc.dcc.issp.question.activities;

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
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.LabelForSelectBean;
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.cache.ObjectFileStore;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.question.adapter.LabelAdapter;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.multilevel.treelist.Node;

import java.util.ArrayList;
import java.util.List;

public class AddLabelsActivity extends BaseActivity implements LabelAdapter.OnExpandListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;

    @Bind(R.id.toolbar_next)
    Button btnNext;

    @Bind(R.id.toolbar_sub_title)
    TextView tvSubTitle;

    // 控制展开所有树形节点
    Boolean expandAll = false;

    Boolean multiSelect = true;

    private RecyclerView labelRecyclerView;

    /**
     * Only read when expandAll is false; if it is not null, it is added to the adapter ahead of
     * the loaded nodes.
     */
    private Node preselectedNode;

    /**
     * Tag that cancelPendingRequests passes to RequestManager to drop this screen's queued
     * requests.
     */
    private String TAG = AddLabelsActivity.class.getSimpleName();

    // 标签列表
    private List<Node> nodeList = new ArrayList<>();

    // 选中标签提示框
    private CommonDialog confirmDialog;

    /**
     * Created in setup. Every exit path and loadLabels read or change the tree selection through
     * it, so none of them can run before setup.
     */
    private LabelAdapter labelAdapter;

    // 已选标签
    private List<LabelSearchBean> checkedLabels = new ArrayList<>();

    /**
     * Selection limit. It starts at 0 and is set to 5 in isValidIntent when the intent carries
     * extras, as NewQuesStepOneActivity's always does. Every exit path compares the
     * labelAdapter.getCheckedNodes() count against it.
     */
    private int maxLabelCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty, so expanding a node loads nothing further from this activity.
     */
    @Override
    public void onExpand(Node node) {
    }

    @Override
    protected boolean isValidIntent(Bundle extras) {
        if (extras != null) {
            // The limit becomes 5 only when extras exist. With no extras it stays 0: for example,
            // one ticked label makes every exit path show the too-many toast, and only an empty
            // selection can leave.
            maxLabelCount = 5;
            // Replaces the empty default list with the caller's preselected labels. The extra is
            // cast to ArrayList<LabelSearchBean>, the type that the exit paths put back under this
            // key.
            checkedLabels = (ArrayList<LabelSearchBean>) extras.get("checked_label");
        }
        return super.isValidIntent(extras);
    }

    @Override
    protected void initData() {
        super.initData();
        // Looked up by hand rather than bound. setup uses it, so initData has to run first.
        labelRecyclerView = (RecyclerView) findViewById(R.id.rv_whole_labels);
    }

    @Override
    protected void setup() {
        super.setup();
        // The click listeners set here read labelAdapter only when clicked, so wiring them before
        // the adapter is created below does not fail.
        setupToolbar("选择标签", "确定", View.VISIBLE);
        // 设定行内容布局(设定标签布局风格)
        labelRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 初始化树形适配器
        labelAdapter = new LabelAdapter(labelRecyclerView, this, nodeList, 2, R.mipmap.ic_tree_expand, R.mipmap.ic_tree_up);
        // The limit and preselected labels go to the adapter before it is attached and before any
        // node is loaded.
        labelAdapter.setMaxSelect(maxLabelCount);
        labelAdapter.setLabels(checkedLabels);
        labelRecyclerView.setAdapter(labelAdapter);
        // Set before loadLabels so the cached labels take the expand-all branch, the only branch
        // that ticks the preselected labels.
        expandAll = true;
        // Fills the adapter from the file cache only.
        loadLabels();
    }

    /**
     * 标题栏设置
     *
     * @param title 标题
     * @param buttonTxt 按钮文字
     * @param btnVisible 按钮可见性
     */
    private void setupToolbar(String title, String buttonTxt, int btnVisible) {
        tvBarTitle.setText(title);
        btnNext.setText(buttonTxt);
        btnNext.setVisibility(btnVisible);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm path: with the limit at 5, six ticked labels show the toast and keep the
                // screen open, while three return three beans. Unlike the back paths, zero ticked
                // labels still return RESULT_OK with an empty list.
                if (labelAdapter.getCheckedNodes().size() > maxLabelCount) {
                    ToastUtils.showToast(AddLabelsActivity.this, getResources().getString(R.string.tip_label_more_than_five));
                } else {
                    ArrayList<Node> list = labelAdapter.getCheckedNodes();

                    ArrayList<LabelSearchBean> labelList = new ArrayList<LabelSearchBean>();
                    // Each ticked Node becomes a LabelSearchBean carrying only its id, converted
                    // to a string, and its name.
                    for (Node node : list) {
                        LabelSearchBean labelBean = new LabelSearchBean();
                        labelBean.setLabelId(node.getId().toString());
                        labelBean.setName(node.getName());
                        labelList.add(labelBean);
                    }

                    Intent intent = new Intent();
                    // Same key and list type that isValidIntent reads, so the returned list can be
                    // passed in again as the preselection.
                    intent.putExtra("checked_label", labelList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        setSupportActionBar(mToolbar);
        // Blank action-bar title, so only tvBarTitle shows the heading.
        getSupportActionBar().setTitle("");
        // 设置左上角返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选择标签超过限定数量，不允许返回
                if (labelAdapter.getCheckedNodes().size() > maxLabelCount) {
                    ToastUtils.showToast(AddLabelsActivity.this, getResources().getString(R.string.tip_label_more_than_five));
                    // 无选择标签，直接返回
                } else if (labelAdapter.getCheckedNodes().size() == 0) {
                    // Finishing without setResult leaves the caller with RESULT_CANCELED.
                    finish();
                    // 选择标签未超过限定数量
                } else {
                    // A new dialog is built on each press. The field keeps the latest one so that
                    // cancelListener and the positive button can dismiss it.
                    confirmDialog = new CommonDialog(AddLabelsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    confirmDialog.setDialogMessage(getResources().getString(R.string.tip_add_label));
                    // Declining dismisses the dialog and finishes without a result, so the ticked
                    // labels are discarded.
                    confirmDialog.setNegativeListener(cancelListener);
                    confirmDialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the ticks again at click time, then builds the same result as
                            // the confirm button.
                            ArrayList<Node> list = labelAdapter.getCheckedNodes();
                            ArrayList<LabelSearchBean> labelList = new ArrayList<LabelSearchBean>();
                            for (Node node : list) {
                                LabelSearchBean labelBean = new LabelSearchBean();
                                labelBean.setLabelId(node.getId().toString());
                                labelBean.setName(node.getName());
                                labelList.add(labelBean);
                            }

                            Intent intent = new Intent();
                            intent.putExtra("checked_label", labelList);
                            setResult(RESULT_OK, intent);
                            finish();
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
    }

    /**
     * Same three-way check as the toolbar back icon. super is never called, so the back key closes
     * the screen only through these finish calls.
     */
    @Override
    public void onBackPressed() {
        // 选择标签超过限定数量，不允许返回
        if (labelAdapter.getCheckedNodes().size() > maxLabelCount) {
            ToastUtils.showToast(AddLabelsActivity.this, getResources().getString(R.string.tip_label_more_than_five));
            // 无选择标签，直接返回
        } else if (labelAdapter.getCheckedNodes().size() == 0) {
            finish();
            // 选择标签未超过限定数量
        } else {
            confirmDialog = new CommonDialog(AddLabelsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            confirmDialog.setDialogMessage(getResources().getString(R.string.tip_add_label));
            confirmDialog.setNegativeListener(cancelListener);
            confirmDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<Node> list = labelAdapter.getCheckedNodes();
                    ArrayList<LabelSearchBean> labelList = new ArrayList<LabelSearchBean>();
                    for (Node node : list) {
                        LabelSearchBean labelBean = new LabelSearchBean();
                        labelBean.setLabelId(node.getId().toString());
                        labelBean.setName(node.getName());
                        labelList.add(labelBean);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("checked_label", labelList);
                    setResult(RESULT_OK, intent);
                    finish();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    // 加载标签
    private void loadLabels() {
        // 从缓存中获取标签
        ResultBean<PageBean<LabelForSelectBean>> bean =
                (ResultBean<PageBean<LabelForSelectBean>>) ObjectFileStore.loadObject(getApplicationContext(),"label_all");
        // If nothing is cached, nothing changes and no message appears. A cached but unsuccessful
        // result shows its retmsg instead.
        if (bean != null && bean.isSuccess()) {
            // Cleared so that reloading does not duplicate labels in nodeList.
            nodeList.clear();
            // 全部展开时
            if (expandAll) {
                // Each flat cached label becomes a level-1 Node that keeps its parent id, so the
                // parent links stay in the data given to the adapter.
                for (LabelForSelectBean labelBean : bean.getRetinfo().getList()) {
                    Node node = new Node();
                    node.setpId(labelBean.getParentId());
                    node.setId(labelBean.getLabelId());
                    node.setName(labelBean.getName());
                    node.setLevel(1);
                    nodeList.add(node);
                }

                // Matching runs after this call and walks labelAdapter.getAllNodes(), not nodeList. Ids are
                // compared as strings, and TextUtils.equals tolerates null on either side.
                labelAdapter.addDataAll(nodeList, 1, false);

                //  检查已选标签
                for (LabelSearchBean labelBean : checkedLabels) {
                    // Every node whose id equals a preselected id gets ticked. For example, two
                    // preselected labels against forty nodes take eighty comparisons, and an id
                    // shared by several nodes ticks each of them.
                    for (Node node : labelAdapter.getAllNodes()) {
                        if (TextUtils.equals(labelBean.getLabelId(), node.getId().toString())) {
                            node.setChecked(true);
                        }
                    }
                }

                // Redrawn after ticking so the restored checks show.
                labelAdapter.notifyDataSetChanged();
            // 否则不全部展开
            } else {
                if (preselectedNode != null) {
                    labelAdapter.addData(preselectedNode);
                }
                // Appends after the nodes the adapter already holds, using its current count as
                // the insert position.
                labelAdapter.addData(labelAdapter.getAllNodesCount(), nodeList, false);
                labelAdapter.notifyDataSetChanged();
            }
        } else if (bean != null) {
            ToastUtils.showToast(AddLabelsActivity.this, bean.getRetmsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_labels;
    }

    /**
     * Acts only while the dialog is showing, so a dialog that is already closed does not finish
     * the screen.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                finish();
            }
        }
    };

    @Override
    protected void cancelPendingRequests() {
        // Drops every queued request tagged with this screen's TAG.
        RequestManager.getInstance().cancelTagged(TAG);
    }

    /**
     * 标签查询结果监听类
     */
    ResponseListener loadCallback = new ResponseListener() {

        @Override
        public void onSuccess(Object response) {
            ResultBean<PageBean<Node>> bean =
            		JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<PageBean<Node>>>(){});
            // Replaces nodeList with the server's nodes. Unlike the cached path, no preselected
            // labels are ticked afterwards.
            if (bean != null && bean.isSuccess()) {
                nodeList.clear();
                nodeList.addAll(bean.getRetinfo().getList());

                // 需要全展开时
                if (expandAll) {
                    // Flattens every node to level 1 before adding, as the cached path does.
                    for (Node node : nodeList) {
                        node.setLevel(1);
                    }
                    labelAdapter.addDataAll(nodeList, 1, false);
                    labelAdapter.notifyDataSetChanged();
                } else {
                    if (preselectedNode != null) {
                        labelAdapter.addData(preselectedNode);
                    }
                    labelAdapter.addData(labelAdapter.getAllNodesCount(), nodeList, false);
                    labelAdapter.notifyDataSetChanged();
                }
            } else if (bean != null) {
                ToastUtils.showToast(AddLabelsActivity.this, bean.getRetmsg());
            }
        }

        @Override
        public void onError(VolleyError error) {
            // Every network failure shows the same generic server-error toast.
            ToastUtils.showToast(AddLabelsActivity.this, getResources().getString(R.string.tip_server_err));
        }
    };

    /**
     * 保存结果监听类
     */
    ResponseListener saveCallback = new ResponseListener() {
        @Override
        public void onSuccess(Object response) {
            ResultBean bean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean>(){});
            // On success the screen shows a toast, opens MainActivity and closes itself.
            if (bean.isSuccess()) {
                ToastUtils.showToast(AddLabelsActivity.this,getResources().getString(R.string.tip_add_follow_success));
                Intent intent = new Intent(AddLabelsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else if (Integer.parseInt(bean.getRetcode()) == ResultBean.RESULT_TOKEN_ERROR) {
                ToastUtils.showToast(AddLabelsActivity.this, bean.getRetmsg());
            }
        }

        @Override
        public void onError(VolleyError error) {

        }
    };
}
