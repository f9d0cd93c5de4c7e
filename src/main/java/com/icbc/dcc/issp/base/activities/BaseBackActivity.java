/*
 * Closes the screen on up navigation, and returning true marks the event as handled.
 */
package com.icbc.dcc.issp.base.activities;

/**
 * A screen that the toolbar's up arrow closes.
 */
public abstract class BaseBackActivity extends BaseActivity {

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
