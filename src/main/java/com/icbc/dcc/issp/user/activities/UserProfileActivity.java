/*
 * Edits the user's self-description. The current text arrives in the extras under "profile" and is
 * placed in an edit field with the keyboard raised. The toolbar's next button, relabelled as save,
 * posts the field's text as description. A reply with retcode "0" shows a success toast and closes
 * the page; any other value keeps the page open and shows retmsg.
 */
package com.icbc.dcc.issp.user.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.volley.VolleyError;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.util.AndroidUtils;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

public class UserProfileActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.toolbar_next)
    Button btnNext;
    @Bind(R.id.user_profile)
    EditText profile;

    private String profileText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void cancelPendingRequests() {

    }

    /**
     * profileText is set only from the extras under "profile". Without extras it stays null.
     */
    @Override
    protected boolean isValidIntent(Bundle extras) {
        if (extras == null) {
            return true;
        } else {
            profileText = extras.getString("profile");
            return super.isValidIntent(extras);
        }
    }

    @Override
    protected void initData() {
        // The keyboard is shown and the text set before the listener is attached. A null
        // profileText leaves the field empty.
        AndroidUtils.showKeyboard(profile, this);
        profile.setText(profileText);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh request with the session token, the user id and the full
                // field text as description. The request is tagged "MainActivity".
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("tokenId", UserSession.getTokenId());
                param.put("userId", UserSession.getUserId());
                param.put("description", profile.getText().toString());
                RequestManager.getInstance().enqueuePostIfReadyC("MainActivity", "https://portal.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_update_userinfo_op", submitCallback, param);
            }
        });
        setupToolbar();
    }

    private void setupToolbar () {
        // The shared next button is relabelled and made visible here because this page uses it as
        // its save action.
        tvBarTitle.setText("简介");
        btnNext.setText("保存");
        btnNext.setVisibility(View.VISIBLE);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Parses the reply with Gson. Both retcode and retmsg are read before the check, so the reply
     * has to contain both keys.
     */
    ResponseListener submitCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError volleyError) {
            Toast.makeText(UserProfileActivity.this, R.string.tip_err_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response) {
            JsonObject mrst = new JsonParser().parse(response.toString()).getAsJsonObject();
            String retcode = mrst.get("retcode").getAsString();
            String retmsg = mrst.get("retmsg").getAsString();
            // Only the string "0" counts as success. The toast is shown before finishing so it is
            // still visible as the page closes; any other code, such as "1", shows retmsg and
            // keeps the page open.
            if ("0".equals(retcode)) {
                Toast.makeText(UserProfileActivity.this, "更新个人简介成功", Toast.LENGTH_SHORT).show();
                supportFinishAfterTransition();
            }
            else
                Toast.makeText(UserProfileActivity.this, retmsg, Toast.LENGTH_SHORT).show();
        }
    };
}
