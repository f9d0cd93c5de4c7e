/*
 * Shows the suggestion screen by inflating activity_user_suggestion, with no other setup or state.
 */
package com.icbc.dcc.issp.user.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.icbc.dcc.issp.R;

public class UserSuggestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_suggestion);
    }
}
