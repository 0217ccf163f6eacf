// Stand-in for the Tellevik cashier SDK classes missing from the tree (not served by any registry here): no payment is made; every request ends as not paid.
package com.tellevik.upbc.cashier;

import android.content.Context;

public final class TellevikPayConfig {
    private static final Builder BUILDER = new Builder();

    private TellevikPayConfig() {
    }

    /** One shared builder: the app calls builder() once per setting, so the settings add up. */
    public static Builder builder() {
        return BUILDER;
    }

    public static final class Builder {
        private volatile TellevikEnv env = TellevikEnv.PRO;
        private volatile boolean monitor;
        private volatile boolean monitorLog;
        private volatile String wxAppId;

        private Builder() {
        }

        public Builder env(TellevikEnv env) {
            this.env = env;
            return this;
        }

        public Builder monitor(boolean monitor) {
            this.monitor = monitor;
            return this;
        }

        public Builder monitorLog(boolean monitorLog) {
            this.monitorLog = monitorLog;
            return this;
        }

        /** Only remembers the app id: no WeChat client is reached. */
        public Builder createWXAPI(Context context, String appId) {
            this.wxAppId = appId;
            return this;
        }
    }
}
