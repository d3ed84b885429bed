/*
 * Runs the login flow: a dialog with account and password fields above a list of accounts saved in
 * DBHelper. Tapping an entry fills the fields, and edit mode lets entries be deleted. The login
 * button posts the credentials; on success the account is saved and becomes the current user,
 * SSCenter's status and first-dialog URL are set, the floating ball appears, and the game listener
 * receives the token. Server error codes and request failures only show a toast and leave the
 * dialog open, and destroy dismisses the last dialog and forgets the user.
 */
package com.valvobex.center.controller;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.valvobex.center.SDKListener;
import com.valvobex.center.SSCenter;
import com.valvobex.center.adapter.UserListAdapter;
import com.valvobex.center.bean.UserBean;
import com.valvobex.center.widget.SSToast;
import com.valvobex.utils.ResourceHelper;
import com.valvobex.utils.http.HttpListener;
import com.valvobex.utils.http.HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginController {
    private static LoginController mInstance;
    private Dialog mDialog;
    /**
     * Set only after a successful login and cleared by destroy. Floating and the phone and
     * real-name dialogs read it through getCurrUser.
     */
    private UserBean currUser;

    public static synchronized LoginController getInstance() {
        if (mInstance == null) mInstance = new LoginController();
        return mInstance;
    }

    public UserBean getCurrUser() {
        return currUser;
    }

    /**
     * 登录弹窗：账号密码，下方为保存过的账号
     */
    public void login(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceHelper.getIdByName(activity, "layout", "ssc_dialog_login"));
        // Back presses and outside taps do not close it; here it is dismissed only after a
        // successful login or by destroy.
        dialog.setCancelable(false);
        final EditText account = dialog.findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_et_account"));
        final EditText pwd = dialog.findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_et_pwd"));
        ListView listView = dialog.findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_lv_users"));

        // DBHelper must already be initialised. The adapter shares this same list object, so a
        // removal from it shows after notifyDataSetChanged.
        final List<UserBean> users = DBHelper.getInstance().list();
        final UserListAdapter adapter = new UserListAdapter(activity, users);
        adapter.setClickListener(new UserListAdapter.clickListener() {
            @Override
            public void click(int position) {
                // Both fields are filled from the saved account, including its stored password.
                account.setText(users.get(position).getUName());
                pwd.setText(users.get(position).getPwd());
            }

            @Override
            public void del(int position) {
                // Removes the entry from the shared list and its row from the database in one
                // step, keyed by the removed entry's name.
                DBHelper.getInstance().delete(users.remove(position).getUName());
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        dialog.findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_tv_manage"))
                .setOnClickListener(new View.OnClickListener() {
                    // The toggle state lives in this listener instance, so each new dialog starts
                    // outside edit mode.
                    private boolean editing;

                    @Override
                    public void onClick(View v) {
                        editing = !editing;
                        adapter.setEditing(editing);
                    }
                });

        dialog.findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_btn_login"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The password is kept exactly as typed, while the account name is
                        // trimmed.
                        final String password = pwd.getText().toString();
                        Map<String, String> params = new HashMap<>();
                        params.put("uname", account.getText().toString().trim());
                        params.put("pwd", password);
                        HttpUtils.post(activity, "login", params, new HttpListener() {
                            @Override
                            public void onResponse(JSONObject json) {
                                // 登录失败时弹窗保留
                                if (!TextUtils.isEmpty(json.optString("errorCode"))) {
                                    // Any non-empty errorCode counts as a failure, whatever its
                                    // value, and the server's msg is shown.
                                    SSToast.showToast(activity, json.optString("msg"), false, true);
                                    return;
                                }
                                UserBean user = new UserBean();
                                user.setUid(json.optString("uid"));
                                user.setUName(json.optString("uname"));
                                user.setToken(json.optString("token"));
                                user.setPhone(json.optString("phone"));
                                user.setPhoneArea(json.optInt("phoneArea"));
                                user.setAge(json.optInt("age"));
                                // The password typed here, not one from the response, is saved so
                                // it can fill the fields next time.
                                user.setPwd(password);
                                // Stamping the current time puts this account first in the next
                                // saved-account list.
                                user.setLastLoginTime(System.currentTimeMillis());
                                // The token is set on the bean but is not one of the columns save
                                // writes.
                                DBHelper.getInstance().save(user);
                                // currUser is set before the floating ball and the listener run,
                                // so hasRedPoint and later dialogs see this user.
                                currUser = user;
                                dialog.dismiss();
                                SSCenter.getInstance().setStatus(SSCenter.Status.Logined);
                                SSCenter.getInstance().setFirstDialogUrl(json.optString("firstDialogUrl"));
                                Floating.getInstance().showFloat(activity);
                                // The game gets the token through onLogin with SUCCESS as the
                                // final step.
                                SSCenter.getInstance().getListener().onLogin(SDKListener.SUCCESS, user.getToken());
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // On a request failure only the toast appears, and the dialog
                                // stays open for another try.
                                SSToast.showToast(activity, msg, false, true);
                            }
                        });
                    }
                });
        // Only the latest dialog is kept, and that is the one destroy dismisses.
        mDialog = dialog;
        dialog.show();
    }

    public void destroy() {
        if (mDialog != null) mDialog.dismiss();
        mDialog = null;
        // Clearing the user makes Floating.hasRedPoint a no-op until the next login.
        currUser = null;
    }
}
