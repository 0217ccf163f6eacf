// Stand-in for the Tencent location SDK (not served by any registry here): the position comes from the system properties tencent.location.lat / tencent.location.lng / tencent.location.adcode; without lat and lng an error code is reported.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
