/*
 * Splash screen that decides where the user goes next. Two seconds after each resume the handler
 * checks the token read in setup: "0" sends the user to LoginActivity, anything else re-sends the
 * stored user id and password to the login servlet. The login callback picks the next screen,
 * LoginActivity on error, a null result or a nonzero retcode, label selection on a first login and
 * the main screen otherwise, then finishes this activity. A good login also saves the token and
 * user name and fetches the full label list on a new thread, caching it under label_all.
 */
package com.icbc.dcc.issp.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.AccountBean;
import com.icbc.dcc.issp.bean.LabelForSelectBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.cache.ObjectFileStore;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.push.PushUtil;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends BaseActivity {
    /**
     * Read from UserSession in setup; the value "0" means there is no session to resume, so the
     * user must log in by hand.
     */
    private String tokenId;
    private String userId;
    private String password;
    public int retryCount = 0;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only message code 0x11, posted by onResume, is acted on.
            if (msg.what == 0x11) {
                if (tokenId.equals("0")) {
                    Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivity(intent);
                    LaunchActivity.this.finish();
                } else {
                    // Credentials are read just before the login request is built, so the latest
                    // stored values are sent.
                    userId = UserSession.getUserId();
                    password = UserSession.getPassword();
                    startLogin();
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Message msg = Message.obtain();
        msg.what = 0x11;
        // The 2000 ms delay keeps the splash visible; pausing before it expires drops the message,
        // so routing needs two full seconds on screen.
        handler.sendMessageDelayed(msg, 2000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume sends the message again.
        handler.removeMessages(0x11);
    }
    @Override
    protected void setup() {
        super.setup();
        // The token read here is what handleMessage compares with "0"; initQueue prepares the
        // queue that startLogin and loadLabels enqueue on.
        tokenId = UserSession.getToken();
        RequestManager.getInstance().initQueue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void cancelPendingRequests() {
        // Same tag as the login request, so only it is cancelled; the label download, tagged
        // "label_all", goes on after this screen.
        RequestManager.getInstance().cancelTagged("LaunchActivity");
    }

    public void startLogin() {
        Map param = new HashMap();
        param.put("tokenId", tokenId);
        param.put("userId", userId);
        param.put("password", password);
        // macId carries the user id, as in LoginActivity.
        param.put("macId", userId);
        param.put("type", "login");
        // Tagged "LaunchActivity" so cancelPendingRequests can drop it.
        RequestManager.getInstance().enqueuePostIfReadyC(
                "LaunchActivity",
                "https://service.example/app/AppLoginControllerServlet",
                loginCallback, param);
    }

    ResponseListener loginCallback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            Toast.makeText(LaunchActivity.this, "登录失败，请重新登陆", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
            startActivity(intent);
            LaunchActivity.this.finish();
        }

        @Override
        public void onSuccess(Object response) {
            AccountBean account = JsonHelper.getInstance().parse(response.toString(), new TypeReference<AccountBean>() {
            });

            // A null parse result is reported as a timeout and sends the user back to
            // LoginActivity.
            if (account == null) {
                Toast.makeText(LaunchActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                startActivity(intent);
                LaunchActivity.this.finish();
            } else if (TextUtils.equals(account.getRetcode(), "0")) {
                getSharedPreferences("userData", MODE_PRIVATE).edit().putString("token", account.getToken()).putString("userName", account.getUserName()).commit();
                if (PushUtil.shouldRegisterPush(getApplicationContext())) {
                    MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                }

                // isFirst "1" routes to label selection; any other value opens MainActivity with
                // ACTION_LOGIN.
                if (TextUtils.equals(account.getIsFirst(), "1")) {
                    Intent intent = new Intent(LaunchActivity.this, SelectLabelsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                    intent.setAction("ACTION_LOGIN");
                    startActivity(intent);
                }
                LaunchActivity.this.finish();
                // The thread only builds and enqueues the label request; the reply arrives in
                // labelCallback.
                new Thread(labelRunnable).start();
            } else {
                // Any other retcode shows the server's message and falls back to manual login.
                Toast.makeText(LaunchActivity.this, account.getRetmsg(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                startActivity(intent);
                LaunchActivity.this.finish();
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
            ToastUtils.showToast(LaunchActivity.this, getResources().getString(R.string.tip_server_err));
        }

        @Override
        public void onSuccess(Object response) {
            ResultBean<PageBean<LabelForSelectBean>> labels = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<PageBean<LabelForSelectBean>>>() {
            });

            if (labels != null) {
                // The cache is replaced only by a successful reply holding at least one label, so
                // an empty list keeps the copy already stored.
                if (labels.isSuccess() && labels.getRetinfo().getList().size() > 0) {
                    ObjectFileStore.saveObject(getApplicationContext(), labels, "label_all");
                }
            }
        }
    };

    private void loadLabels() {
        ResultBean<PageBean<LabelForSelectBean>> rb = (ResultBean<PageBean<LabelForSelectBean>>) ObjectFileStore.loadObject(getApplicationContext(), "label_all");
        Map param = new HashMap();
        // A missing token or user id is sent as an empty string.
        param.put("tokenId", TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken());
        param.put("userId", TextUtils.isEmpty(UserSession.getUserId()) ? "" : UserSession.getUserId());
        param.put("type", "label_all");
        // With no readable label_all file the update time sent is "0"; otherwise it is the cached
        // list's own update time.
        String tm = "0";
        if (rb != null) {
            tm = rb.getUpdateTime();
        }

        param.put("updateTime", tm);


        RequestManager.getInstance().enqueueGetInitB("label_all",
                "https://service.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_query_label_all",
                labelCallback, param);
    }
}
