// Stand-in for the OSET ad SDK (not served by any registry here): it never initialises; the listener hears onError so the flow goes on.
package com.kc.openset.listener;

public interface OSETInitListener {
    void onSuccess();

    void onError(String error);
}
