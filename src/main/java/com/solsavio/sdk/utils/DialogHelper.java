/*
 * Keeps at most one non-cancelable progress dialog in a static field. Showing a new one first
 * dismisses the old one, and hiding always clears the reference, even when nothing is on screen.
 */
package com.solsavio.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
