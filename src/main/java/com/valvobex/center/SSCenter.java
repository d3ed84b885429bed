/*
 * A process-wide singleton that runs the SDK lifecycle for the host game. init requests remote
 * configuration, persists it and sets status to Initialized; login, bindPhone, getUserAge and
 * logout then check that status before handing work to LoginController, Floating and the dialog
 * classes. Results go back through the one SDKListener passed to init, and UserAction.report
 * records init steps. Both exit paths destroy DBHelper and clear the listener and the singleton
 * reference, so init has to run again before the SDK is used further.
 */
package com.valvobex.center;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.valvobex.center.bean.RoleBean;
import com.valvobex.center.bean.UserBean;
import com.valvobex.center.controller.DBHelper;
import com.valvobex.center.controller.Floating;
import com.valvobex.center.controller.LoginController;
import com.valvobex.center.controller.UserAction;
import com.valvobex.center.widget.ContactDialog;
import com.valvobex.center.widget.FirstWebDialog;
import com.valvobex.center.widget.NormalDialog;
import com.valvobex.center.widget.PhoneBindDialog;
import com.valvobex.center.widget.RealNameDialog;
import com.valvobex.center.widget.SSToast;
import com.valvobex.utils.ResourceHelper;
import com.valvobex.utils.SDKUtils;
import com.valvobex.utils.http.HttpListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SSCenter {
    /**
     * Seconds since the epoch of the last login() call that passed every check. It starts at 0, so
     * the first call is never throttled.
     */
    private long lastLoginTime;
    private Activity mActivity;
    private SDKListener mListener;
    private RoleBean roleBean;
    /**
     * getInstance is synchronized, and both exit paths set this to null, so the next getInstance
     * builds a fresh instance whose status is Default.
     */
    private static volatile SSCenter mCenter;

    /**
     * These flags and protocolUrl are filled only by the init response. Until then they are false
     * or null.
     */
    private boolean visitorOn;            // 游客
    private boolean visitorAutoLogin;     // 游客自动登录
    private boolean visitorShowP;         // 游客显示协议
    private String protocolUrl;          // 协议地址

    private Status status = Status.Default;

    public void setFirstDialogUrl(String firstDialogUrl) {
        this.firstDialogUrl = firstDialogUrl;
    }

    /**
     * An empty string means no dialog is pending. setRoleBean clears it after showing the dialog,
     * so each URL is shown once.
     */
    private String firstDialogUrl = "";

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Gates compare ordinals, so constant order matters: logout accepts both Logined (2) and
     * Logouted (3), while login rejects only Default (0).
     */
    public enum Status {
        Default,
        Initialized,
        Logined,
        Logouted
    }

    public SDKListener getListener() {
        return mListener;
    }

    public RoleBean getRoleBean() {
        return roleBean;
    }

    public boolean isVisitorOn() {
        return visitorOn;
    }

    public boolean isVisitorAutoLogin() {
        return visitorAutoLogin;
    }

    public boolean isVisitorShowP() {
        return visitorShowP;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public static synchronized SSCenter getInstance() {
        if (mCenter == null) mCenter = new SSCenter();
        return mCenter;
    }

    /**
     * The listener must be non-null, because the response callbacks call onInit on it without
     * checking.
     */
    public void init(final Activity activity, SDKListener listener) {
        mActivity = activity;
        mListener = listener;
        DBHelper.getInstance().init(mActivity);

        UserAction.init(activity, new HttpListener() {
            @Override
            public void onResponse(final JSONObject product) {
                // Every value is stored as a string, and a missing key becomes "" since optString
                // defaults to it. The areaCode array is saved as its JSON text, or "" when it is
                // absent.
                Map<String, String> map = new ArrayMap<>();
                map.put("customerQQ", product.optString("customerQQ"));
                map.put("customerTEL", product.optString("customerTEL"));
                map.put("wxOfficeNo", product.optString("wxOfficeNo"));
                map.put("aliPhoneAuthKey", product.optString("aliPhoneAuthKey"));
                map.put("wxAppId", product.optString("wxAppId"));
                JSONArray array = product.optJSONArray("areaCode");
                map.put("areas", array == null ? "" : array.toString());
                map.put("activeTime", product.optString("activeTime"));
                JSONObject rewards = product.optJSONObject("idCardCertReward");
                // Both reward keys are always written, either as empty strings or from the object,
                // so readers of the saved map always find them.
                if (rewards != null) {
                    map.put("rewardsDesc", rewards.optString("description"));
                    map.put("rewardsUrl", rewards.optString("imageUrl"));
                } else {
                    map.put("rewardsDesc", "");
                    map.put("rewardsUrl", "");
                }
                SDKUtils.saveSP(mActivity, map);
                String errCode = product.optString("errorCode");
                // A flag is on only when its value is exactly 1. A missing key falls back to 0 and
                // turns it off.
                visitorOn = product.optInt("tourist", 0) == 1;
                visitorAutoLogin = product.optInt("touristAutoLogin", 0) == 1;
                visitorShowP = product.optInt("touristProtocol", 0) == 1;
                // When the key is missing, a built-in default address is used.
                protocolUrl = product.optString("protocolUrl", "https://sdk.example/web/agreement.html");

                // An empty errorCode is the only success case. This is also the only place status
                // becomes Initialized. On failure it stays Default, so login keeps answering "not
                // init success!".
                if (TextUtils.isEmpty(errCode)) {
                    status = Status.Initialized;
                    mListener.onInit(SDKListener.SUCCESS, "init success!");
                    // In init reports the third argument is 1 on success and 0 on both failure
                    // paths.
                    UserAction.report(activity, 1, 1, "SDK初始化成功");
                } else {
                    mListener.onInit(SDKListener.FAIL, errCode);
                    UserAction.report(activity, 1, 0, "模拟器环境启动");
                    emulatorTip(errCode);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // A request failure shows a toast, reports FAIL with the message and leaves status
                // unchanged.
                SSToast.showToast(mActivity, errMsg, false, true);
                mListener.onInit(SDKListener.FAIL, errMsg);
                UserAction.report(activity, 1, 0, errMsg);
            }
        });


    }

    /**
     * Builds a dialog that cannot be cancelled, showing a tip text followed by the error code.
     * Contact opens ContactDialog, and dismissing that calls this method again, so the tip returns
     * until the user picks exit. Exit tears the SDK down and finishes the activity.
     */
    private void emulatorTip(final String errCode) {
        String message = ResourceHelper.getStringById(mActivity, "ssc_emulator_tips") + errCode;
        NormalDialog dialog = new NormalDialog(mActivity, message,
                ResourceHelper.getStringById(mActivity, "ssc_contact_us_title"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactDialog cDialog = new ContactDialog(mActivity);
                cDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        emulatorTip(errCode);
                    }
                });
                cDialog.show();
            }
        }, ResourceHelper.getStringById(mActivity, "ssc_exit_yes"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper.getInstance().destroy();
                mListener = null;
                mCenter = null;
                mActivity.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 游戏初始化回调上报
     *
     * @param step 步骤
     * @param msg  描述
     */
    public void gameInitReport(int step, String msg) {
        // Category 2 marks game-side steps, where init's own reports use 1.
        UserAction.report(mActivity, 2, step, msg);
    }

    public void login() {
        // Checks run in this order: initialized, then throttle, then re-login cleanup. A rejected
        // call does not touch lastLoginTime.
        if (status.ordinal() < Status.Initialized.ordinal()) {
            if (mListener != null) {
                mListener.onLogin(SDKListener.FAIL, "not init success!");
            }
            return;
        }
        // Whole seconds are compared. With a last login at 100 s, a call at 102 s gives 2 < 3 and
        // is rejected, and a call at 103 s passes.
        if ((System.currentTimeMillis() / 1000) - lastLoginTime < 3) {
            if (mListener != null) {
                mListener.onLogin(SDKListener.FAIL, "frequently call login!");
            }
            return;
        }
        if (status.ordinal() == Status.Logined.ordinal()) {
            // When the user is already logged in, the floating view is removed before the new
            // login starts.
            Floating.getInstance().destroyFloat();
        }
        lastLoginTime = System.currentTimeMillis() / 1000;
        // The role is cleared, so the game must call setRoleBean again after the new login.
        roleBean = null;
        LoginController.getInstance().login(mActivity);
    }

    public void bindPhone() {
        UserBean bean = LoginController.getInstance().getCurrUser();
        // Nothing happens unless status is Logined and a current user exists.
        if (status.ordinal() != Status.Logined.ordinal() || bean == null) return;
        if (!TextUtils.isEmpty(bean.getPhoneNum())) {
            // When a phone is already bound, the listener gets its area code right away and no UI
            // is shown.
            mListener.onBandPhone(bean.getPhoneArea());
        } else {
            // The dialog is posted to the UI thread, so callers may invoke bindPhone from any
            // thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PhoneBindDialog(mActivity, ResourceHelper.getStringById(mActivity,
                            "ssc_bind_text2")).show();
                }
            });
        }
    }

    public int getUserAge() {
        // Returns 0 whenever status is anything other than Logined.
        if (status.ordinal() != Status.Logined.ordinal()) return 0;
        UserBean user = LoginController.getInstance().getCurrUser();
        return user.getAge();
    }

    //去实名认证
    public void realName() {
        // A confirm dialog whose right button opens RealNameDialog. The left button is given no
        // listener.
        NormalDialog dialog = new NormalDialog(mActivity, ResourceHelper.getStringById(mActivity,
                "ssc_pay_tip1"),
                ResourceHelper.getStringById(mActivity, "ssc_left_no"), null, ResourceHelper.getStringById(mActivity,
                "ssc_right_ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RealNameDialog(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        dialog.show();
    }

    public void setRoleBean(RoleBean bean) {
        roleBean = bean;
        // Only dataType 2 triggers the red-point check and the pending first dialog. Any other
        // type just stores the bean. bean must be non-null.
        if (bean.getDataType() == 2) {

            // 红点检测
            Floating.getInstance().hasRedPoint(mActivity);

            if (!firstDialogUrl.equals("")) {
                // The dialog is posted 3000 ms later on the main looper. The URL is cleared only
                // when the runnable runs, so two type-2 calls within those 3 seconds each post a
                // dialog.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new FirstWebDialog(mActivity, firstDialogUrl).show();
                        firstDialogUrl = "";
                    }
                }, 3000);
            }
        }
    }

    public void onConfigurationChanged() {
        Floating.getInstance().onConfigurationChanged();
    }

    public void logout() {
        // Because the check is >=, calling logout again after Logouted tears down and fires
        // onLogout a second time.
        if (status.ordinal() >= Status.Logined.ordinal()) {
            LoginController.getInstance().destroy();
            Floating.getInstance().destroyFloat();
            status = Status.Logouted;
            if (mListener != null) {
                mListener.onLogout(SDKListener.SUCCESS, "logout success!");
            }
        }
    }

    public void exit() {
        NormalDialog dialog = new NormalDialog(mActivity, ResourceHelper.getStringById(mActivity,
                "ssc_exit_tips"),
                ResourceHelper.getStringById(mActivity, "ssc_exit_no"), null, ResourceHelper.getStringById(mActivity,
                "ssc_exit_yes"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginController.getInstance().destroy();
                Floating.getInstance().destroyFloat();
                DBHelper.getInstance().destroy();
                if (mListener != null) mListener.onExit();
                mListener = null;
                mCenter = null;
            }
        });
        dialog.show();
    }
}
