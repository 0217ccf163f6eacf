// Stand-in for the carrier one-click login SDK (a sign-in service, not served by any registry here): no carrier
// auth page can be shown on this host, so one-click login is unavailable; the app's own fallback (SMS login) runs.
// It keeps what the app registers for the auth page; quitLoginPage() closes nothing, since none is open.
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    private AuthUIControlClickListener uiClickListener;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;

    public void setUIClickListener(AuthUIControlClickListener listener) { uiClickListener = listener; }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) { viewConfigs.put(name, config); }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { xmlConfig = config; }

    public void setAuthUIConfig(AuthUIConfig config) { uiConfig = config; }

    public void removeAuthRegisterViewConfig() { viewConfigs.clear(); }

    public void removeAuthRegisterXmlConfig() { xmlConfig = null; }

    public void removePrivacyAuthRegisterViewConfig() { }

    public void removePrivacyRegisterXmlConfig() { }

    public void quitLoginPage() { }
}
