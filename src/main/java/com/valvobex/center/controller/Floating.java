/*
 * Draws a floating icon on the activity's decor view, pinned to the left edge and centred
 * vertically, with a small red dot at its top-right that stays hidden until the server reports
 * something new. showFloat builds and attaches the views, onConfigurationChanged re-applies the
 * edge layout after rotation, hasRedPoint queries the server and toggles the dot, and destroyFloat
 * detaches everything and drops the references.
 */
package com.valvobex.center.controller;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvobex.center.bean.UserBean;
import com.valvobex.utils.ResourceHelper;
import com.valvobex.utils.http.HttpListener;
import com.valvobex.utils.http.HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录后贴在屏幕左边缘的悬浮球，右上角的红点提示新消息
 */
public class Floating {
    private static Floating mInstance;
    private FrameLayout mFloat;
    private View mRedPoint;

    public static synchronized Floating getInstance() {
        if (mInstance == null) mInstance = new Floating();
        return mInstance;
    }

    public void showFloat(Activity activity) {
        mFloat = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(ResourceHelper.getIdByName(activity, "drawable", "ssc_ic_float"));
        mFloat.addView(icon);
        mRedPoint = new View(activity);
        mRedPoint.setBackgroundColor(Color.RED);
        mRedPoint.setVisibility(View.GONE);
        // The dot is sized 12 by 12 in raw pixels, and top-end gravity places it in the icon's
        // top-right corner.
        mFloat.addView(mRedPoint, new FrameLayout.LayoutParams(12, 12, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloat, edgeParams());
    }

    public void destroyFloat() {
        // Removing through the actual parent works whichever decor view the ball was attached to.
        if (mFloat != null && mFloat.getParent() != null) ((ViewGroup) mFloat.getParent()).removeView(mFloat);
        mFloat = null;
        mRedPoint = null;
    }

    /**
     * 屏幕旋转后重新贴到左边缘
     */
    public void onConfigurationChanged() {
        if (mFloat != null) mFloat.setLayoutParams(edgeParams());
    }

    public void hasRedPoint(Activity activity) {
        UserBean user = LoginController.getInstance().getCurrUser();
        // With no logged-in user nothing is queried, and the dot keeps its current state.
        if (user == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("uname", user.getUName());
        HttpUtils.post(activity, "redpoint", params, new HttpListener() {
            @Override
            public void onResponse(JSONObject json) {
                // The null check covers destroyFloat running before the response arrives. A
                // missing or false redPoint hides the dot.
                if (mRedPoint != null) mRedPoint.setVisibility(json.optBoolean("redPoint") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    private static FrameLayout.LayoutParams edgeParams() {
        // Start plus vertical-centre gravity places the ball at the middle of the left edge.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
