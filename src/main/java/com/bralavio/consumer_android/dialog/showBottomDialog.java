/*
 * Builds a bottom sheet in code with two rows: one labelled with a phone number that opens the
 * system dialer already filled with it, and a cancel row. The one-argument form reads the number
 * saved under service_phone and hands it to the two-argument form, which does all the work.
 */
package com.bralavio.consumer_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.consumer_android.tools.SPUtils;

/**
 * 底部拨号弹窗：“呼叫 号码”打开拨号界面，“取消”关闭
 */
public class showBottomDialog {

    /** 拨打本地保存的客服电话（service_phone） */
    public void BottomDialog(Context context) {
        BottomDialog(context, SPUtils.getString(context, "service_phone", ""));
    }

    public void BottomDialog(Context context, String phone) {
        Dialog dialog = new Dialog(context);
        // The title feature has to be removed before setContentView; requesting a window feature
        // after content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView call = item(context, "呼叫 " + phone, Color.parseColor("#3B96DF"));
        TextView cancel = item(context, "取消", Color.parseColor("#666666"));
        root.addView(call);
        root.addView(cancel);
        dialog.setContentView(root);
        // Pinning the window to the bottom at full width and wrapped height is what makes the
        // dialog sit like a sheet; without a window this step is skipped and the dialog shows with
        // default placement.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The dialog is closed before the dialer starts. ACTION_DIAL only opens the dialer with
        // the number filled in and places no call, so no call-phone permission is needed.
        call.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static TextView item(Context context, String text, int color) {
        TextView tv = new TextView(context);
        // Converts 16dp to pixels. At density 3.0 this is 48px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }
}
