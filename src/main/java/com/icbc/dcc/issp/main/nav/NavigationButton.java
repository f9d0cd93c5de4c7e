/*
 * A bottom navigation tab built in code: a vertical column of icon over title fills the frame, and
 * a count badge sits over its top right corner. The owner calls init once to set the icon, the
 * title and the Fragment class the tab stands for. It may store the created Fragment with
 * setFragment so the instance can be reused later. setSelected switches the title colour, and
 * showMessageCount drives the badge.
 */
package com.icbc.dcc.issp.main.nav;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.dcc.issp.R;

/**
 * 底部导航的一个按钮：图标、标题、未读数，以及它所显示的 Fragment
 */
public class NavigationButton extends FrameLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView dotView;
    /**
     * Set by init; null until then.
     */
    private Class<?> fragmentClass;
    /**
     * Null until setFragment is called; this class never creates the Fragment itself.
     */
    private Fragment fragment;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.nav_icon_size);
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotView = new TextView(context);
        dotView.setBackgroundResource(R.drawable.shape_btn_normal);
        dotView.setTextColor(getResources().getColor(R.color.white));
        // setPadding takes raw pixels, so this is 8 px on each side at any density.
        dotView.setPadding(8, 0, 8, 0);
        // Hidden at the start, so a new tab shows no badge until showMessageCount gets a positive
        // count.
        dotView.setVisibility(View.GONE);
        addView(dotView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void init(int iconRes, String title, Class<?> fragmentClass) {
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only the title colour is switched here: the primary colour when selected, the secondary
        // text colour otherwise.
        titleView.setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.text_secondary_color));
    }

    /** Shows the unread count on the button; 0 or less hides it. */
    public void showMessageCount(int count) {
        // Example: 3 shows a visible "3"; 0 or -1 still sets the text but hides the badge.
        dotView.setText(String.valueOf(count));
        dotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
