// Stand-in for the ChinaUMS unified pay plugin (not served by any registry here): requests are dropped, so nothing is paid.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
