/*
 * Opens the shared bottom dial sheet preset to the number 110.
 */
package com.bralavio.consumer_android.dialog;

import android.content.Context;

/**
 * 底部报警弹窗：“呼叫 110”打开拨号界面
 */
public class showBottom110Dialog {

    public void Bottom110Dialog(Context context) {
        new showBottomDialog().BottomDialog(context, "110");
    }
}
