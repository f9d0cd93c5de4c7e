/*
 * Shows an about screen: a toolbar with a back arrow, the app's version name, and two clickable
 * rows, one of which starts a version check. The layout id picks the views that the binder fills,
 * and initData then wires them up, so it relies on binding having already run.
 */
package com.icbc.dcc.issp.user.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.update.VersionChecker;
import com.icbc.dcc.issp.util.AndroidUtils;

public class UserAboutActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = UserAboutActivity.class.getSimpleName();
    @Bind(R.id.toolbar_title) TextView tvBarTitle;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.ll_present) LinearLayout llPresent;
    @Bind(R.id.ll_checkVer) LinearLayout checkVersion;
    @Bind(R.id.tv_version_name) TextView tvVersName ;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Must contain every id bound in the fields above, or binding fails before initData can
        // use them.
        return R.layout.activity_user_about;
    }

    @Override
    protected void cancelPendingRequests() {

    }


    @Override
    protected void initData() {
        initToolbar();
        // The activity itself handles both rows, and onClick tells them apart by view id.
        checkVersion.setOnClickListener(UserAboutActivity.this);
        llPresent.setOnClickListener(UserAboutActivity.this);
        tvVersName.setText(AndroidUtils.getVersionName());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_present) {

        }else if (v.getId() == R.id.ll_checkVer) {
            // A new checker is built on each click, and TAG, the simple class name
            // "UserAboutActivity", is passed to checkUpdate.
            VersionChecker versionChecker = new VersionChecker(UserAboutActivity.this,false);
            versionChecker.checkUpdate(TAG);
        }
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        tvBarTitle.setText("关于");
        // setSupportActionBar must come before getSupportActionBar, which reads the toolbar
        // installed here; the empty title leaves tvBarTitle as the only visible title text.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen, running any exit transition first.
                supportFinishAfterTransition();
            }
        });
    }


}
