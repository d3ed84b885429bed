/*
 * Shows customer contact details in the shared message-dialog layout. The message is a resource
 * format string filled, in order, with the customerQQ, customerTEL and wxOfficeNo values read
 * through SDKUtils.getSP. The left button is hidden, and the right one is relabelled with the
 * close string and only dismisses the dialog.
 */
package com.valvobex.center.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvobex.utils.ResourceHelper;
import com.valvobex.utils.SDKUtils;

/**
 * 客服联系方式（初始化时保存），用提示框的布局，只留一个关闭按钮
 */
public class ContactDialog extends Dialog {
    public ContactDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getIdByName(activity, "layout", "ssc_dialog_normal"));
        ((TextView) findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_tv_message"))).setText(
                String.format(ResourceHelper.getStringById(activity, "ssc_contact_text"),
                        SDKUtils.getSP(activity, "customerQQ"), SDKUtils.getSP(activity, "customerTEL"),
                        SDKUtils.getSP(activity, "wxOfficeNo")));
        // With the left button gone, the relabelled right button is the only action left.
        findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_btn_left")).setVisibility(View.GONE);
        Button close = findViewById(ResourceHelper.getIdByName(activity, "id", "ssc_btn_right"));
        close.setText(ResourceHelper.getStringById(activity, "ssc_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
