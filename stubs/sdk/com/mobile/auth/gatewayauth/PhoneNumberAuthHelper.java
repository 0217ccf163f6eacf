// Stand-in for the carrier one-click login SDK (a sign-in service, not served by any registry here): no carrier
// auth page can be shown on this host, so one-click login is unavailable; the app's own fallback (SMS login) runs.
// It keeps what the app registers for the auth page; quitLoginPage() closes nothing, since none is open.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    /** The SDK's code for "the carrier's network can't be used for one-click login". */
    private static final String NO_CARRIER = "600008";
    private final TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper(TokenResultListener listener) { tokenListener = listener; }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** No carrier auth page here: answers the failure, on the main thread as the SDK does. */
    public void getLoginToken(Context context, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> tokenListener.onTokenFailed(
                "{\"code\":\"" + NO_CARRIER + "\",\"msg\":\"no carrier auth on this host\"}"));
    }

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
