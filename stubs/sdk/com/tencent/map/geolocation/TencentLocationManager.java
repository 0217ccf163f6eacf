// Stand-in for the Tencent location SDK (not served by any registry here): the position comes from the system properties tencent.location.lat / tencent.location.lng / tencent.location.adcode; without lat and lng an error code is reported.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers one location request per call by posting to a handler on the given Looper. The handler
 * is kept per listener, so removeUpdates, or a newer request with the same listener, drops an
 * answer that has not run yet. Latitude and longitude are read when the post runs; if either is
 * missing or unparsable, the listener gets a null location with code 404.
 */
public final class TencentLocationManager {
    private static final int ERROR_NO_POSITION = 404;
    private static volatile boolean userAgreePrivacy;
    private static TencentLocationManager instance;

    private final Map<TencentLocationListener, Handler> pending = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /**
     * Posts one answer on the given Looper (the main one when null): the position from the system
     * properties, or an error code when they are missing. Returns 0 (request accepted).
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                          Looper looper) {
        if (listener == null) {
            return 0;
        }
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        synchronized (pending) {
            pending.put(listener, handler);
        }
        handler.post(() -> {
            synchronized (pending) {
                if (pending.get(listener) != handler) {
                    return; // removeUpdates was called meanwhile
                }
                pending.remove(listener);
            }
            TencentLocation location = fromSystemProperties();
            if (location == null) {
                listener.onLocationChanged(null, ERROR_NO_POSITION,
                        "no position: system properties tencent.location.lat/lng are not set");
            } else {
                listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Handler handler;
        synchronized (pending) {
            handler = pending.remove(listener);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static TencentLocation fromSystemProperties() {
        String lat = System.getProperty("tencent.location.lat");
        String lng = System.getProperty("tencent.location.lng");
        if (lat == null || lng == null) {
            return null;
        }
        final double latitude;
        final double longitude;
        try {
            latitude = Double.parseDouble(lat.trim());
            longitude = Double.parseDouble(lng.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        final String adCode = System.getProperty("tencent.location.adcode", "");
        return new TencentLocation() {
            @Override
            public double getLatitude() { return latitude; }

            @Override
            public double getLongitude() { return longitude; }

            @Override
            public String getAdCode() { return adCode; }

            @Override
            public String getadCode() { return adCode; }

            @Override
            public String toString() {
                return "TencentLocation{" + latitude + "," + longitude + "," + adCode + "}";
            }
        };
    }
}
