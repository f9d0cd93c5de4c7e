/*
 * Settings screen of the user centre: it shows the current cache size, clears caches after a
 * confirmation dialog, opens the about screen and logs out. onResume recomputes the cache size
 * each time the screen returns, and the clear-cache confirm listener recomputes it right after
 * clearing. Logging out clears search history through the presenter, posts a logout request
 * carrying the session token and user id, and finishes this activity at once. When the reply
 * arrives, responseListener resets the stored token to "0" and opens MainActivity on success, or
 * shows a server-error toast.
 */
package com.icbc.dcc.issp.user.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.AppContext;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.search.searchhistory.presenter.SearchPresenter;
import com.icbc.dcc.issp.search.searchhistory.presenter.SearchPresenterImpl;
import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecord;
import com.icbc.dcc.issp.search.searchhistory.view.SearchHistoryView;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.FileUtil;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Function:个人中心设置页
 */
public class UserSetActivity extends BaseActivity implements View.OnClickListener, SearchHistoryView {

    @Bind(R.id.ll_about)
    LinearLayout llAbout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.btn_Logout)
    Button logout;
    @Bind(R.id.ll_clean)
    LinearLayout llCleanCache;
    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;

    /**
     * Assigned in onCreate with this activity as both context and view; this screen uses it only
     * to clear search history when logout is confirmed.
     */
    private SearchPresenter searchHistoryPresenter;

    /**
     * Holds the most recent clear-cache dialog so the shared cancel and confirm listeners can
     * dismiss it; it stays null until the clear-cache row is first tapped.
     */
    private CommonDialog dialog;


    /**
     * 取消
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The null and isShowing checks let this run harmlessly when no dialog exists or it
            // has already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    /**
     * 清除缓存
     */
    private View.OnClickListener cleanCacheListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Caches are cleared before the size is recomputed, so the label shows the total left
            // after clearing.
            AppContext.getInstance().clearCaches();
            updateCacheSize();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Adds up the sizes of the internal files directory, the internal cache directory and, on API
     * 8 or later, the external cache directory, then shows the total. The files directory is
     * counted too, not only the caches.
     */
    private void updateCacheSize() {
        // 获取系统缓存
        String hasCache = "0KB";
        // 内部缓存
        File fileInternal = getFilesDir();
        long totalSize = 0;
        totalSize += FileUtil.getDirSize(fileInternal);
        File cacheInternal = getCacheDir();
        totalSize += FileUtil.getDirSize(cacheInternal);

        // getExternalCacheDir only exists from API 8, so the external cache is counted only on
        // devices at that level or later.
        if (AppContext.isApiLevelAtLeast(8)) {
            File fileExternal = getExternalCacheDir();
            totalSize += FileUtil.getDirSize(fileExternal);
        }
        // A zero total keeps the fixed "0KB" text; any positive total is formatted by
        // FileUtil.formatFileSize.
        if (totalSize > 0) {
            hasCache = FileUtil.formatFileSize(totalSize);
        }
        tvCacheSize.setText(hasCache);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchHistoryPresenter = new SearchPresenterImpl(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_set;
    }

    @Override
    protected void cancelPendingRequests() {
    }

    @Override
    protected void initData() {
        setupToolbar();
        llCleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and stored in the field, replacing the
                // reference that the shared listeners dismiss.
                dialog = new CommonDialog(UserSetActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                dialog.setDialogMessage(getResources().getString(R.string.tip_clean_cache));
                dialog.setNegativeListener(cancelListener);
                dialog.setPositiveListener(cleanCacheListener);
                dialog.show();
            }
        });
        llAbout.setOnClickListener(this);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout dialog is a final local so its own listeners can dismiss it without
                // touching the shared dialog field.
                final CommonDialog logoutDialog = new CommonDialog(UserSetActivity.this);
                logoutDialog.setDialogMessage("确认退出账号？");
                //退出账号确认弹框
                logoutDialog.setNegativeListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logoutDialog.dismiss();
                            }
                        }
                );
                logoutDialog.setPositiveListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Search history is cleared before the request is sent, whatever
                                // the server later answers.
                                searchHistoryPresenter.onClearClicked();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("tokenId", UserSession.getTokenId());
                                params.put("userId", UserSession.getUserId());
                                params.put("type", "logout");
                                // The request is tagged with this class's simple name, and its
                                // reply goes to responseListener.
                                RequestManager.getInstance().enqueuePostIfReadyC(UserSetActivity.class.getSimpleName(),
                                        "https://portal.example/app/AppLoginControllerServlet",
                                        responseListener, params);
                                logoutDialog.dismiss();
                                // finish runs right after enqueuing, so responseListener handles
                                // the reply while this activity is already finishing.
                                finish();
                            }
                        }
                );
                logoutDialog.show();
            }
        });
    }

    /**
     * Parses the reply into a ResultBean. A null result or an unsuccessful one shows the
     * server-error tip; success overwrites the stored token with "0" in the private userData
     * preferences and opens MainActivity.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(Object response) {
            ResultBean resData = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean>() {
            });
            if (resData != null && resData.isSuccess()) {
                //清除用户信息
                SharedPreferences.Editor editor = getSharedPreferences("userData", MODE_PRIVATE).edit();
                editor.putString("token", "0");
                // apply saves the preference asynchronously, so starting MainActivity is not held
                // up by the disk write.
                editor.apply();
                Intent intentMain = new Intent(UserSetActivity.this, MainActivity.class);
                startActivity(intentMain);
            } else {
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.tip_server_err));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or HTTP failures show the same tip as an unsuccessful result.
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.tip_server_err));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so the label reflects files written while the screen was in
        // the background.
        updateCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about: {
                // The about row is the only view registered with this listener.
                startActivity(new Intent(this, UserAboutActivity.class));
            }
            break;
        }
    }

    private void setupToolbar() {
        tvBarTitle.setText("设置");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");//去掉actionbar默认的标题
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the activity, running any shared-element return
                // transition.
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * This screen shows no search list, so both search-history view callbacks do nothing.
     */
    @Override
    public void showRecords(ArrayList<SearchRecord> records) {

    }

    @Override
    public void onSearch(String query) {

    }

}
