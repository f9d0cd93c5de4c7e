/*
 * Login form. attemptLogin reads the user id and password, RSA-encrypts the password with the key
 * in the rsa_public_key.pem asset, rejects an empty id or password, disables the button and posts
 * the login with tokenId "0". On success loginCallback picks the role, saves the user data, opens
 * label selection or the main screen, starts the same background label download as LaunchActivity
 * and finishes. On error, a null parse result or a nonzero retcode it shows a message and restores
 * the button. Back starts MainActivity with ACTION_EXIT instead of returning.
 */
package com.icbc.dcc.issp.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.AccountBean;
import com.icbc.dcc.issp.bean.LabelForSelectBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.UserRoleInfoBean;
import com.icbc.dcc.issp.cache.ObjectFileStore;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.push.PushUtil;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.RsaCrypto;
import com.icbc.dcc.issp.util.UserSession;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private EditText userNameInput;
    private EditText passwordInput;
    private String userId;
    private String password;
    private String userName;
    private String token;
    private String retCode;
    private String retMsg;
    private String roleId;
    private List<UserRoleInfoBean> roleInfos;
    /**
     * Set by attemptLogin; this, not the typed password, is both sent to the server and stored by
     * saveUserData.
     */
    private String encryptedPassword;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void attemptLogin() {
        userId = userNameInput.getText().toString();
        password = passwordInput.getText().toString();
        try {
            // The key file is read and parsed on every attempt, before the fields are checked.
            RSAPublicKey key = (RSAPublicKey) RsaCrypto.parsePublicKey(RsaCrypto.readKeyFromStream(getResources().getAssets().open("rsa_public_key.pem")));
            encryptedPassword = RsaCrypto.encryptRsa(password, key);
        } catch (Exception e) {
            // Exceptions are only printed; the checks and the request below still run.
            e.printStackTrace();
        }
        // The id is checked first, so with both fields empty only the id prompt shows.
        if (TextUtils.equals(userId, "")) {
            Toast.makeText(this, "请输入统一认证号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(password, "")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // The button stays unclickable and reads 登录中…… until a callback restores it; each
            // failure path in loginCallback resets clickable state, background and text together.
            loginButton.setClickable(false);
            loginButton.setBackground(getResources().getDrawable(R.drawable.outline_btn_corner_un));
            loginButton.setText("登录中……");

            Map param = new HashMap();
            // tokenId "0" marks a fresh login with no saved token; macId again carries the user
            // id.
            param.put("tokenId", "0");
            param.put("userId", userId);
            param.put("password", encryptedPassword);
            param.put("macId", userId);
            param.put("type", "login");
            // Tagged "LoginActivity" to match cancelPendingRequests.
            RequestManager.getInstance().enqueuePostIfReadyC(
                    "LoginActivity",
                    "https://service.example/app/AppLoginControllerServlet",
                    loginCallback, param);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        super.initData();
        loginButton = (Button) findViewById(R.id.loginBtn);
        userNameInput = (EditText) this.findViewById(R.id.userName);
        passwordInput = (EditText) this.findViewById(R.id.passWord);
        // Prefills the id field with the stored user id.
        userNameInput.setText(UserSession.getUserId());
        userNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done starts a login but returns false, so the keyboard's own handling of the
                // action still runs.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                }
                return false;
            }
        });
        userNameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ENTER key-down starts a login and is consumed; the key-up falls
                // through, so one press sends one attempt.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    @Override
    protected void cancelPendingRequests() {
        RequestManager.getInstance().cancelTagged("LoginActivity");
    }

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen: it starts MainActivity with ACTION_EXIT and
        // closes the login form.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.setAction("ACTION_EXIT");
        startActivity(intent);
        this.finish();

    }

    ResponseListener loginCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();

            loginButton.setClickable(true);
            loginButton.setBackground(getResources().getDrawable(R.drawable.outline_btn_corner));
            loginButton.setText("登录");
        }

        @Override
        public void onSuccess(Object response) {
            AccountBean account = JsonHelper.getInstance().parse(response.toString(), new TypeReference<AccountBean>() {
            });

            // A null parse result counts as a timeout and restores the button.
            if (account == null) {
                Toast.makeText(LoginActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                loginButton.setClickable(true);
                loginButton.setBackground(getResources().getDrawable(R.drawable.outline_btn_corner));
                loginButton.setText("登录");
            } else {
                retCode = account.getRetcode();
                retMsg = account.getRetmsg();
                if (TextUtils.equals(account.getRetcode(), "0")) {

                    if (PushUtil.shouldRegisterPush(getApplicationContext())) {
                        MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                    }

                    userId = account.getUserId();
                    userName = account.getUserName();
                    token = account.getToken();
                    roleInfos = account.getRoleInfo();
                    // roleId stays "0" unless some role has id "300"; roles with ids "100" and
                    // "300" give "300", a single role "100" gives "0".
                    roleId = "0";
                    for (UserRoleInfoBean item : roleInfos) {
                        if ("300".equals(item.getId())) {
                            roleId = item.getId();
                            break;
                        }
                    }
                    // Saved before the next screen starts, with the encrypted password rather than
                    // the typed one.
                    saveUserData(userName, encryptedPassword, token, userId, roleId);
                    // isFirst "1" leads to label selection, any other value to MainActivity with
                    // ACTION_LOGIN.
                    if (TextUtils.equals(account.getIsFirst(), "1")) {
                        Intent intent = new Intent(LoginActivity.this, SelectLabelsActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setAction("ACTION_LOGIN");
                        startActivity(intent);
                    }
                    // Starts the label download on its own thread before this activity finishes.
                    new Thread(labelRunnable).start();
                    LoginActivity.this.finish();
                } else {
                    // A nonzero retcode shows the server message and lets the user try again.
                    Toast.makeText(LoginActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                    loginButton.setClickable(true);
                    loginButton.setBackground(getResources().getDrawable(R.drawable.outline_btn_corner));
                    loginButton.setText("登录");
                }
            }
        }
    };

    Runnable labelRunnable = new Runnable() {
        @Override
        public void run() {
            loadLabels();
        }
    };
    ResponseListener labelCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.tip_server_err));
        }

        @Override
        public void onSuccess(Object response) {
            ResultBean<PageBean<LabelForSelectBean>> labels = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<PageBean<LabelForSelectBean>>>() {
            });

            if (labels != null) {
                // The label_all cache is overwritten only by a successful reply with a non-empty
                // list.
                if (labels.isSuccess() && labels.getRetinfo().getList().size() > 0) {
                    ObjectFileStore.saveObject(getApplicationContext(), labels, "label_all");
                }
            }
        }
    };

    private void loadLabels() {
        ResultBean<PageBean<LabelForSelectBean>> rb = (ResultBean<PageBean<LabelForSelectBean>>) ObjectFileStore.loadObject(getApplicationContext(), "label_all");
        Map param = new HashMap();
        // A missing token or user id goes out as an empty string.
        param.put("tokenId", TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken());
        param.put("userId", TextUtils.isEmpty(UserSession.getUserId()) ? "" : UserSession.getUserId());
        param.put("type", "label_all");
        // Sends "0" as the update time when nothing is cached, otherwise the cached list's update
        // time.
        String tm = "0";
        if (rb != null) {
            tm = rb.getUpdateTime();
        }

        param.put("updateTime", tm);


        RequestManager.getInstance().enqueueGetInitB("label_all",
                "https://service.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_query_label_all",
                labelCallback, param);
    }

    /**
     * 存储用户信息
     */
    public void saveUserData(String userName, String pwd, String token, String userId, String roleID) {
        // commit writes synchronously, so the values are stored before loginCallback opens the
        // next screen.
        SharedPreferences.Editor userData = getSharedPreferences("userData", MODE_PRIVATE).edit();
        userData.putString("userName", userName);
        userData.putString("userId", userId);
        userData.putString("password", pwd);
        userData.putString("token", token);
        userData.putString("roleId", roleID);
        userData.commit();
    }

}
