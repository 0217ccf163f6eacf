/*
 * Fluent builder for crash-monitor settings. Each setter stores its argument in one shared
 * KeyValues map under an Attribute key tagged with its primitive type, then returns this so calls
 * can be chained. data() hands that same map to whoever reads the settings.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.monitor.SDKCrashMonitor;
import com.tencent.gaya.framework.tools.KVMap;

public class CrashMonitorOptions implements SDKCrashMonitor.Options {

    /**
     * This is the only state. Every setter writes here, and data() returns this instance rather
     * than a copy, so setter calls made after data() are still seen by its holder.
     */
    public final KVMap.KeyValues values = new KVMap.KeyValues();

    @Override
    public SDKCrashMonitor.Options anrRecordMainStack(boolean record) {
        values.addValue(Attribute.ANR_RECORD_MAIN_STACK, boolean.class, record);
        return this;
    }

    @Override
    public SDKCrashMonitor.Options anrTrace(boolean trace) {
        values.addValue(Attribute.ANR_TRACE_ENABLE, boolean.class, trace);
        return this;
    }

    @Override
    public KVMap.KeyValues data() {
        return values;
    }

    @Override
    public SDKCrashMonitor.Options debug(boolean debug) {
        values.addValue(Attribute.DEBUG_ENABLE, boolean.class, debug);
        return this;
    }

    @Override
    public SDKCrashMonitor.Options enable(boolean crash, boolean nativeCrash, boolean anr) {
        values.addValue(Attribute.CRASH_ENABLE, boolean.class, crash);
        values.addValue(Attribute.NATIVE_CRASH_ENABLE, boolean.class, nativeCrash);
        values.addValue(Attribute.ANR_ENABLE, boolean.class, anr);
        return this;
    }

    @Override
    public SDKCrashMonitor.Options maxLogSize(int kb) {
        // Stored as given, in the unit named by the parameter; no range check is made here.
        values.addValue(Attribute.MAX_LOG_SIZE, int.class, kb);
        return this;
    }

    @Override
    public SDKCrashMonitor.Options privacy(boolean privacy) {
        values.addValue(Attribute.PRIVACY, boolean.class, privacy);
        return this;
    }

}
