// Stand-in for AgentWeb (not served by any registry here): clearDiskCache empties the app's
// WebView resource cache through WebView.clearCache(true), which is shared by all its WebViews.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    public static void clearDiskCache(Context context) {
        WebView webView = null;
        try {
            webView = new WebView(context);
            webView.clearCache(true);
        } catch (RuntimeException e) {
            // no WebView provider on this device: nothing to clear
        } finally {
            if (webView != null) {
                webView.destroy();
            }
        }
    }
}
