/*
 * Hosts the app's main screen: a NavFragment drives the bottom tab bar and reports tab changes
 * back here, where the header, toolbar and search bar are reconfigured for each tab. Incoming
 * intents pick the starting tab by their action and open LoginActivity when no login state is
 * stored. Requests sent through this activity carry TAG so they can be cancelled together. Back
 * presses go first to registered listeners and then to a press-twice-to-exit check.
 */
package com.icbc.dcc.issp.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.icbc.dcc.issp.AppContext;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.AppPreferences;
import com.icbc.dcc.issp.account.LoginActivity;
import com.icbc.dcc.issp.base.ActionCallback;
import com.icbc.dcc.issp.base.BaseApplication;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.nav.NavFragment;
import com.icbc.dcc.issp.main.nav.NavigationButton;
import com.icbc.dcc.issp.search.searchhistory.view.SearchActivity;
import com.icbc.dcc.issp.update.VersionChecker;
import com.icbc.dcc.issp.user.activities.UserSetActivity;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity
        implements RequestSender, NavFragment.NavigationListener, EasyPermissions.PermissionCallbacks {
    /**
     * Uptime in milliseconds of the last back press that showed the exit toast; it starts at 0.
     */
    private long lastBackPressTime;

    public enum Tab {DYNAMIC, DISCOVER, NOTICE, MINE}

    @Bind(R.id.app_header)
    FrameLayout header;

    @Bind(R.id.bottom)
    LinearLayout bottom;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;

    @Bind(R.id.toolbar_next)
    Button btnNext;

    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;

    public static final String TAG = MainActivity.class.getSimpleName();
    private NavFragment navFragment;

    /**
     * onBackPressed asks these in list order, and the first listener that returns true consumes
     * the press.
     */
    private List<BackPressListener> backPressListeners = new ArrayList<>();

    public interface BackPressListener {
        boolean consumeBackPress();
    }

    /**
     * Shows the title in the custom TextView and blanks the action bar's own title so only one
     * title appears. setSupportActionBar must come before getSupportActionBar, which reads the bar
     * installed here. The up button is enabled but its icon is removed, so no navigation arrow is
     * drawn.
     */
    private void setupToolbar(String title,String btnNextText,int btnNextVisibility) {
        tvBarTitle.setText(title);
        btnNext.setText(btnNextText);
        btnNext.setVisibility(btnNextVisibility);
        // 以下设置Toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(null);
    }

    @Override
    public void send(String url, HashMap<String, String> params, ResponseListener listener) {
        // Each GET carries TAG so cancelPendingRequests can drop all of them in one call.
        RequestManager.getInstance().enqueueGet(TAG, url, listener, params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_ui;
    }

    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        final FragmentManager fm = getSupportFragmentManager();
        // navFragment is assigned only here, so handleIntent skips tab selection while it is still
        // null. init gives it the fragment manager, main_container as the place for tab content,
        // and this activity as its listener.
        navFragment = (NavFragment) fm.findFragmentById(R.id.fag_nav);
        navFragment.init(this, fm, R.id.main_container, this);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles the launching intent; later intents to a running instance arrive through
        // onNewIntent.
        handleIntent(getIntent(), true);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, false);
    }

    //根据Intent的action切换页面
    private void handleIntent(final Intent intent, final boolean launchTrigger) {
        // A null intent does nothing, not even the login check. Tab indices passed: ACTION_NOTICE
        // 3, ACTION_MINE 4, and ACTION_LOGIN or any other or missing action 1; ACTION_LOGIN also
        // asks for the message count.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("ACTION_NOTICE")) {
                if (navFragment != null) {
                    navFragment.selectTab(3);
                }
            } else if (action != null && action.equals("ACTION_MINE")) {
                //我的页面
                if (navFragment != null) {
                    navFragment.selectTab(4);
                }
            } else if (action != null && action.equals("ACTION_EXIT")) {//退出程序
                // Returns before the login check, so exiting never opens LoginActivity.
                finish();
                return;
            } else if (action != null && action.equals("ACTION_LOGIN")) {
                if (navFragment != null) {
                    navFragment.selectTab(1);
                    navFragment.requestMessageCount();
                }
            } else {
                if (navFragment != null) {
                    navFragment.selectTab(1);
                }
            }
            //启动登录页面
            if (!TextUtils.isEmpty(UserSession.getLoginState()) && !TextUtils.equals(UserSession.getLoginState(), "0")) {
            } else {
                // Reached when the stored login state is empty or equals "0"; any other value
                // counts as logged in and the empty branch leaves the page as it is.
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
            }
        }
    }

    @Override
    public void onTabSelected(final Tab tab) {
        switch (tab) {
            // DYNAMIC and DISCOVER let the header scroll away and snap back as soon as the user
            // scrolls up, and show the clickable search bar instead of the toolbar.
            case DYNAMIC: //动态
                ((AppBarLayout.LayoutParams) header.getLayoutParams()).setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                mToolbar.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                rlSearch.setClickable(true);
                break;
            case DISCOVER: //发现
                ((AppBarLayout.LayoutParams) header.getLayoutParams()).setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                mToolbar.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                rlSearch.setClickable(true);
                break;
            case NOTICE: //通知
                ((AppBarLayout.LayoutParams) header.getLayoutParams()).setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                // Same scrolling header as the first two tabs, but with a titled toolbar instead
                // of the search bar, and no next button.
                mToolbar.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                rlSearch.setClickable(false);
                setupToolbar("消息", "", View.GONE);
                break;
            case MINE: //我的
                // Moves the bottom bar back to its resting position, and scroll flags of 0 keep
                // the header pinned on this tab.
                bottom.setTranslationY(0);
                mToolbar.setVisibility(View.VISIBLE);
               ((AppBarLayout.LayoutParams) header.getLayoutParams()).setScrollFlags(0);
                rlSearch.setVisibility(View.GONE);
                rlSearch.setClickable(false);
                setupToolbar("我的", "设置", View.VISIBLE);
                // The listener is set again each time this tab is selected; it opens
                // UserSetActivity with the current user id under "user_id".
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, UserSetActivity.class);
                        intent.putExtra("user_id", UserSession.getUserId());
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public void onTabReselected(final NavigationButton navButton) {
        Fragment fragment = navButton.getFragment();
        // Lets the shown tab fragment react to a second tap when it implements ActionCallback;
        // fragments that do not are ignored.
        if (fragment != null && fragment instanceof ActionCallback) {
            final ActionCallback actionCallback = (ActionCallback) fragment;
            actionCallback.onAction();
        }
    }

    @Override
    protected void setup() {
        super.setup();
        // Starts a version check after the base setup, passing TAG to the checker.
        checkUpdate();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Stores the location permission as off when any denied permission other than
        // READ_EXTERNAL_STORAGE is in the list; a denial of only READ_EXTERNAL_STORAGE leaves the
        // stored value unchanged.
        for (String perm : perms) {
            if (!perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AppPreferences.saveLocationPermission(getApplicationContext(), false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request in RequestManager, not only those carrying TAG.
        RequestManager.getInstance().cancelAll();
    }

    @Override
    public void onBackPressed() {
        for (BackPressListener listener : backPressListeners) {
            if (listener.consumeBackPress()) {
                return;
            }
        }
        // KEY_DOUBLE_CLICK_EXIT defaults to true; when it is false a single press closes the
        // activity.
        if (!BaseApplication.getBooleanPref("KEY_DOUBLE_CLICK_EXIT", true)) {
            finish();
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // A second press within 3 seconds finishes: a first press at uptime 10000 stores 10000 and
        // shows the toast, a press at 12500 gives 2500 < 3000 and finishes, while a press at 13500
        // gives 3500 and restarts the window with a new toast.
        if (uptimeMillis - lastBackPressTime < 3000) {
            finish();
        } else {
            lastBackPressTime = uptimeMillis;
            Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 版本检测
     */
    private void checkUpdate() {
        VersionChecker versionChecker = new VersionChecker(this, false);
        versionChecker.checkUpdate(TAG);
        if (!AppContext.getBooleanPref("KEY_CHECK_UPDATE", true)) {
        }
    }
}
