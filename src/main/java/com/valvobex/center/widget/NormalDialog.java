/*
 * Fills the shared normal layout's message text and its left and right buttons from the
 * constructor arguments, wiring both buttons through setButton.
 */
package com.valvobex.center.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvobex.utils.ResourceHelper;

/**
 * 提示框：一段文字和左右两个按钮，点击先关闭再回调
 */
public class NormalDialog extends Dialog {
    public NormalDialog(Context context, String message, String leftText, View.OnClickListener left,
                        String rightText, View.OnClickListener right) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getIdByName(context, "layout", "ssc_dialog_normal"));
        ((TextView) findViewById(ResourceHelper.getIdByName(context, "id", "ssc_tv_message"))).setText(message);
        setButton((Button) findViewById(ResourceHelper.getIdByName(context, "id", "ssc_btn_left")), leftText, left);
        setButton((Button) findViewById(ResourceHelper.getIdByName(context, "id", "ssc_btn_right")), rightText, right);
    }

    /**
     * Wraps the caller's listener so that every tap dismisses the dialog; a null listener turns
     * the button into a plain close button.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener receives the tapped button view, so a listener shared by both
                // buttons can tell them apart.
                if (listener != null) listener.onClick(v);
            }
        });
    }
}
