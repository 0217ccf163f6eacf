package com.bralavio.consumer_android.bean.errandbean;

/**
 * Reply of legwork/consumerServiceNow: the errand order in progress, if any (data is null when
 * none). The callers compare code with "200", so it is a String here.
 */
public class JsonIsOrderHas {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String start_name;
        private StartTimeBean start_time;
        private StatusBean status;

        public String getStart_name() {
            return start_name;
        }

        public StartTimeBean getStart_time() {
            return start_time;
        }

        public StatusBean getStatus() {
            return status;
        }

        public static class StartTimeBean {
            private String mdHi;

            public String getMdHi() {
                return mdHi;
            }
        }

        public static class StatusBean {
            private String alias;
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
