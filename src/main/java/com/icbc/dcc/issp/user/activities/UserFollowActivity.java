/*
 * Shows what the user follows as three tabbed pages, questions, people and labels, each a fragment
 * in a ViewPager under a toolbar with a back arrow. initData sets up the toolbar and then the tabs
 * and pager, using fields the binder must already have filled. The TabLayout is tied to the pager
 * so that swiping pages and tapping tabs stay in step.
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
import com.icbc.dcc.issp.user.fragments.UserFollowPersonFragment;
import com.icbc.dcc.issp.user.fragments.UserLabelFragment;
import com.icbc.dcc.issp.user.fragments.UserQuesFragment;

import java.util.ArrayList;
import java.util.List;

public class UserFollowActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tb_tabs) TabLayout tabs;
    @Bind(R.id.vp_viewpager) ViewPager vp;
    @Bind(R.id.toolbar_title) TextView tvBarTitle;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_follow;
    }

    @Override
    protected void cancelPendingRequests() {

    }

    @Override
    protected void initData() {
        initToolbar();
        initTabs();
    }

    @Override
    public void onClick(View v) {
        // Opens UserProfileActivity when the clicked view has the ll_about id.
        if(v.getId() == R.id.ll_about) {
            Intent intent = new Intent(UserFollowActivity.this,UserProfileActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 初始化tablayout
     */
    private void initTabs() {

        List<String> pageTitle = new ArrayList<>();
        pageTitle.add("问题");
        pageTitle.add("人物");
        pageTitle.add("标签");

        // MODE_FIXED shows all three tabs at once, with no scrolling.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText(pageTitle.get(0)));
        tabs.addTab(tabs.newTab().setText(pageTitle.get(1)));
        tabs.addTab(tabs.newTab().setText(pageTitle.get(2)));

        Bundle bundle = new Bundle();
        // Same fragment class as the answers screen, but with "problem_mine" as its "type", which
        // is what separates the two pages.
        bundle.putString("type","problem_mine");
        PageItem page1 = new PageItem(UserQuesFragment.class, bundle);

        // The people and label pages are built with a null argument bundle.
        PageItem page2 = new PageItem(UserFollowPersonFragment.class, null);
        PageItem page3 = new PageItem(UserLabelFragment.class, null);

        // The order must match pageTitle: index 0 pairs 问题 with the questions page, 1 pairs 人物
        // with the people page, and 2 pairs 标签 with the label page.
        PageItem[] pageItems = new PageItem[]{
                page1,
                page2,
                page3,
        };

        UserPagerAdapter pagerAdapter = new UserPagerAdapter(this,getSupportFragmentManager(),pageItems,pageTitle);
        vp.setAdapter(pagerAdapter);
        // setupWithViewPager links tab selection and page swipes, and setTabsFromPagerAdapter then
        // rebuilds the tab list from the adapter's page count and titles.
        tabs.setupWithViewPager(vp);
        tabs.setTabsFromPagerAdapter(pagerAdapter);

    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // setSupportActionBar runs before getSupportActionBar is read, and the blank action bar
        // title leaves this text as the visible title.
        tvBarTitle.setText("我的关注");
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
