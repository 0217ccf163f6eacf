/*
 * Wraps one adCode string, set in the constructor or by setAdCode and stored unchecked, null
 * included.
 */
package com.bralavio.consumer_android.bean;

public class MapAdcodeBean {

    private String adCode;

    public MapAdcodeBean(String adCode) {
        this.adCode = adCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
