// Stand-in for the carrier one-click login SDK (a sign-in service, not served by any registry here): no carrier
// auth page can be shown on this host, so one-click login is unavailable; the app's own fallback (SMS login) runs.
// The auth page's look: each setter only records its values, since no auth page is drawn here.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, Object[]> values;

    private AuthUIConfig(Map<String, Object[]> values) { this.values = values; }

    public static class Builder {
        private final Map<String, Object[]> values = new HashMap<>();

        /**
         * Stores the arguments under the setter's own name, and a second call to the same setter
         * replaces the first. Unlike the SDK, whose setters take typed parameters and change the
         * drawn auth page, these accept any number and type of arguments, including none, and
         * nothing checks them.
         */
        private Builder put(String name, Object... args) { values.put(name, args); return this; }

        public Builder setAppPrivacyColor(Object... args) { return put("setAppPrivacyColor", args); }
        public Builder setAppPrivacyOne(Object... args) { return put("setAppPrivacyOne", args); }
        public Builder setAppPrivacyTwo(Object... args) { return put("setAppPrivacyTwo", args); }
        public Builder setAuthPageActIn(Object... args) { return put("setAuthPageActIn", args); }
        public Builder setAuthPageActOut(Object... args) { return put("setAuthPageActOut", args); }
        public Builder setCheckedImgPath(Object... args) { return put("setCheckedImgPath", args); }
        public Builder setDialogBottom(Object... args) { return put("setDialogBottom", args); }
        public Builder setDialogHeight(Object... args) { return put("setDialogHeight", args); }
        public Builder setLogBtnBackgroundPath(Object... args) { return put("setLogBtnBackgroundPath", args); }
        public Builder setLogBtnHeight(Object... args) { return put("setLogBtnHeight", args); }
        public Builder setLogBtnMarginLeftAndRight(Object... args) { return put("setLogBtnMarginLeftAndRight", args); }
        public Builder setLogBtnOffsetY(Object... args) { return put("setLogBtnOffsetY", args); }
        public Builder setLogBtnTextSizeDp(Object... args) { return put("setLogBtnTextSizeDp", args); }
        public Builder setLogoHeight(Object... args) { return put("setLogoHeight", args); }
        public Builder setLogoImgPath(Object... args) { return put("setLogoImgPath", args); }
        public Builder setLogoOffsetY(Object... args) { return put("setLogoOffsetY", args); }
        public Builder setLogoWidth(Object... args) { return put("setLogoWidth", args); }
        public Builder setNavHidden(Object... args) { return put("setNavHidden", args); }
        public Builder setNumFieldOffsetY(Object... args) { return put("setNumFieldOffsetY", args); }
        public Builder setNumberSizeDp(Object... args) { return put("setNumberSizeDp", args); }
        public Builder setPageBackgroundPath(Object... args) { return put("setPageBackgroundPath", args); }
        public Builder setPrivacyAlertAlignment(Object... args) { return put("setPrivacyAlertAlignment", args); }
        public Builder setPrivacyAlertBackgroundColor(Object... args) { return put("setPrivacyAlertBackgroundColor", args); }
        public Builder setPrivacyAlertBtnTextColor(Object... args) { return put("setPrivacyAlertBtnTextColor", args); }
        public Builder setPrivacyAlertBtnTextColorPath(Object... args) { return put("setPrivacyAlertBtnTextColorPath", args); }
        public Builder setPrivacyAlertContentAlignment(Object... args) { return put("setPrivacyAlertContentAlignment", args); }
        public Builder setPrivacyAlertContentBaseColor(Object... args) { return put("setPrivacyAlertContentBaseColor", args); }
        public Builder setPrivacyAlertContentColor(Object... args) { return put("setPrivacyAlertContentColor", args); }
        public Builder setPrivacyAlertContentHorizontalMargin(Object... args) { return put("setPrivacyAlertContentHorizontalMargin", args); }
        public Builder setPrivacyAlertContentTextSize(Object... args) { return put("setPrivacyAlertContentTextSize", args); }
        public Builder setPrivacyAlertContentVerticalMargin(Object... args) { return put("setPrivacyAlertContentVerticalMargin", args); }
        public Builder setPrivacyAlertCornerRadiusArray(Object... args) { return put("setPrivacyAlertCornerRadiusArray", args); }
        public Builder setPrivacyAlertEntryAnimation(Object... args) { return put("setPrivacyAlertEntryAnimation", args); }
        public Builder setPrivacyAlertExitAnimation(Object... args) { return put("setPrivacyAlertExitAnimation", args); }
        public Builder setPrivacyAlertHeight(Object... args) { return put("setPrivacyAlertHeight", args); }
        public Builder setPrivacyAlertIsNeedAutoLogin(Object... args) { return put("setPrivacyAlertIsNeedAutoLogin", args); }
        public Builder setPrivacyAlertIsNeedShow(Object... args) { return put("setPrivacyAlertIsNeedShow", args); }
        public Builder setPrivacyAlertMaskIsNeedShow(Object... args) { return put("setPrivacyAlertMaskIsNeedShow", args); }
        public Builder setPrivacyAlertOneColor(Object... args) { return put("setPrivacyAlertOneColor", args); }
        public Builder setPrivacyAlertOperatorColor(Object... args) { return put("setPrivacyAlertOperatorColor", args); }
        public Builder setPrivacyAlertThreeColor(Object... args) { return put("setPrivacyAlertThreeColor", args); }
        public Builder setPrivacyAlertTitleColor(Object... args) { return put("setPrivacyAlertTitleColor", args); }
        public Builder setPrivacyAlertTitleTextSize(Object... args) { return put("setPrivacyAlertTitleTextSize", args); }
        public Builder setPrivacyAlertTwoColor(Object... args) { return put("setPrivacyAlertTwoColor", args); }
        public Builder setPrivacyAlertWidth(Object... args) { return put("setPrivacyAlertWidth", args); }
        public Builder setPrivacyState(Object... args) { return put("setPrivacyState", args); }
        public Builder setScreenOrientation(Object... args) { return put("setScreenOrientation", args); }
        public Builder setSloganOffsetY(Object... args) { return put("setSloganOffsetY", args); }
        public Builder setSloganText(Object... args) { return put("setSloganText", args); }
        public Builder setSloganTextColor(Object... args) { return put("setSloganTextColor", args); }
        public Builder setSloganTextSizeDp(Object... args) { return put("setSloganTextSizeDp", args); }
        public Builder setSwitchAccHidden(Object... args) { return put("setSwitchAccHidden", args); }
        public Builder setVendorPrivacyPrefix(Object... args) { return put("setVendorPrivacyPrefix", args); }
        public Builder setVendorPrivacySuffix(Object... args) { return put("setVendorPrivacySuffix", args); }
        public Builder setWebViewStatusBarColor(Object... args) { return put("setWebViewStatusBarColor", args); }

        public AuthUIConfig create() { return new AuthUIConfig(values); }
    }
}
