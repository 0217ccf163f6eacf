/*
 * One page of saved receivers: a count beside a list of DataBean items. Each item has an address
 * code, the contact name and phone, the address with its detail line, the sex as a pair of
 * strings, and the position both as text and as numbers. Getters only, so items are read as they
 * arrive.
 */
package com.bralavio.consumer_android.bean.errandbean;

import java.util.List;

/**
 * Reply of legwork/addressLegWorkModeLists: one page of saved errand receivers. tmp holds the
 * receiver's position as numbers; receive_address_coordinate is the "lng,lat" string sent on save.
 */
public class JsonCommonInfo {
    /**
     * count is a separate field, so it need not equal the size of data.
     */
    private int count;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String legwork_address_code;
        private String receive_name;
        private String receive_phone;
        private String receive_address;
        private String receive_address_detail;
        private String receive_address_coordinate;
        /**
         * receive_sex is an object with alias and val strings, not a single value.
         */
        private ReceiveSexBean receive_sex;
        private TmpBean tmp;

        public String getLegwork_address_code() {
            return legwork_address_code;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public String getReceive_phone() {
            return receive_phone;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public String getReceive_address_detail() {
            return receive_address_detail;
        }

        public String getReceive_address_coordinate() {
            return receive_address_coordinate;
        }

        public ReceiveSexBean getReceive_sex() {
            return receive_sex;
        }

        public TmpBean getTmp() {
            return tmp;
        }

        public static class ReceiveSexBean {
            private String alias;
            private String val;

            public String getAlias() {
                return alias;
            }

            public String getVal() {
                return val;
            }
        }

        public static class TmpBean {
            /**
             * Primitive doubles read as 0.0 when unset, so a missing tmp field gives position 0,0
             * rather than null.
             */
            private double lat;
            private double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }
}
