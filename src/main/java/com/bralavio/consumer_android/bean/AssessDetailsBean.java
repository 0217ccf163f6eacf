/*
 * Holds a status code, a message and one rating made of remarks, a star score and a list of label
 * entries, all read through getters only.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of order/getOrderAssessDetails: the passenger's rating of a finished trip and its labels.
 */
public class AssessDetailsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String remarks;
        /**
         * The star score is a String, so callers must parse it for numeric use.
         */
        private String star_point;
        private List<SynchronizationBean> synchronization;

        public String getRemarks() {
            return remarks;
        }

        public String getStar_point() {
            return star_point;
        }

        public List<SynchronizationBean> getSynchronization() {
            return synchronization;
        }

        /**
         * Each label entry wraps a single string, so the labels arrive as a list of objects, not
         * plain strings.
         */
        public static class SynchronizationBean {
            private String label;

            public String getLabel() {
                return label;
            }
        }
    }
}
