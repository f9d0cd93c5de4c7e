/*
 * Adds no drawing of its own: all three constructors pass straight to AppCompatImageView, so any
 * round shape comes only from the drawable set on it.
 */
package com.icbc.dcc.issp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An avatar view. ImageLoader gives any image loaded into it a circular drawable.
 */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
