package com.bralavio.consumer_android.bean.errandbean;

import java.util.List;

/**
 * Reply of legwork/consumerLegworkOrderTrack: the steps of an errand order with their times.
 * The caller compares code with "200", so it is a String here.
 */
public class JsonErrandOrderTrace {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mdHi;

        public String getName() {
            return name;
        }

        public String getMdHi() {
            return mdHi;
        }
    }
}
