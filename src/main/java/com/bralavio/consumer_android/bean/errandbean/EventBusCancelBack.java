/*
 * Holds one of two message forms: the one-argument constructor sets only type, and the
 * two-argument one sets only ws_mode and remarks. Every other field stays null until a setter
 * runs.
 */
package com.bralavio.consumer_android.bean.errandbean;

public class EventBusCancelBack {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /*
* ws_mode	string	1	订单变动模式值
* remarks	string	1	订单变动或者说明
*/
    private String ws_mode;
    private String remarks;

    public EventBusCancelBack(String type) {
        this.type = type;
    }

    /**
     * Leaves type null, so a receiver that calls getType() on this form gets null.
     */
    public EventBusCancelBack(String ws_mode, String remarks) {
        this.ws_mode = ws_mode;
        this.remarks = remarks;
    }

    public String getWs_mode() {
        return ws_mode;
    }

    public void setWs_mode(String ws_mode) {
        this.ws_mode = ws_mode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
