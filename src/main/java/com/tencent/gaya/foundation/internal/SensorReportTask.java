/*
 * Reports the params map as a BeaconEvent with the fixed code rqd_sensor through the BeaconReport
 * singleton when run; params must be assigned before that.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.tmsbeacon.event.open.BeaconEvent;
import com.tencent.tmsbeacon.event.open.BeaconReport;

import java.util.Map;

public class SensorReportTask implements Runnable {

    public Map params;

    @Override
    public void run() {
        BeaconEvent event = BeaconEvent.builder()
                .withCode("rqd_sensor")
                .withParams(params)
                .build();

        BeaconReport.getInstance().report(event);
    }
}
