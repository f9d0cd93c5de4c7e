/*
 * Shows the user's questions in two fixed tabs, unsolved and solved, each backed by a
 * UserQuesFragment page in a ViewPager. The layout comes from getLayoutId, and initData sets up
 * the toolbar first and then the tabs, both working through the bound view fields, so those fields
 * must be bound before initData runs. The two pages use the same fragment class and the same
 * request type and differ only in the isBest argument.
 */
package com.icbc.dcc.issp.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.user.PageItem;
import com.icbc.dcc.issp.user.adapter.UserPagerAdapter;
import com.icbc.dcc.issp.user.fragments.UserQuesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问
 */

public class UserQuesActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tb_quesTabs)
    TabLayout tabs;
    @Bind(R.id.vp_quesager)
    ViewPager vp;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_ques;
    }

    @Override
    protected void cancelPendingRequests() {

    }

    @Override
    protected void initData() {
        setupToolbar();
        setupTabs();
    }

    /**
     * Only a view with id ll_about is handled, opening the profile screen; clicks on any other id
     * fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about: {
                startActivity(new Intent(this, UserProfileActivity.class));
            }
            break;
        }
    }


    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        titles.add("未解决");
        titles.add("已解决");
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are added in the same order as the titles, so index 0 is unsolved and index 1 is
        // solved.
        tabs.addTab(tabs.newTab().setText(titles.get(0)));
        tabs.addTab(tabs.newTab().setText(titles.get(1)));
        // 未解决、已解决两个Tab页的请求参数
        Bundle unsolvedArgs = new Bundle();
        unsolvedArgs.putString("type", "problem_added");
        // Only isBest differs between the two bundles: "no" goes to the unsolved tab and "yes" to
        // the solved tab, per the request-parameter note above.
        unsolvedArgs.putString("isBest", "no");

        Bundle solvedArgs = new Bundle();
        solvedArgs.putString("type", "problem_added");
        solvedArgs.putString("isBest", "yes");

        // Page order matches the titles list, so position 0 gets the unsolved arguments and
        // position 1 the solved ones.
        final PageItem[] pageItem = new PageItem[]{
                new PageItem(UserQuesFragment.class, unsolvedArgs),
                new PageItem(UserQuesFragment.class, solvedArgs),
        };
        final UserPagerAdapter pagerAdapter = new UserPagerAdapter(this, getSupportFragmentManager(), pageItem, titles);
        vp.setAdapter(pagerAdapter);
        // 设置tabs
        tabs.setupWithViewPager(vp);
        // setupWithViewPager ties tab selection to page swipes, and the tabs are then refreshed
        // from the adapter's page titles.
        tabs.setTabsFromPagerAdapter(pagerAdapter);
    }

    private void setupToolbar() {
        tvBarTitle.setText("我的提问");
        // mToolbar must be installed as the support action bar before getSupportActionBar returns
        // it for the title and up-button calls below.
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
}
