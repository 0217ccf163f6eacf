/*
 * When run, sends one real-time BeaconEvent, marked succeeded, with code "rqd_appresumed" and the
 * params map, through the BeaconReport instance.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.tmsbeacon.event.open.BeaconEvent;
import com.tencent.tmsbeacon.event.open.BeaconReport;
import com.tencent.tmsbeacon.event.open.EventType;

import java.util.Map;

public class AppResumedReporter implements Runnable {

    public Map params;

    @Override
    public void run() {
        BeaconEvent event = BeaconEvent.builder()
                .withCode("rqd_appresumed")
                .withIsSucceed(true)
                .withParams(params)
                .withType(EventType.REALTIME).build();
        BeaconReport.getInstance().report(event);
    }
}
