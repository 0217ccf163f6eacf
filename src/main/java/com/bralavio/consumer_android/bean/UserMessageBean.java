/*
 * Parses the account reply into code and a data object of flat strings plus a sex holder, which
 * carries the current val and the list of options. Gson fills all fields by name, and only getters
 * exist.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of mine/tokenDetails: the passenger's account. sex.val is the index of the chosen entry
 * of sex.select_array.
 */
public class UserMessageBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String phone;
        private String car_number;
        private String consumer_code;
        private String app_version;
        private SexBean sex;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getConsumer_code() {
            return consumer_code;
        }

        public String getApp_version() {
            return app_version;
        }

        public SexBean getSex() {
            return sex;
        }

        public static class SexBean {
            /**
             * To show the current choice, parse val to an int and index the options, e.g. val "1"
             * gives getSelect_array().get(1).getAlias(); a non-numeric or out-of-range val throws
             * at that lookup, not during JSON parsing.
             */
            private String val;
            private List<SelectArrayBean> select_array;

            public String getVal() {
                return val;
            }

            public List<SelectArrayBean> getSelect_array() {
                return select_array;
            }

            public static class SelectArrayBean {
                private String alias;
                /**
                 * Each option has its own val, separate from the list index that SexBean.val
                 * refers to.
                 */
                private String val;

                public String getAlias() {
                    return alias;
                }

                public String getVal() {
                    return val;
                }
            }
        }
    }
}
