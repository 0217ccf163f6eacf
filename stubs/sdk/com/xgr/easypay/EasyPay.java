// Stand-in for the EasyPay library (not served by any registry here): no payment is made; every payment is reported as cancelled,
// unless test code has set paidBy (the app never does).
package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

import java.util.function.Predicate;

public final class EasyPay {
    /** Set by test code alone (null by default: nothing is paid). Told of each payment, it answers whether it went through. */
    public static volatile Predicate<IPayInfo> paidBy;

    private EasyPay() {
    }

    /** Nothing is paid unless paidBy says so: the callback is told, on the main thread, of success or cancellation. */
    public static void pay(IPayStrategy strategy, Activity activity, IPayInfo info, IPayCallback callback) {
        Predicate<IPayInfo> payer = paidBy;
        boolean paid = payer != null && payer.test(info);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(paid ? callback::success : callback::cancel);
        }
    }
}
