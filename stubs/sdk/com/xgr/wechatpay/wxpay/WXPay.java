// Stand-in for the EasyPay library (not served by any registry here): no payment is made; every payment is reported as cancelled.
package com.xgr.wechatpay.wxpay;

import com.xgr.easypay.base.IPayStrategy;

public final class WXPay implements IPayStrategy {
    private static final WXPay INSTANCE = new WXPay();

    private WXPay() {
    }

    public static WXPay getInstance() {
        return INSTANCE;
    }
}
