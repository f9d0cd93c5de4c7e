/*
 * Builds a tabbed pager once per view. createTabs supplies the pages, and their titles are
 * gathered in the same order. A UserPagerAdapter over the child fragment manager then feeds both
 * the pager and the tab strip.
 */
package com.icbc.dcc.issp.base.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.user.PageItem;
import com.icbc.dcc.issp.user.adapter.UserPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a pager of child fragments, one per TabInfo from createTabs.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    /**
     * Adds a display title to PageItem's fragment class and arguments.
     */
    public static class TabInfo extends PageItem {
        public String title;

        public TabInfo(String title, Class<?> fragmentClass, Bundle arguments) {
            super(fragmentClass, arguments);
            this.title = title;
        }
    }

    protected ViewPager viewPager;
    protected TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_viewpager;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) root.findViewById(R.id.tabLayout);
        // Called on each view creation, so a fresh array and adapter replace the old ones.
        TabInfo[] tabs = createTabs();
        List<String> titles = new ArrayList<>();
        for (TabInfo tab : tabs) {
            titles.add(tab.title);
        }
        // The child fragment manager keeps the page fragments nested in this one and removes them
        // along with it.
        viewPager.setAdapter(new UserPagerAdapter(getActivity(), getChildFragmentManager(), tabs, titles));
        // Must follow setAdapter, because TabLayout builds its tabs from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected abstract TabInfo[] createTabs();
}
