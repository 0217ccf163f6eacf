// Stand-in for the Agricultural Bank of China app caller (not served by any registry here): the bank app is never reported as available, so nothing is paid.
package com.example.caller;

import android.app.Activity;

public final class BankABCCaller {
    private BankABCCaller() {
    }

    public static boolean isBankABCAvaiable(Activity activity) {
        return false;
    }

    public static void startBankABC(Activity activity, String packageName, String callbackActivity,
                                    String method, String tokenId) {
        // the bank app is not started: the order stays unpaid
    }
}
