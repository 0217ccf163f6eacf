// Stand-in for the EasyPay library (not served by any registry here): no payment is made; every payment is reported as cancelled.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
