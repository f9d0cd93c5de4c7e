/*
 * A text watcher shows the clear icon whenever the field holds text. onTouchEvent empties the
 * field when a tap lifts over the icon's area at the right edge.
 */
package com.icbc.dcc.issp.search.searchhistory.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.icbc.dcc.issp.R;

import net.oschina.common.adapter.TextWatcherAdapter;

/**
 * An EditText with a clear button at its end, shown while it holds text; a tap on it empties the
 * field.
 */
public class CleanEditText extends AppCompatEditText {
    private final Drawable clearIcon;

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.clo);
        // The icon is sized from the text: a 40 px text size gives a 48 px square.
        int size = (int) (getTextSize() * 1.2f);
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's own
        // bounds.
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
            }
        });
        // The watcher was added after the superclass constructor ran, so text inflated from XML
        // leaves the icon hidden until the next change.
        showClearIcon(false);
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the end slot changes; the start, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, so the check applies only while the icon shows. The tap
        // counts when it lifts within the icon's width left of the right padding. Returning true
        // consumes it, and setText("") fires the watcher, which hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
