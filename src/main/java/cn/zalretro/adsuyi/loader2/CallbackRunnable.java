/*
 * Runnable wrapper that fires the held callback's onCallback when run; a null callback makes run
 * do nothing.
 */
package cn.zalretro.adsuyi.loader2;

class CallbackRunnable implements Runnable {

    final AdCallbacks.Callback callback;
    final AdCallbacks owner;

    CallbackRunnable(AdCallbacks host, AdCallbacks.Callback callback) {
        this.owner = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdCallbacks.Callback current = callback;
        if (current != null) {
            current.onCallback();
        }
    }
}
