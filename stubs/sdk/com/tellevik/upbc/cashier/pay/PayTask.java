// Stand-in for the Tellevik cashier SDK classes missing from the tree (not served by any registry here): no payment is made; every request ends as not paid.
package com.tellevik.upbc.cashier.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tellevik.upbc.cashier.TellevikPayListener;
import com.tellevik.upbc.cashier.TellevikPayRequest;
import com.tellevik.upbc.cashier.TellevikPayResult;

public final class PayTask {
    private final TellevikPayRequest request;
    private final TellevikPayListener listener;

    private PayTask(TellevikPayRequest request, TellevikPayListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public static PayTask create(Activity activity, TellevikPayRequest request, TellevikPayListener listener) {
        return new PayTask(request, listener);
    }

    /** Nothing is paid: the listener (if any) hears CANCEL on the main thread. */
    public void execute() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onTellevikPayResult(
                request == null ? null : request.getPayChannel(), TellevikPayResult.CANCEL,
                "payment not available"));
    }
}
