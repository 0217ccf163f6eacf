// Stand-in for the ADSuyi ad SDK core (not served by any registry here): no ad is loaded; listeners hear failure so the flow goes on.
package cn.zalretro.adsuyi.config;

public final class ADSuyiInitConfig {
    private ADSuyiInitConfig() {
    }

    /** Accepts the settings the app passes; none of them has an effect here. */
    public static final class Builder {
        public Builder() {
        }

        public Builder appId(String appId) { return this; }

        public Builder debug(boolean debug) { return this; }

        public Builder agreePrivacyStrategy(boolean agree) { return this; }

        public Builder isCanUseLocation(boolean can) { return this; }

        public Builder isCanUsePhoneState(boolean can) { return this; }

        public Builder isCanReadInstallList(boolean can) { return this; }

        public Builder isCanUseReadWriteExternal(boolean can) { return this; }

        public Builder isCanUseWifiState(boolean can) { return this; }

        public Builder isCanUseOaid(boolean can) { return this; }

        public Builder openFloatingAd(boolean open) { return this; }

        public Builder filterThirdQuestion(boolean filter) { return this; }

        public Builder setMultiprocess(boolean multiprocess) { return this; }

        public Builder floatingAdBlockList(boolean block, String... activityNames) { return this; }

        public Builder setCustomDeviceInfoController(CustomDeviceInfoController controller) { return this; }

        public ADSuyiInitConfig build() {
            return new ADSuyiInitConfig();
        }
    }
}
