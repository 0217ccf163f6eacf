/*
 * Lets older screens show and hide the shared DialogX wait dialog through an object.
 */
package com.bralavio.consumer_android.tools;

import android.content.Context;

import com.kongzue.dialogx.dialogs.WaitDialog;

/**
 * 旧版页面的加载框：与 ParentActivity.showProgress()/disProgress() 相同的 DialogX WaitDialog
 */
public class LoadingDialog {

    private LoadingDialog() {
    }

    public static LoadingDialog getInstance(Context context) {
        return new LoadingDialog();
    }

    public void show() {
        // Cancelable, so the user can close it without waiting for dismiss.
        WaitDialog.show("加载中").setCancelable(true);
    }

    public void dismiss() {
        WaitDialog.dismiss();
    }
}
