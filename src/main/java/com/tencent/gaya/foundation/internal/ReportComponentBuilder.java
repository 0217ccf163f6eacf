/*
 * Builds report records by storing settings in the bundle inherited from OptionsModel: a realtime
 * flag and a map of named JsonModel extras. errorReport packs a type name, code, message and run
 * time into an ErrorReport stored as the "report" extra. build() wraps the builder itself, so the
 * record reads the bundle live, and later builder calls still change it.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.models.JsonModel;
import com.tencent.gaya.foundation.api.comps.models.OptionsModel;
import com.tencent.gaya.foundation.api.comps.monitor.RecordData;
import com.tencent.gaya.framework.annotation.Json;

import java.util.HashMap;
import java.util.Map;

public class ReportComponentBuilder extends OptionsModel implements RecordData.Builder {


    @Override
    public RecordData.Builder extra(String key, JsonModel obj) {
        Map<String, JsonModel> extObjDataMap;
        // The map is created and stored on first use, so later extras go into the same instance
        // held by the bundle.
        if (!asBundle().has(RecordData.Attribute.EXTRA_OBJ_DATA)) {
            extObjDataMap = new HashMap<>();
            asBundle().set(RecordData.Attribute.EXTRA_OBJ_DATA, extObjDataMap);
        } else {
            extObjDataMap = asBundle().get(RecordData.Attribute.EXTRA_OBJ_DATA, new HashMap<>());
        }
        // A repeated key replaces the earlier extra, so a second errorReport call overwrites the
        // first.
        extObjDataMap.put(key, obj);
        return this;
    }

    @Override
    public RecordData.Builder realtime(boolean enable) {
        asBundle().set(RecordData.Attribute.REAL_TIME, enable);
        return this;
    }

    @Override
    public RecordData build() {
        return new RecordDataImpl(this);
    }

    @Override
    public RecordData.Builder errorReport(RecordData.BizType type, int errCode, String err, int tm){
        ErrorReport errorReport = new ErrorReport();
        errorReport.errorType = type.typeName;
        errorReport.errorCode = errCode;
        errorReport.errorMsg = err;
        errorReport.runTime = tm;
        extra("report", errorReport);
        return this;
    }

    public static class ErrorReport extends JsonModel{
        @Json(name = "type")
        public String errorType;
        @Json(name = "err")
        public int errorCode;
        @Json(name = "msg")
        public String errorMsg;
        @Json(name = "rt")
        public int runTime;

    }

    public static class RecordDataImpl implements RecordData {
        public final ReportComponentBuilder builder;

        public RecordDataImpl(ReportComponentBuilder builder) {
            this.builder = builder;
        }

        @Override
        public boolean isRealtime() {
            // False when realtime was never set.
            return builder.asBundle().get(Attribute.REAL_TIME, false);
        }

        @Override
        public Map<String, JsonModel> toJsonModelMap() {
            // An empty map when no extra was ever added.
            return builder.asBundle().get(Attribute.EXTRA_OBJ_DATA, new HashMap<>());
        }
    }
}
