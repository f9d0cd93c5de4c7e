/*
 * Hosts four search-result tabs for a single keyword. It reads SearchValue from its intent, shows
 * it in a non-focusable search box, and sets up a scrollable indicator over a ViewPager whose
 * pages are four fragments created once in onCreate. The fragments read the same intent extra
 * themselves. Tapping the box or changing its text hands control to SearchActivity and finishes
 * this screen. The cancel label just finishes it.
 */
package com.icbc.dcc.issp.search.result;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.search.searchhistory.component.CleanEditText;
import com.icbc.dcc.issp.search.searchhistory.view.SearchActivity;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import shizhefei.view.indicator.ScrollIndicatorView;
import shizhefei.view.indicator.slidebar.ColorBar;
import shizhefei.view.indicator.transition.OnTransitionTextListener;
import shizhefei.view.indicator.IndicatorViewPager;

public class SearchResult extends FragmentActivity implements Fragment_search_comprehensive.OnFragmentInteractionListener, Fragment_search_question.OnFragmentInteractionListener,
        Fragment_search_user.OnFragmentInteractionListener, Fragment_search_label.OnFragmentInteractionListener {
    CleanEditText searchInput;
    String keyword;
    private List<Fragment> fragments;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflater;
    /**
     * The tab order must match the order in which fragments are added in onCreate, because the
     * adapter pairs position i of each.
     */
    private static final String[] tabTitles = new String[]{"综合", "问题", "用户", "标签"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        applyWindowStyle();

        // Created once per activity instance and returned by position; getItemPosition keeps them
        // in place.
        fragments = new ArrayList<>();
        fragments.add(new Fragment_search_comprehensive());
        fragments.add(new Fragment_search_question());
        fragments.add(new Fragment_search_user());
        fragments.add(new Fragment_search_label());

        TextView cancel = (TextView) findViewById(R.id.sr_btn_search_check);
        searchInput = (CleanEditText) findViewById(R.id.et_search1);
        Intent intent = getIntent();
        // Requires a SearchValue extra; the same key is read again by each result fragment.
        keyword = intent.getExtras().getString("SearchValue");
        // Set before the watcher is attached below, so this initial text does not trigger the
        // redirect in afterTextChanged.
        searchInput.setText(keyword);
        // Places the cursor after the last character of the keyword.
        searchInput.setSelection(keyword.length());
        // Not focusable, so a tap reaches the click listener instead of starting an edit here.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                searchInput.findFocus();
                // The current box text goes along as SearchText; the switch runs without
                // animation, and this screen is finished so back does not return to it.
                Intent intent = new Intent(SearchResult.this, SearchActivity.class);
                intent.putExtra("SearchText", searchInput.getText().toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
        searchInput.addTextChangedListener(searchTextWatcher);

        ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
        // Selected tab text is 0xFFFF2842 at 12 × 1.3 = 15.6, while unselected text uses
        // colorPrimary at 12; the same 1.3 factor sizes the tab width in getViewForTab.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFFFF2842, getResources().getColor(R.color.colorPrimary))
                .setSize(12 * 1.3f, 12));
        // Draws a slider of height 4 under the selected tab, in the same red.
        indicatorView.setScrollBar(new ColorBar(this, 0xFFFF2842, 4));
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        inflater = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        cancel.setClickable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * On Lollipop and later, the content is laid out behind a transparent status bar; on KitKat,
     * the translucent-status flag is added to the window's attributes object instead.
     */
    private void applyWindowStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * Moves the pager to index tab with a smooth scroll; valid indexes run from 0 to 3, matching
     * tabTitles.
     */
    public void selectTab(int tab) {
        indicatorViewPager.setCurrentItem(tab, true);
    }


    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A supplied convertView is reused; only a new one is inflated from tab_top, whose
            // root is then cast to TextView.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            // The text width is scaled by the selected-size factor 1.3 and 8dp converted to pixels
            // is added. For example, a title measuring 40 px gives 52 px plus that padding, so the
            // enlarged selected text still fits.
            int width = (int) (measureTabWidth(textView) * 1.3f) + DensityUtil.dip2px(getApplicationContext(),8);
            textView.setWidth(width);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager never to drop or move existing pages when the data set changes.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * 计算选项卡文字的宽度, 这里仅根据内容计算宽度
         */
        private int measureTabWidth(TextView textView) {
            // Returns 0 for a null view; otherwise it returns the right edge of the text bounds
            // (left + width), which includes any left bearing.
            int offset = 0;
            if (textView != null) {
                Rect bounds = new Rect();
                String text = textView.getText().toString();
                Paint paint = textView.getPaint();
                paint.getTextBounds(text, 0, text.length(), bounds);
                offset = bounds.left + bounds.width();
            }
            return offset;
        }
    }


    private TextWatcher searchTextWatcher = new TextWatcher() {

        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            text = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text that differs from the original keyword, including a cleared box, opens
            // SearchActivity without passing the new text and finishes this screen; text equal to
            // keyword does nothing.
            if (!s.toString().equals(keyword)) {
                AsyncHttpClient.log.i("ceshi", s.toString());
                Intent intent = new Intent(SearchResult.this, SearchActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };





}
