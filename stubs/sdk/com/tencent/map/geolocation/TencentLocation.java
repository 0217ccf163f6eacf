// Stand-in for the Tencent location SDK (not served by any registry here): the position comes from the system properties tencent.location.lat / tencent.location.lng / tencent.location.adcode; without lat and lng an error code is reported.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getAdCode();

    /** Same value as getAdCode(); the app calls both spellings. */
    String getadCode();
}
