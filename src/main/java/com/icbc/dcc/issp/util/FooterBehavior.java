/*
 * A CoordinatorLayout behavior for a footer view that accepts only vertical nested scrolls. On the
 * first scroll start while the footer is visible, it records how far the footer's top sits above
 * the layout's bottom edge.
 */
package com.icbc.dcc.issp.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {

    private final static Interpolator interpolator = new FastOutSlowInInterpolator();

    private boolean tracking;
    private float initialTranslation;

     /**
      * The two-argument constructor lets the behavior be created from layout attributes.
      */
     public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Zero marks an unmeasured value, so the distance is taken once. Example: a 1920 px layout
        // with the footer at y = 1776 stores 144.
        if (child.getVisibility() == View.VISIBLE && initialTranslation == 0) {
            initialTranslation = coordinatorLayout.getHeight() - child.getY();
        }
        // The test is for equality, so only a purely vertical scroll is accepted.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (dy >= 0 && !tracking && child.getVisibility() == View.VISIBLE
                || dy >= 0 || tracking || child.getVisibility() != View.GONE) {
        }
    }

}
