// Stand-in for the EasyPay library (not served by any registry here): no payment is made; every payment is reported as cancelled.
package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public final class EasyPay {
    private EasyPay() {
    }

    /** Nothing is paid: the callback is told, on the main thread, that the payment was cancelled. */
    public static void pay(IPayStrategy strategy, Activity activity, IPayInfo info, IPayCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::cancel);
        }
    }
}
