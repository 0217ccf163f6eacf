/*
 * A code/msg envelope whose data gives a count and a result list of nearby riders; each rider has
 * a position and a duration, all as Strings.
 */
package com.bralavio.consumer_android.bean.errandbean;

import java.util.List;

/**
 * Reply of nearby/logworkHeartbeatSubmit: the riders near the passenger, closest first.
 */
public class JsonLogworkHeartbeatSubmit {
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
        private int count;
        /**
         * count is its own field and need not match result.size().
         */
        private List<ResultBean> result;

        public int getCount() {
            return count;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * lat and lng are Strings here, unlike the numeric heartbeat position, so they must be
             * parsed before they can place a map marker.
             */
            private String lat;
            private String lng;
            private String duration;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
