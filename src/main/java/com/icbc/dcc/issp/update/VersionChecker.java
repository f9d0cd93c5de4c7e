/*
 * Asks the server whether a newer app version exists and answers with toasts or dialogs.
 * checkUpdate sends the agent and the installed version code through
 * RequestManager.enqueueGetIfReadyE, which returns without sending anything until
 * RequestManager.initQueue has created the queue; in that case callback never runs. The callback
 * parses a ResultBean<VersionInfoBean>, then shows one of three things: a forced-update dialog
 * whose two buttons both end the process, an optional-update dialog, or a "no new version" notice.
 * showNoUpdateTip controls whether the progress dialog exists and whether the forced branch
 * reports that there is no update.
 */
package com.icbc.dcc.issp.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.AppContext;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.VersionInfoBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.AndroidUtils;
import com.icbc.dcc.issp.util.DialogHelper;
import com.icbc.dcc.issp.util.JsonHelper;

import java.util.HashMap;

/**
 * 版本检查
 */
public class VersionChecker {
    /**
     * Also used as the request tag, so RequestManager.cancelTagged(fromPage) can cancel the check;
     * the callback compares it with "UserAboutActivity".
     */
    private String fromPage;

    private Context context;
    private boolean showNoUpdateTip;
    /**
     * Created only when showNoUpdateTip is true, and each use is guarded by the same flag.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so the button listeners can dismiss it; each response that offers an update
     * replaces it.
     */
    private CommonDialog updateDialog;

    public VersionChecker(Context context, boolean showNoUpdateTip) {
        this.context = context;
        this.showNoUpdateTip = showNoUpdateTip;
        // 初始化
        if (this.showNoUpdateTip) {
            progressDialog = DialogHelper.newProgressDialog(this.context);
            progressDialog.setMessage("正在检查中...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void checkUpdate(String fromPage) {
        if (showNoUpdateTip) progressDialog.show();
        // Stored before the request is queued because the callback reads it when the response
        // arrives.
        this.fromPage = fromPage;

        // The values are strings because ParamRequest takes a Map<String, String>.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("agent", "android");
        params.put("versionCode",String.valueOf(AndroidUtils.getVersionCode()));
        RequestManager.getInstance().enqueueGetIfReadyE(this.fromPage,
                "https://issp.service.example/app/issp/servlet?action=issp_app_version.flowc&flowActionName=issp_check_version_update_op",
                callback,
                params);
    }

    /**
     * RequestManager passes this one object as both the success and the error listener.
     */
    private ResponseListener callback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Reached on network errors, including a timeout after ParamRequest's single 6-second
            // attempt.
            if (showNoUpdateTip) progressDialog.dismiss();
            ToastUtils.showToast(context, R.string.tip_pub_fail);
        }

        @Override
        public void onResponse(Object response) {
            if (showNoUpdateTip) progressDialog.dismiss();

            // The response is the text from ParamRequest; the TypeReference makes retinfo a
            // VersionInfoBean, and a null result is handled the same way as an unsuccessful one.
            ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(),
                    new TypeReference<ResultBean<VersionInfoBean>>() {
                    });

            if (null == resultBean || !resultBean.isSuccess()) {
                ToastUtils.showToast(context, R.string.tip_pub_fail);
                return;
            }

            VersionInfoBean versionInfoBean = (VersionInfoBean) resultBean.getRetinfo();

            // 客户端程序版本
            int versionCode = AndroidUtils.getVersionCodeOf(AppContext.getInstance().getPackageName());

            // 需要强制更新
            if (TextUtils.equals(versionInfoBean.getForceUpdate(), "1")) {
                // 有更高版本，强制更新
                if (Integer.parseInt(versionInfoBean.getVersionCode()) > versionCode) {
                    // Integer.parseInt throws NumberFormatException if the server sends a version
                    // code that is not numeric; with server 12 and installed 11 this dialog shows,
                    // while at 12 against 12 the else branch runs.
                    updateDialog = new CommonDialog(context);
                    updateDialog.setDialogTitle(context.getResources().getString(R.string.update_btn_pos));

                    // 更新操作
                    updateDialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the download page with ACTION_VIEW, then exits, so a forced
                            // update never returns to the app.
                            Uri uri = Uri.parse("https://www.pgyer.com/example_app?sig=PGYER_SIG_PLACEHOLDER");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                            //退出操作
                            System.exit(0);
                        }
                    });

                    // 取消更新，关闭应用程序
                    updateDialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                            System.exit(0);
                        }
                    });

                    // 有新版本，提示更新
                    updateDialog.setDialogMessage(context.getResources().getString(R.string.tip_force_new_version));
                    // Together with the exit in both listeners, this leaves no way to keep using
                    // the outdated version.
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.show();
                } else // 不需要更新时给出提示
                {
                    if (showNoUpdateTip) {
                        DialogHelper.buildMessageDialog(context,
                                context.getResources().getString(R.string.tip_no_new_version)).show();
                    }
                }
            }
            // 不需要强制更新
            else {
                // Only the server's hasUpdate flag decides this branch; the version codes are not
                // compared here.
                if (TextUtils.equals(versionInfoBean.getHasUpdate(), "1")) {
                    updateDialog = new CommonDialog(context);
                    // A later setDialogTitle call replaces this title with tip_new_version plus
                    // the version name, so that is the title shown.
                    updateDialog.setDialogTitle(context.getResources().getString(R.string.update_btn_pos));

                    // 更新操作
                    updateDialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse("https://www.pgyer.com/example_app?sig=PGYER_SIG_PLACEHOLDER");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                            updateDialog.dismiss();
                        }
                    });

                    // 取消更新
                    updateDialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                        }
                    });

                    // 有新版本，提示更新
                    updateDialog.setDialogTitle(context.getResources().getString(R.string.tip_new_version)
                            + versionInfoBean.getVersionName());
                    updateDialog.setDialogMessage(versionInfoBean.getVersionDesc());
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.show();
                } else
                    // 从关于页面检查时，提示已是最新版本
                {
                    // The "latest version" notice here depends on fromPage, not on showNoUpdateTip
                    // as in the forced branch.
                    if (TextUtils.equals(fromPage, "UserAboutActivity")) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.tip_no_new_version));
                    }
                }
            }
        }
    };
}
