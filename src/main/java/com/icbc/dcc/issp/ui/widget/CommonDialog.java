/*
 * Shows an alert dialog built from a custom layout, filling its title, message and buttons from
 * values the setters stored. Callers set the title, message, positive label and listeners first.
 * onCreate then reads those fields once, inflating dialog_commen and showing or hiding each view
 * to match. The setters only store fields, so values must be set before the dialog is first shown
 * to take effect.
 */
package com.icbc.dcc.issp.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.icbc.dcc.issp.R;

public class CommonDialog extends AlertDialog {

    private String title;
    private String message;
    private String positiveText;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private TextView positiveView;
    private TextView negativeView;
    private TextView titleView;
    private TextView messageView;

    /**
     * Without a theme argument the dialog uses R.style.CustomDialog; the second constructor lets
     * callers pick another theme.
     */
    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commen);

        titleView = (TextView) findViewById(R.id.callback_dialog_tv_title);
        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the title view
        // entirely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        messageView = (TextView) findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        negativeView = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // Each button appears only when its listener is set; with no negative listener the
        // negative view is GONE.
        if (negativeListener != null) {
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setOnClickListener(negativeListener);
        } else {
            negativeView.setVisibility(View.GONE);
        }

        positiveView = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        if (positiveListener != null) {
            // An empty positive label keeps the text from the layout rather than blanking the
            // button.
            if (!TextUtils.isEmpty(positiveText)) {
                positiveView.setText(positiveText);
            }
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setOnClickListener(positiveListener);
        } else {
            positiveView.setVisibility(View.GONE);
        }
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogMessage(String message) {
        this.message = message;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

}
