/*
 * A game-facing user entry point whose calls go straight to the SSCenter singleton for login,
 * logout, exit, load reports and role data.
 */
package com.valvobex.psdk;

import com.valvobex.center.SSCenter;
import com.valvobex.psdk.bean.RoleInfo;

public class SSPUser {
    private static SSPUser mInstance;
    private boolean privacyAgreed;   // 用户是否同意隐私协议

    public static SSPUser getInstance() {
        if (mInstance == null) {
            mInstance = new SSPUser();
        }
        return mInstance;
    }

    public void agreedPrivacy(boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * 提交游戏加载结果
     */
    public void submitLoadingResult(int step, String msg) {
        // The step number and message go to the center unchanged.
        SSCenter.getInstance().gameInitReport(step, msg);
    }

    public void login() {
        SSCenter.getInstance().login();
    }

    public void logout() {
        SSCenter.getInstance().logout();
    }

    public void exit() {
        SSCenter.getInstance().exit();
    }

    /**
     * 渠道中心自带退出确认框
     */
    public boolean hasExitUI() {
        // Always true, so the game should not draw its own exit confirmation.
        return true;
    }

    public void submitExtraData(RoleInfo role) {
        // RoleInfo is a RoleBean, so the center gets the game's own object.
        SSCenter.getInstance().setRoleBean(role);
    }
}
