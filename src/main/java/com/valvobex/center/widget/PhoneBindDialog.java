/*
 * Lets the current user bind a phone number in two server steps. The code button posts the user
 * name and the typed number to request a code; the bind button posts name, number, area code and
 * the typed code. On a successful bind the user's phone and area are updated in memory and in
 * DBHelper, the dialog closes, and the game listener gets onBandPhone with the area. Error codes
 * and request failures only show a toast, and the area code is fixed when the dialog is built.
 */
package com.valvobex.center.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valvobex.center.SSCenter;
import com.valvobex.center.bean.UserBean;
import com.valvobex.center.controller.DBHelper;
import com.valvobex.center.controller.LoginController;
import com.valvobex.utils.ResourceHelper;
import com.valvobex.utils.SDKUtils;
import com.valvobex.utils.http.HttpListener;
import com.valvobex.utils.http.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：获取验证码，再提交手机号和验证码
 */
public class PhoneBindDialog extends Dialog {
    public PhoneBindDialog(final Activity activity, String tip) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getIdByName(activity, "layout", "ssc_dialog_phone_bind"));
        ((TextView) findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_tv_tip"))).setText(tip);
        final EditText phone = findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_et_phone"));
        final EditText code = findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_et_code"));
        // The user is read once, at construction, and both buttons use this reference. A
        // successful bind therefore updates the same object LoginController holds as its current
        // user.
        final UserBean user = LoginController.getInstance().getCurrUser();
        // 区号取初始化下发的第一个，没有时为 86
        int first = 86;
        try {
            // For stored text [7,20] the area becomes 7. Text that is not a JSON array, or an
            // empty array, throws JSONException and leaves the default in place.
            first = new JSONArray(SDKUtils.getSP(activity, "areas")).getInt(0);
        } catch (JSONException e) {
            // 用默认区号
        }
        // Copied into a final local so the click listeners can capture it.
        final int area = first;

        findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_btn_get_code"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("uname", user.getUName());
                        // Only the name and number go with the code request; the code field is not
                        // read here.
                        params.put("phone", phone.getText().toString().trim());
                        HttpUtils.post(activity, "phonecode", params, new HttpListener() {
                            @Override
                            public void onResponse(JSONObject json) {
                                // An empty or missing errorCode means the code was sent, so the
                                // resource text is shown; otherwise the server's msg is shown.
                                SSToast.showToast(activity, TextUtils.isEmpty(json.optString("errorCode"))
                                        ? ResourceHelper.getStringById(activity, "ssc_code_sent")
                                        : json.optString("msg"), false, true);
                            }

                            @Override
                            public void onFailed(int errCode, String msg) {
                                SSToast.showToast(activity, msg, false, true);
                            }
                        });
                    }
                });

        findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_btn_bind"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is captured before the request, so the value saved later is
                        // the one that was sent even if the field is edited while waiting.
                        final String phoneNum = phone.getText().toString().trim();
                        Map<String, String> params = new HashMap<>();
                        params.put("uname", user.getUName());
                        params.put("phone", phoneNum);
                        params.put("phoneArea", String.valueOf(area));
                        params.put("code", code.getText().toString().trim());
                        HttpUtils.post(activity, "bindphone", params, new HttpListener() {
                            @Override
                            public void onResponse(JSONObject json) {
                                if (!TextUtils.isEmpty(json.optString("errorCode"))) {
                                    SSToast.showToast(activity, json.optString("msg"), false, true);
                                    return;
                                }
                                // The shared user object is updated before it is saved; save
                                // rewrites the whole row from this object, including its password
                                // and last login time.
                                user.setPhone(phoneNum);
                                user.setPhoneArea(area);
                                DBHelper.getInstance().save(user);
                                dismiss();
                                // The callback receives the area code, not the phone number.
                                SSCenter.getInstance().getListener().onBandPhone(area);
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
