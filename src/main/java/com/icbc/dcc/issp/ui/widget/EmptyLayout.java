/*
 * A centred text view whose visibility and message both follow setErrorType.
 */
package com.icbc.dcc.issp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.icbc.dcc.issp.R;

/**
 * The empty or error state over a list: 1 network error, 2 loading, 3 no data, 4 hidden.
 */
public class EmptyLayout extends AppCompatTextView {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Any type except 4 makes the view visible. Types outside 1 to 3 leave the text as it was, so
     * 4 hides the view without clearing its message.
     */
    public void setErrorType(int type) {
        setVisibility(type == 4 ? View.GONE : View.VISIBLE);
        if (type == 1) {
            setText(R.string.state_network_error);
        } else if (type == 2) {
            setText(R.string.state_loading);
        } else if (type == 3) {
            setText(R.string.state_no_data);
        }
    }
}
