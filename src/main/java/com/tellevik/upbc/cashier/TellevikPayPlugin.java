/*
 * Static entry point that starts a payment by creating and executing a pay task, and triggers a
 * log upload through a shared uploader. The private constructor stops the class from being
 * instantiated.
 */
package com.tellevik.upbc.cashier;

import android.app.Activity;
import android.content.Context;

import com.tellevik.upbc.cashier.log.LogUploader;
import com.tellevik.upbc.cashier.pay.PayTask;

public final class TellevikPayPlugin {
    private TellevikPayPlugin() {
    }

    public static void sendPayRequest(Activity activity, TellevikPayRequest request) {
        // Uses the activity itself as the listener when it implements the callback, and otherwise
        // passes null.
        sendPayRequest(activity, request, activity instanceof TellevikPayListener ? (TellevikPayListener)activity : null);
    }

    public static void uploadLog(Context context) {
        LogUploader.getInstance().upload(context);
    }

    public static void sendPayRequest(Activity activity, TellevikPayRequest request, TellevikPayListener listener) {
        PayTask.create(activity, request, listener).execute();
    }
}
