// Stand-in for the EasyPay library (not served by any registry here): no payment is made; every payment is reported as cancelled.
package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayInfo;

public class AlipayInfoImpli implements IPayInfo {
    private String orderInfo;

    public String getOrderInfo() { return orderInfo; }

    public void setOrderInfo(String orderInfo) { this.orderInfo = orderInfo; }
}
