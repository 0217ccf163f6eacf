// Stand-in for the EasyPay library (not served by any registry here): no payment is made; every payment is reported as cancelled.
package com.xgr.easypay.base;

public interface IPayInfo {
}
