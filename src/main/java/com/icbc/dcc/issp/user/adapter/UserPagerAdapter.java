/*
 * Pager adapter that builds each page from a PageItem and labels it from a parallel title list.
 */
package com.icbc.dcc.issp.user.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.icbc.dcc.issp.user.PageItem;

import java.util.List;

public class UserPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private PageItem[] pages;
    private List<String> titles;

    public UserPagerAdapter(Context context, FragmentManager fm, PageItem[] items, List<String> titles) {
        super(fm);
        this.context = context;
        pages = items;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate creates the fragment reflectively from the class name, which needs
        // a public no-argument constructor, and sets the page's arguments on it.
        return Fragment.instantiate(context, pages[position].fragmentClass.getName(), pages[position].arguments);
    }

    @Override
    public int getCount() {
        // Page count comes from the items, so titles must have at least as many entries or
        // getPageTitle will throw.
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
