// Stand-in for the carrier one-click login SDK (a sign-in service, not served by any registry here): no carrier
// auth page can be shown on this host, so one-click login is unavailable; the app's own fallback (SMS login) runs.
package com.mobile.auth.gatewayauth;

public interface CustomInterface {
    void onClick(android.content.Context context);
}
