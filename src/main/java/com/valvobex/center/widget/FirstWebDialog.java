/*
 * Builds a full-screen dialog in code: a close button stacked above a WebView that loads the given
 * URL and fills the remaining height.
 */
package com.valvobex.center.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvobex.utils.ResourceHelper;

/**
 * 首次进入游戏时展示的网页
 */
public class FirstWebDialog extends Dialog {
    public FirstWebDialog(Activity activity, String url) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText(ResourceHelper.getStringById(activity, "ssc_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        WebView webView = new WebView(activity);
        // The page starts loading while the dialog is being built, before it is shown.
        webView.loadUrl(url);
        // A height of 0 with weight 1 makes the WebView take all the height the button leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Stretches the dialog window to match its parent in both directions instead of wrapping
        // its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
