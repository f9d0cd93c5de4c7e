/*
 * Tracks Xiaomi push callbacks for this receiver instance and queues a request to the server after
 * a successful registration. Each message callback stores the latest content and the first
 * non-empty topic, alias or user account into instance fields. onCommandResult stores command
 * arguments only for successful commands. onReceiveRegisterResult stores the registration id and
 * queues a GET request with the session's token id, user id and that registration id. The
 * request's outcome goes to a ResponseListener, which shows a toast on error.
 */
package com.icbc.dcc.issp.push;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.VersionInfoBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.TripleDesCrypto;
import com.icbc.dcc.issp.util.UserSession;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * These fields keep the last values seen by this instance; each callback overwrites only the
     * fields it assigns and leaves the rest unchanged.
     */
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // mMessage is overwritten on every pass-through message, with no emptiness check, so an
        // empty or null content replaces the previous one.
        mMessage =
                message.getContent();
        // Only the first non-empty of getTopic(), getAlias() and getUserAccount() is stored, in that order. The other two
        // fields keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic =
                    message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias =
                    message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount =
                    message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage =
                message.getContent();
        // Same precedence as in onReceivePassThroughMessage: getTopic() first, then getAlias(), then getUserAccount().
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic =
                    message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias =
                    message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount =
                    message.getUserAccount();
        }
        // Any exception from decrypt is printed and swallowed, so a content that fails to decrypt
        // does not stop the callback.
        try {
            TripleDesCrypto.decrypt(message.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // The arrival callback records the same fields as the pass-through callback but does not
        // try to decrypt the content.
        mMessage =
                message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic =
                    message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias =
                    message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount =
                    message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        // A missing or short argument list gives null here. For example, a list of one element
        // sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch updates its field only when getResultCode() is 0. Any other value leaves the previous
        // value in place.
        if ("register".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                mRegId =
                        cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                mAlias =
                        cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                mAlias =
                        cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                mTopic =
                        cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                mTopic =
                        cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only branch that uses both arguments, storing the first as the
            // start time and the second as the end time.
            if (commandMessage.getResultCode() == 0L) {
                mStartTime =
                        cmdArg1;
                mEndTime =
                        cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only a register command with result code 0 does anything. Other commands or codes leave
        // every field as it was.
        if ("register".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {

                mRegId =
                        cmdArg1;
                try {
                    TripleDesCrypto.encrypt("123456");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener shows tip_pub_fail when the request fails. On success, it parses
                // the response text as a ResultBean of VersionInfoBean.
                ResponseListener listener = new ResponseListener() {
                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showToast(context, R.string.tip_pub_fail);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(),
                                new TypeReference<ResultBean<VersionInfoBean>>() {
                                });
                        if (resultBean != null && resultBean.isSuccess()) {
                        }
                    }
                };

                // mRegId was assigned just above, so the registration id sent is the one from this
                // result.
                HashMap<String, String> params = new HashMap<>();
                params.put("tokenId", UserSession.getTokenId());
                params.put("userId", UserSession.getUserId());
                params.put("regId", mRegId);


                // The request is tagged with "MainActivity" and carries the three parameters built
                // above.
                RequestManager.getInstance().enqueueGetIfReadyE("MainActivity",
                        "https://portal.example/app/servlet?action=issp_app_version.flowc&flowActionName=issp_check_version_update_op",
                        listener, params);
            }
        }
    }
}
