/*
 * Fetches the OAID through VendorManager, either asynchronously through a callback or
 * synchronously by blocking on a latch for a few seconds at most. fetchOaid wraps fetchOaidAsync
 * and keeps the reported value. It returns whatever is held when the wait ends, which is "" if
 * nothing arrived. The supported flag is overwritten by each vendor reply.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;

import com.tencent.gaya.framework.tools.Streams;
import com.tencent.tmsqmsp.oaid2.VendorManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class OaidHelper {

    public boolean supported = true;

    public String fetchOaid(Context context, int timeoutSec, final Streams.Callback<String> callback) {
        // Timeouts outside 1..5 seconds become 2, so 0, a negative value or 10 all wait 2 seconds.
        if (timeoutSec <= 0 || timeoutSec > 5) {
            timeoutSec = 2;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference<String> oaidRef = new AtomicReference<>("");
        try {
            fetchOaidAsync(context, new Streams.Callback<String>() {
                @Override
                public void callback(String oaid) {
                    // The value is stored before countDown so the waiting thread reads it once
                    // released. The caller's callback runs afterwards, and if the reply came after
                    // the timeout it runs after fetchOaid has already returned.
                    oaidRef.set(oaid);
                    countDownLatch.countDown();
                    if (callback != null) {
                        callback.callback(oaid);
                    }
                }
            });
        } catch (Exception e) {
            // Releases the wait at once if starting the fetch throws.
            countDownLatch.countDown();
        }
        try {
            // An interrupt ends the wait early, and the value held so far is returned.
            countDownLatch.await(timeoutSec, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return oaidRef.get();
    }

    public void fetchOaidAsync(Context context, final Streams.Callback<String> callback) {
        try {
            VendorManager worker = new VendorManager();
            // The lock covers only the getVendorInfo call. If VendorManager replies later, the
            // reply handler runs outside this lock.
            synchronized (this) {
                worker.getVendorInfo(context, (isSupported, vaid, oaid) -> {
                    this.supported = isSupported;// 如果不支持，则为false
                    // An unsupported device reports "" whatever the vendor passed.
                    if (!isSupported) {
                        oaid = "";
                    }
                    if (callback != null) {
                        callback.callback(oaid);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures still call back with "", which also releases fetchOaid's latch at once.
            if (callback != null) {
                callback.callback("");
            }
        }
    }

    public boolean isSupported() {
        return supported;
    }
}
