/*
 * Creates support-library alert dialog builders on the platform Material light alert theme, and
 * plain progress dialogs. Builders come back unshown, so callers can add options before create or
 * show.
 */
package com.icbc.dcc.issp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

public final class DialogHelper {
    public static AlertDialog.Builder newBuilder(Context context) {
        return new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
    }
    /**
     * The single positive button has a null listener, so pressing it only dismisses the dialog.
     */
    public static AlertDialog.Builder buildDialog(Context context, String title, String message, boolean cancelable){
       return newBuilder(context)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
               .setPositiveButton("确定", null);
    }
    public static AlertDialog.Builder buildMessageDialog(Context context,String message){
        // Passes an empty title and makes the dialog cancelable.
        return buildDialog(context,"",message,true);
    }

    public static ProgressDialog newProgressDialog(Context context){
        return new ProgressDialog(context);
    }
}
