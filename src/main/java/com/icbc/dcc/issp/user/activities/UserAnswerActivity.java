/*
 * Shows the user's answers as a single page in a ViewPager under a toolbar with a back arrow.
 * initData sets up the toolbar and then the pager from the bound views, so binding must already be
 * done. The one page is a UserQuesFragment, whose argument bundle carries a "type" string.
 */
package com.icbc.dcc.issp.user.activities;

import android.content.Intent;
import android.os.Bundle;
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
 * 我的回答
 */
public class UserAnswerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set once in initViewPager and null before that.
     */
    private UserPagerAdapter adapter;

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.toolbar_title) TextView tvBarTitle;
    @Bind(R.id.vp_useranswer) ViewPager vp;



    @Override protected void onCreate(final Bundle savedInstanceState) { super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_answer;
    }

    @Override
    protected void cancelPendingRequests() {

    }


    @Override protected void initData() {
        initToolbar();
        initViewPager();
    }

    @Override public void onClick(View v) {
        // Starts UserProfileActivity when the clicked view has the ll_about id.
        if(v.getId() == R.id.ll_about) {
            startActivity(new Intent(UserAnswerActivity.this,UserProfileActivity.class));
        }else if(v.getId() == R.id.ll_suggestion){

        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // One title for one page; the title list and the page array are kept the same length and
        // order when both go to the adapter.
        List<String> pageTitle = new ArrayList<>();
        pageTitle.add("000");


        Bundle bundle = new Bundle();
        // This "type" string is the only thing that sets this page apart from the UserQuesFragment
        // page in UserFollowActivity, which passes "problem_mine".
        bundle.putString("type","problem_answer");
        PageItem page1 = new PageItem(UserQuesFragment.class, bundle);




        PageItem[] pageItems = new PageItem[]{
                page1
        };
        // The adapter gets the support FragmentManager, so the page fragment is managed by this
        // activity.
        adapter = new UserPagerAdapter(this,getSupportFragmentManager(),pageItems,pageTitle);
        vp.setAdapter(adapter);


    }




    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // setSupportActionBar runs before getSupportActionBar is used, and the blank action bar
        // title leaves this text as the only visible title.
        tvBarTitle.setText("我的回答");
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



}
