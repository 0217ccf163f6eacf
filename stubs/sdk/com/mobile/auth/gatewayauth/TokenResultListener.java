// Stand-in for the carrier one-click login SDK (a sign-in service, not served by any registry here): see PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
