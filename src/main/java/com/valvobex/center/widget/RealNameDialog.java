/*
 * Collects a name and ID card number and posts them with the current user's name for real-name
 * verification. On success the age from the response is stored on the user and in DBHelper, the
 * dialog closes, the game listener gets onRealName with SUCCESS, and then the caller's listener
 * runs with the submit button as its view. Error codes and request failures show a toast and keep
 * the dialog open.
 */
package com.valvobex.center.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valvobex.center.SDKListener;
import com.valvobex.center.SSCenter;
import com.valvobex.center.bean.UserBean;
import com.valvobex.center.controller.DBHelper;
import com.valvobex.center.controller.LoginController;
import com.valvobex.utils.ResourceHelper;
import com.valvobex.utils.http.HttpListener;
import com.valvobex.utils.http.HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证：成功后记下年龄，再回调 listener
 */
public class RealNameDialog extends Dialog {
    public RealNameDialog(final Activity activity, final View.OnClickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getIdByName(activity, "layout", "ssc_dialog_real_name"));
        final EditText name = findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_et_name"));
        final EditText idCard = findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_et_id_card"));
        findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_btn_submit"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The user is fetched on each tap, not at construction, so it is whoever
                        // is logged in at submit time; a logged-in user is needed for getUName.
                        final UserBean user = LoginController.getInstance().getCurrUser();
                        Map<String, String> params = new HashMap<>();
                        params.put("uname", user.getUName());
                        params.put("name", name.getText().toString().trim());
                        params.put("idCard", idCard.getText().toString().trim());
                        HttpUtils.post(activity, "realname", params, new HttpListener() {
                            @Override
                            public void onResponse(JSONObject json) {
                                // Any non-empty errorCode counts as a failure and shows the
                                // server's msg.
                                if (!TextUtils.isEmpty(json.optString("errorCode"))) {
                                    SSToast.showToast(activity, json.optString("msg"), false, true);
                                    return;
                                }
                                // optInt gives 0 when the response has no age.
                                user.setAge(json.optInt("age"));
                                // save rewrites the row keyed by this user's name, now with the
                                // new age.
                                DBHelper.getInstance().save(user);
                                dismiss();
                                SSCenter.getInstance().getListener().onRealName(SDKListener.SUCCESS);
                                // Runs last, after the dialog is gone and the game has been told,
                                // and receives the submit button that was tapped.
                                listener.onClick(view);
                            }

                            @Override
                            public void onFailed(int errCode, String msg) {
                                SSToast.showToast(activity, msg, false, true);
                            }
                        });
                    }
                });
    }
}
