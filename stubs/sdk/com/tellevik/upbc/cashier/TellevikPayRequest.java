// Stand-in for the Tellevik cashier SDK classes missing from the tree (not served by any registry here): no payment is made; every request ends as not paid.
package com.tellevik.upbc.cashier;

public class TellevikPayRequest {
    private TellevikPayChannel payChannel;
    private String chnlUrl;

    public TellevikPayChannel getPayChannel() { return payChannel; }

    public void setPayChannel(TellevikPayChannel payChannel) { this.payChannel = payChannel; }

    public String getChnlUrl() { return chnlUrl; }

    public void setChnlUrl(String chnlUrl) { this.chnlUrl = chnlUrl; }
}
