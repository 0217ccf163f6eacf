/*
 * Collects crash details plus session and product context, and turns each crash into reporting
 * events. Callers fill the identity fields, the sorted product maps, the extra data and the user
 * scenes through the setter methods; onCreated or onBizContextChange supplies the SDKContext
 * through which the SDKReport component is looked up. handleCrash first runs every registered
 * CrashHandler. If reporting is switched on, it then classifies the crash into a module by keyword
 * matching, flattens the maps into one ext string, and sends a NaiveEventData and a ReportData.
 * The three CrashInfo classes adapt raw records, flag-coded records and Throwables to the shape
 * handleCrash reads. Until sdkContext is set, getComponent is called on null and each send fails
 * inside its try block, so nothing is sent.
 */
package com.tencent.gaya.foundation.monitor.bugly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.monitor.CrashHandler;
import com.tencent.gaya.foundation.api.comps.monitor.CrashInfo;
import com.tencent.gaya.foundation.api.comps.monitor.NaiveEventData;
import com.tencent.gaya.foundation.api.comps.monitor.ReportData;
import com.tencent.gaya.foundation.api.comps.monitor.SDKCrashMonitor;
import com.tencent.gaya.foundation.api.comps.monitor.SDKReport;
import com.tencent.gaya.foundation.internal.BuglySwitches;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatelessComponent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BuglyCrashMonitor extends StatelessComponent implements
        SDKCrashMonitor {

    public static final boolean DEBUG = false;
    public static final String LOG_TAG = "CrashMonitor";
    /**
     * Captured once, when the class is initialised; handleCrash measures each crash's duration
     * from this moment.
     */
    public static final long START_TIME = System.currentTimeMillis();
    /**
     * Static, so it is shared by every instance: after the first "crash"-category report, later
     * ones of that category are skipped. It is volatile so a write on one thread is seen by crash
     * paths on other threads.
     */
    public static volatile boolean crashReported = false;

    public static void log(String tag, String msg) {
    }

    /**
     * Result of keyword matching: module is the keyword group, tag is the keyword found, and
     * rawTag starts equal to tag but classify may overwrite it with the keyword of the earlier
     * catch-all match.
     */
    public static class MatchResult {
        public String tag;
        public String module;
        public String rawTag;

        /**
         * Fields get empty defaults first, then take the arguments as given, so a null argument
         * leaves that field null.
         */
        public MatchResult(String module, String tag) {
            this.tag = "";
            this.module = "";
            this.rawTag = "";
            this.module = module;
            this.tag = tag;
            this.rawTag = tag;
        }

        /**
         * True only when both module and tag are null or empty; classifyText's "no match" result
         * is exactly this case.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(this.tag) && TextUtils.isEmpty(this.module);
        }
    }

    public final MatchResult classify(CrashInfo info) {
        // Holds the first catch-all match across all three search phases; it stays empty until one
        // is found.
        MatchResult tencentMatch = new MatchResult("", "");
        MatchResult matchResult = classifyText(info.message());
        if (!matchResult.isEmpty()) {
            if (matchResult.module.equals("tencent") && tencentMatch.isEmpty()) {
                tencentMatch = matchResult;
            } else {
                // Copies the catch-all keyword only if one was held earlier; otherwise rawTag
                // keeps the specific match's own tag.
                if (!TextUtils.isEmpty(tencentMatch.rawTag)) {
                    matchResult.rawTag = tencentMatch.rawTag;
                }
                MatchResult result = matchResult;
                return result;
            }
        }

        MatchResult matchResult2 = classifyText(info.crashAddress());
        if (!matchResult2.isEmpty()) {
            if (matchResult2.module.equals("tencent") && tencentMatch.isEmpty()) {
                tencentMatch = matchResult2;
            } else {
                if (!TextUtils.isEmpty(tencentMatch.rawTag)) {
                    matchResult2.rawTag = tencentMatch.rawTag;
                }
                MatchResult result = matchResult2;
                return result;
            }
        }

        // The stack is split on "\n" and classified line by line from the top, so the earliest
        // matching frame decides the result.
        String crashStack = info.crashStack();
        if (!com.tencent.gaya.framework.tools.TextUtils.isEmpty(crashStack)) {
            String[] split;
            for (int length = (split = crashStack.split("\n")).length, i = 0; i < length; ++i) {
                MatchResult matchResult3 = classifyText(split[i]);
                if (!matchResult3.isEmpty()) {
                    if (matchResult3.module.equals("tencent") && tencentMatch.isEmpty()) {
                        tencentMatch = matchResult3;
                    } else {
                        if (!TextUtils.isEmpty(tencentMatch.rawTag)) {
                            matchResult3.rawTag = tencentMatch.rawTag;
                        }
                        MatchResult result = matchResult3;
                        return result;
                    }
                }
            }
        }

        // With no match at all the crash is labelled module "other", tag "other"; a held catch-all
        // match is used only when nothing more specific was found.
        return tencentMatch.isEmpty() ?
                new MatchResult("other", "other") :
                tencentMatch;
    }

    /**
     * Tests one line against the keyword groups in a fixed order: tts, track, ls, nav, loc, map,
     * base, and finally the catch-all group. The first keyword contained in the line, as a
     * case-sensitive substring, wins. The group order therefore sets the priority when a line
     * matches several groups. A null or empty line returns the empty result without scanning.
     */
    public final MatchResult classifyText(String line) {
        if (com.tencent.gaya.framework.tools.TextUtils.isEmpty(line)) {
            return new MatchResult("", "");
        }
        String[] ttsKeys;
        for (int length = (ttsKeys = BuglySwitches.ttsKeywords).length, i = 0; i < length; ++i) {
            String tts_key = ttsKeys[i];
            if (line.contains(tts_key)) {
                return new MatchResult("tts", tts_key);
            }
        }

        String[] trackKeys;
        for (int length = (trackKeys = BuglySwitches.trackKeywords).length, i = 0; i < length; ++i) {
            String track_key = trackKeys[i];
            if (line.contains(track_key)) {
                return new MatchResult("track", track_key);
            }
        }

        String[] lsKeys;
        for (int length = (lsKeys = BuglySwitches.lsKeywords).length, i = 0; i < length; ++i) {
            String ls_key = lsKeys[i];
            if (line.contains(ls_key)) {
                return new MatchResult("ls", ls_key);
            }
        }


        String[] navKeys;
        for (int length = (navKeys = BuglySwitches.navKeywords).length, i = 0; i < length; ++i) {
            String nav_key = navKeys[i];
            if (line.contains(nav_key)) {
                return new MatchResult("nav", nav_key);
            }
        }

        String[] locKeys;
        for (int length = (locKeys = BuglySwitches.locKeywords).length, i = 0; i < length; ++i) {
            String loc_key = locKeys[i];
            if (line.contains(loc_key)) {
                return new MatchResult("loc", loc_key);
            }
        }

        String[] mapKeys;
        for (int length = (mapKeys = BuglySwitches.mapKeywords).length, i = 0; i < length; ++i) {
            String map_key = mapKeys[i];
            if (line.contains(map_key)) {
                return new MatchResult("map", map_key);
            }
        }

        String[] baseKeys;
        for (int length = (baseKeys = BuglySwitches.baseKeywords).length, i = 0; i < length; ++i) {
            String base_key = baseKeys[i];
            if (line.contains(base_key)) {
                return new MatchResult("base", base_key);
            }
        }

        // This group is checked last so that any specific group takes precedence; classify handles
        // its results differently from all the others.
        String[] tencentKeys;
        for (int length = (tencentKeys = BuglySwitches.tencentKeywords).length, i = 0; i < length; ++i) {
            String tencent_key = tencentKeys[i];
            if (line.contains(tencent_key)) {
                return new MatchResult("tencent", tencent_key);
            }
        }
        // Empty result (module and tag both ""), which classify treats as "keep looking".
        return new MatchResult("", "");
    }

    /**
     * One random id per class load, attached to every crash and scene report so the events of one
     * session can be grouped.
     */
    public static final String sessionUuid = UUID.randomUUID().toString();
    public String deviceId = "";
    public String deviceModel = "";
    public String userId = "";
    public String navKey = "";
    public String mapKey = "";
    public String navVersion = "";
    public String mapVersion = "";
    public String packageName = "";
    /**
     * A TreeMap keeps the keys sorted, so the extra-data section of the ext string comes out in
     * the same order every time.
     */
    public final TreeMap<String, String> extraData = new TreeMap<>();
    /**
     * Copy-on-write: the loop in handleCrash walks a snapshot, so handlers registering or
     * unregistering during a callback cause no ConcurrentModificationException.
     */
    public final List<CrashHandler> crashHandlers = new CopyOnWriteArrayList<>();

    public Context context;
    public SDKContext sdkContext;
    /**
     * Sorted and duplicate-free; handleCrash joins the current scenes into the "scene" parameter.
     */
    public final TreeSet<String> userScenes = new TreeSet<>();
    /**
     * Product name to key; the "map" and "navi" entries are also mirrored into mapKey and navKey
     * by setProductKey.
     */
    public final TreeMap<String, String> productKeys = new TreeMap<>();
    public final TreeMap<String, String> productUserIds = new TreeMap<>();
    public final TreeMap<String, String> productVersions = new TreeMap<>();

    public BuglyCrashMonitor() {
    }

    /**
     * Notifies the handlers, then, if reporting is enabled, computes the duration, scenes,
     * classification and ext string, and builds and sends both events. Classification, ext
     * building and reporting each catch their own exceptions, so one failing step does not stop
     * the later ones.
     */
    public void handleCrash(CrashInfo info, String source) {
        log(LOG_TAG, "onCrashSaving callback all=" + this.crashHandlers.size());

        // Handlers run before the reportEnabled check, so they are called even when reporting is
        // off; an exception from a handler is not caught here.
        for (CrashHandler handler : this.crashHandlers) {
            log(LOG_TAG, "onCrashSaving callback@" + handler);
            handler.onCrashSaving(info);
        }

        if (!BuglySwitches.reportEnabled) {
            return;
        }

        // Milliseconds since START_TIME, or -1 if the crash time is earlier. Example: START_TIME
        // 1000 and crashTime 4500 give 3500; crashTime 800 gives -1.
        long duration = info.crashTime() - START_TIME < 0L ? -1L : info.crashTime() - START_TIME;
        StringBuilder scenes = new StringBuilder();
        String ct = "";

        // Joins the scenes with a leading "_" before each one, and substring(1) drops the first:
        // {"a","b"} becomes "_a_b" and then "a_b"; no scenes leaves ct as "".
        for (String item : this.userScenes) {
            scenes.append("_").append(item);
        }

        if (scenes.length() > 0) {
            ct = scenes.substring(1);
        }

        // Default label, so the report is still sent as "other" if classify throws.
        MatchResult classify = new MatchResult("other", "other");

        try {
            classify = this.classify(info);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // ext has four sections in a fixed order (product keys, product versions, product user
        // ids, extra data), joined by "::", with each entry written as "key:value;". Example: keys
        // {map:K1}, versions {map:1.0}, no user ids and no extra data give
        // "map:K1;::map:1.0;::::".
        StringBuilder ext = new StringBuilder();

        String extStr;
        try {
            Iterator<Map.Entry<String, String>> iterator;
            // The ";" is appended in the loop's update clause, so it follows every entry, the last
            // one included.
            for (iterator = this.productKeys.entrySet().iterator(); iterator.hasNext(); ext.append(";")) {
                Map.Entry<String, String> entry = iterator.next();
                ext.append(entry.getKey());
                ext.append(":");
                ext.append(entry.getValue());
            }

            ext.append("::");

            for (iterator = this.productVersions.entrySet().iterator(); iterator.hasNext(); ext.append(";")) {
                Map.Entry<String, String> entry = iterator.next();
                ext.append(entry.getKey());
                ext.append(":");
                ext.append(entry.getValue());
            }

            ext.append("::");

            for (iterator = this.productUserIds.entrySet().iterator(); iterator.hasNext(); ext.append(";")) {
                Map.Entry<String, String> entry = iterator.next();
                ext.append(entry.getKey());
                ext.append(":");
                ext.append(entry.getValue());
            }

            ext.append("::");

            for (iterator = this.extraData.entrySet().iterator(); iterator.hasNext(); ext.append(";")) {
                Map.Entry<String, String> entry = iterator.next();
                ext.append(entry.getKey());
                ext.append(":");
                ext.append(entry.getValue());
            }

            extStr = ext.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure ext is sent as "" instead of a partly built string.
            extStr = "";
        }

        try {
            String crashUuid = info.crashUUID();
            // The ReportData carries every field, including identity, keys, versions, session id
            // and OS level. Newlines in the stack become ";;" so it fits in one parameter;
            // crashStack() must therefore be non-null here.
            ReportData data = ReportData.Companion.newBuilder()
                    .type(ReportData.Type.Event)
                    .code("crash_report")
                    .params("source", source)
                    .params("package_name", this.packageName)
                    .params("process", info.processName())
                    .params("thread", info.threadName())
                    .params("message", info.message())
                    .params("crash_address", info.crashAddress())
                    .params("stack_trace", info.crashStack().replace("\n", ";;"))
                    .params("extra_message", info.extraMessage())
                    .params("crash_category", info.crashCategory())
                    .params("crash_type", info.crashType())
                    .params("crash_message", info.crashMessage())
                    .params("crash_sub_type", info.crashSubType())
                    .params("module", classify.module)
                    .params("tag", classify.tag)
                    .params("raw_tag", classify.rawTag)
                    .params("scene", ct)
                    .params("duration", "" + duration)
                    .params("crash_time", "" + info.crashTime())
                    .params("crash_uuid", crashUuid)
                    .params("user_id", this.userId)
                    .params("device_id", this.deviceId)
                    .params("map_key", this.mapKey)
                    .params("nav_key", this.navKey)
                    .params("map_version", this.mapVersion)
                    .params("nav_version", this.navVersion)
                    .params("ext", extStr)
                    .params("session_uuid", sessionUuid)
                    .params("os_version", "" + Build.VERSION.SDK_INT)
                    .build();

            // The NaiveEventData carries the crash fields and ext but leaves out the user, device,
            // key, version, session and OS parameters.
            NaiveEventData eventData = NaiveEventData
                    .crashEventBuilder("crash_report", "com")
                    .withData("source", source)
                    .withData("package_name", this.packageName)
                    .withData("process", info.processName())
                    .withData("thread", info.threadName())
                    .withData("message", info.message())
                    .withData("crash_address", info.crashAddress())
                    .withData("stack_trace", info.crashStack().replace("\n", ";;"))
                    .withData("extra_message", info.extraMessage())
                    .withData("crash_category", info.crashCategory())
                    .withData("crash_type", info.crashType())
                    .withData("crash_message", info.crashMessage())
                    .withData("crash_sub_type", info.crashSubType())
                    .withData("module", classify.module)
                    .withData("tag", classify.tag)
                    .withData("raw_tag", classify.rawTag)
                    .withData("scene", ct)
                    .withData("duration", "" + duration)
                    .withData("crash_time", "" + info.crashTime())
                    .withData("crash_uuid", crashUuid)
                    .withData("ext", extStr)
                    .build();

            // Only the first report in the "crash" category (case-insensitive) is sent for the
            // life of the class; the flag is set even when sending was skipped. Every other
            // category, such as "anr" or "caught_exception", is sent each time.
            if (info.crashCategory().equalsIgnoreCase("crash")) {
                if (!crashReported) {
                    printReport(data);
                    SDKReport component = this.sdkContext.getComponent(SDKReport.class);
                    // eventData is sent first, then data, through the same component instance.
                    component.report(eventData);
                    component.report(data);
                }
                crashReported = true;
            } else {
                printReport(data);
                SDKReport component = this.sdkContext.getComponent(SDKReport.class);
                component.report(eventData);
                component.report(data);
            }
        } catch (Exception ex2) {
            // Any failure while building or sending is only printed, so this part never throws to
            // the caller.
            ex2.printStackTrace();
        }
    }

    /**
     * Writes the report to the debug log one parameter per line. process, crash_message, tag and
     * raw_tag are not logged. The stack comes last, still in its ";;"-joined form.
     */
    public final void printReport(ReportData data) {
        Log.d("CrashMonitor", "------ [crash-statistics start] ------>");
        Map<String, String> params = data.params();
        Log.d("CrashMonitor", new StringBuilder().append("source: ").append(params.get("source")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("package_name: ").append(params.get("package_name")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("thread: ").append(params.get("thread")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("message: ").append(params.get("message")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("crash_address: ").append(params.get("crash_address")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("extra_message: ").append(params.get("extra_message")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("crash_category: ").append(params.get("crash_category")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("crash_type: ").append(params.get("crash_type")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("crash_sub_type: ").append(params.get("crash_sub_type")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("module: ").append(params.get("module")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("scene: ").append(params.get("scene")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("duration: ").append(params.get("duration")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("crash_time: ").append(params.get("crash_time")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("crash_uuid: ").append(params.get("crash_uuid")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("user_id: ").append(params.get("user_id")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("device_id: ").append(params.get("device_id")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("map_key: ").append(params.get("map_key")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("nav_key: ").append(params.get("nav_key")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("map_version: ").append(params.get("map_version")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("nav_version: ").append(params.get("nav_version")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("ext: ").append(params.get("ext")).toString());
        Log.d("CrashMonitor", new StringBuilder().append("session_uuid: ").append(params.get("session_uuid")).toString());
        Log.d("CrashMonitor", "os_version: " + params.get("os_version"));
        Log.d("CrashMonitor", "---------------------------------------");
        Log.d("CrashMonitor", "stack_trace: ");
        Log.d("CrashMonitor", params.get("stack_trace"));
        Log.d("CrashMonitor", "------- [crash-statistics end] ------->");
    }

    /**
     * Immutable CrashInfo built from explicit fields; its category and type are derived from the
     * sub-type and the native flag instead of being stored.
     */
    public static class RawCrashInfo implements CrashInfo {
        public final String crashStack;
        public final String crashSubType;
        public final long crashTime;
        public final String userId;
        public final String deviceId;
        public final int nativeSignalCode;
        public final String crashAddress;
        public final boolean isNative;
        public final String crashUuid;
        public final String crashMessage;
        public final String processName;

        /**
         * Delegates to the full constructor with an empty crash message; the ct argument becomes
         * the crash UUID.
         */
        public RawCrashInfo(boolean isNative, String subType, String crash_Address, String crash_Stack, int nativeSignalCode, long crash_Time, String userId, String deviceId, String ct, String processName) {
            this(isNative, subType, "", crash_Address, crash_Stack, nativeSignalCode, crash_Time, userId, deviceId, ct, processName);
        }

        public RawCrashInfo(boolean isNative, String subType, String crashMessage, String crash_Address, String crash_Stack, int nativeSignalCode, long crash_Time, String userId, String deviceId, String ct, String processName) {
            this.isNative = isNative;
            this.crashSubType = subType;
            this.crashMessage = crashMessage;
            this.crashAddress = crash_Address;
            this.crashStack = crash_Stack;
            this.nativeSignalCode = nativeSignalCode;
            this.crashTime = crash_Time;
            this.userId = userId;
            this.deviceId = deviceId;
            this.crashUuid = ct;
            this.processName = processName;
        }

        @Override
        public String crashAddress() {
            return this.crashAddress;
        }

        @Override
        public String crashCategory() {
            // Reports "anr" when the sub-type contains "anr" in any case (for example "ANR_X"),
            // and "crash" otherwise; a null sub-type makes this throw.
            return this.crashSubType.toLowerCase().contains("anr") ? "anr" : "crash";
        }

        @Override
        public String crashMessage() {
            return this.crashMessage;
        }

        @Override
        public String crashStack() {
            return this.crashStack;
        }

        @Override
        public String crashSubType() {
            return this.crashSubType;
        }

        @Override
        public long crashTime() {
            return this.crashTime;
        }

        @Override
        public String crashType() {
            // ANRs get an empty type; every other record is "native" or "java" depending on the
            // flag given to the constructor.
            if (this.crashCategory().equals("anr")) {
                return "";
            }
            return this.isNative ? "native" : "java";
        }

        @Override
        public String crashUUID() {
            return this.crashUuid;
        }

        @Override
        public String deviceId() {
            return this.deviceId;
        }

        @Override
        public String extraMessage() {
            return "";
        }

        @Override
        public boolean isNativeCrash() {
            return this.isNative;
        }

        @Override
        public String message() {
            // Joins sub-type and address, for example "SUB" and "ADDR" give "SUB: ADDR"; classify
            // searches this text before anything else.
            return this.crashSubType + ": " + this.crashAddress;
        }

        @Override
        public int nativeSignalCode() {
            return this.nativeSignalCode;
        }

        @Override
        public String processName() {
            return this.processName;
        }

        @Override
        public String threadName() {
            return "";
        }

        @Override
        public String userId() {
            return this.userId;
        }
    }

    /**
     * Inner (non-static) class: it needs an enclosing monitor, and it reads that monitor's
     * deviceId and userId at call time, so later setter calls are reflected.
     */
    public class CodedCrashInfo implements CrashInfo {
        public String crashCategory;
        public String crashType;
        public String crashSubType;
        public String message;
        public String crashStack;
        /**
         * Fixed per instance, so repeated crashUUID() calls return the same id.
         */
        public final String crashUuid = UUID.randomUUID().toString();

        /**
         * The flag sets category and type: 0 is a java crash, 1 a caught java exception, 2 a
         * native crash and 4 a java ANR. Any other flag leaves both empty, so handleCrash takes
         * its non-crash branch and reports the record every time.
         */
        public CodedCrashInfo(int flag, String subType, String msg, String stack) {
            this.crashCategory = "";
            this.crashType = "";
            this.crashSubType = "";
            this.message = "";
            this.crashStack = "";
            switch (flag) {
                case 4:
                    this.crashCategory = "anr";
                    this.crashType = "java";
                    break;
                case 1:
                    this.crashCategory = "caught_exception";
                    this.crashType = "java";
                    break;
                case 0:
                    this.crashCategory = "crash";
                    this.crashType = "java";
                    break;
                case 2:
                    this.crashCategory = "crash";
                    this.crashType = "native";
            }

            this.crashSubType = subType;
            this.message = msg;
            this.crashStack = stack;
        }

        @Override
        public String crashAddress() {
            return "";
        }

        @Override
        public String crashCategory() {
            return this.crashCategory;
        }

        @Override
        public String crashMessage() {
            return "";
        }

        @Override
        public String crashStack() {
            return this.crashStack;
        }

        @Override
        public String crashSubType() {
            return this.crashSubType;
        }

        @Override
        public long crashTime() {
            // Reads the clock on every call, so the duration and crash_time computed in
            // handleCrash may differ by the time between calls.
            return System.currentTimeMillis();
        }

        @Override
        public String crashType() {
            return this.crashType;
        }

        @Override
        public String crashUUID() {
            return this.crashUuid;
        }

        @Override
        public String deviceId() {
            return BuglyCrashMonitor.this.deviceId;
        }

        @Override
        public String extraMessage() {
            return "";
        }

        @Override
        public boolean isNativeCrash() {
            // Derived from crashType, so only flag 2 yields true.
            return this.crashType.equalsIgnoreCase("native");
        }

        @Override
        public String message() {
            return this.message;
        }

        @Override
        public int nativeSignalCode() {
            return 0;
        }

        @Override
        public String processName() {
            return "";
        }

        @Override
        public String threadName() {
            return "";
        }

        @Override
        public String userId() {
            return BuglyCrashMonitor.this.userId;
        }
    }

    /**
     * Adapts a Throwable to CrashInfo; it is always reported as a caught java exception with no
     * address, process or user id.
     */
    public static class ThrowableCrashInfo implements CrashInfo {
        public String crashStack;
        public String extraMessage;
        public String message;
        public String threadName;
        public String deviceId;
        public final String crashUuid = UUID.randomUUID().toString();

        /**
         * Builds the stack as the class line, the message line, then each frame's toString(), each
         * followed by "\n". Example: new IllegalStateException("boom") with two frames gives
         * "class java.lang.IllegalStateException\nboom\n<frame1>\n<frame2>\n". A null message is
         * written as "null" and stored as null. thread.getName() runs outside the try, so a null
         * thread throws from the constructor.
         */
        public ThrowableCrashInfo(Thread thread, Throwable throwable, String bugs, String deviceId) {
            this.crashStack = "";
            this.extraMessage = "";
            this.message = "";
            this.deviceId = "";
            this.threadName = thread.getName();

            try {
                this.message = throwable.getMessage();
                StringBuilder builder = new StringBuilder();
                builder.append(throwable.getClass().toString()).append("\n");
                builder.append(throwable.getMessage()).append("\n");
                StackTraceElement[] traces = throwable.getStackTrace();
                StackTraceElement[] tts;
                for (int length = (tts = traces).length, i = 0; i < length; ++i) {
                    StackTraceElement item = tts[i];
                    builder.append(item.toString()).append("\n");
                }

                this.crashStack = builder.toString();
            } catch (Exception ignored) {
            }

            // Assigned after the try, so extraMessage and deviceId are kept even when formatting
            // the throwable fails and crashStack stays "".
            this.extraMessage = bugs;
            this.deviceId = deviceId;
        }

        @Override
        public String crashAddress() {
            return "";
        }

        @Override
        public String crashCategory() {
            return "caught_exception";
        }

        @Override
        public String crashMessage() {
            return "";
        }

        @Override
        public String crashStack() {
            return this.crashStack;
        }

        @Override
        public String crashSubType() {
            // The throwable's message also serves as the sub-type.
            return this.message;
        }

        @Override
        public long crashTime() {
            return System.currentTimeMillis();
        }

        @Override
        public String crashType() {
            return "java";
        }

        @Override
        public String crashUUID() {
            return this.crashUuid;
        }

        @Override
        public String deviceId() {
            return this.deviceId;
        }

        @Override
        public String extraMessage() {
            return this.extraMessage;
        }

        @Override
        public boolean isNativeCrash() {
            return false;
        }

        @Override
        public String message() {
            return this.message;
        }

        @Override
        public int nativeSignalCode() {
            return 0;
        }

        @Override
        public String processName() {
            return "";
        }

        @Override
        public String threadName() {
            return this.threadName;
        }

        @Override
        public String userId() {
            return "";
        }
    }

    /**
     * Acts only on the first call per instance, guarded by hooked. It reports the user scene named
     * from key plus a fixed suffix, which is skipped when reporting is off, and a "crash_monit"
     * event tagged with getSource(), which is sent even when reporting is off.
     */
    public void reportHookSuccess(String key) {
        if (this.hooked) {
            return;
        }

        this.hooked = true;
        reportUserScene(key + "_" + "bugly" + "_" + "hook_success");
        NaiveEventData entity = NaiveEventData
                .crashEventBuilder("crash_monit", "com")
                .withParam("source", getSource())
                .build();
        try {
            SDKReport report = this.sdkContext.getComponent(SDKReport.class);
            report.report(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when reporting is disabled. Otherwise it sends a "user_scene" event holding the
     * identity, key and version fields as they are at this moment; values set later appear only in
     * later events. A failed send is only printed.
     */
    public final void reportUserScene(String key) {
        if (!BuglySwitches.reportEnabled) {
            return;
        }

        ReportData data = ReportData.Companion.newBuilder()
                .type(ReportData.Type.Event)
                .code("user_scene")
                .params("scene_name", key)
                .params("user_id", this.userId)
                .params("device_id", this.deviceId)
                .params("map_key", this.mapKey)
                .params("nav_key", this.navKey)
                .params("map_version", this.mapVersion)
                .params("nav_version", this.navVersion)
                .params("session_uuid", sessionUuid)
                .build();

        Log.d("CrashMonitor", "------ [reportUserScene start] ------>");
        Log.d("CrashMonitor", data.toString());
        Log.d("CrashMonitor", "------- [reportUserScene end] ------->");
        try {
            SDKReport report = this.sdkContext.getComponent(SDKReport.class);
            report.report(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplied by subclasses; used only as the source of the hook-success event, since handleCrash
     * takes its source as an argument.
     */
    public abstract String getSource();

    /**
     * Replaces both contexts when given a non-null SDKContext; unlike onCreated it neither
     * refreshes packageName nor reports a scene.
     */
    @Override
    public void onBizContextChange(SDKContext context) {
        super.onBizContextChange(context);
        if (context != null) {
            this.sdkContext = context;
            this.context = context.getContext();
        }
    }

    /**
     * Stores the contexts before reporting "global_init", because reportUserScene needs sdkContext
     * to find SDKReport. packageName is read only when an Android Context is available.
     */
    @Override
    public void onCreated(SDKContext context) {
        super.onCreated(context);
        if (context != null) {
            this.sdkContext = context;
            this.context = context.getContext();
        }

        if (this.context != null) {
            this.packageName = this.context.getPackageName();
        }
        reportUserScene("global_init");
    }

    /**
     * Puts or overwrites the value for key; it appears in the last section of the ext string of
     * later crash reports.
     */
    @Override
    public void putExtraData(String key, String value) {
        this.extraData.put(key, value);
    }

    /**
     * The set ignores a duplicate key, but the scene is still reported on every call.
     */
    @Override
    public void enterUserScene(String key) {
        this.userScenes.add(key);
        reportUserScene(key);
    }

    /**
     * Removes the key only; no event is sent for leaving a scene.
     */
    @Override
    public void exitUserScene(String key) {
        this.userScenes.remove(key);
    }

    @Override
    public void registerCrashHandler(CrashHandler handler) {
        this.crashHandlers.add(handler);
    }

    /**
     * The scene report sent here already carries the new device id.
     */
    @Override
    public void setDeviceId(String id) {
        this.deviceId = id;
        reportUserScene("set_device_id");
    }

    @Override
    public void setDeviceModel(String model) {
        this.deviceModel = model;
    }

    /**
     * Every product goes into ext; only "map" and "navi" also update the top-level map_key and
     * nav_key parameters.
     */
    @Override
    public void setProductKey(String product, String key) {
        this.productKeys.put(product, key);

        if ("map".equals(product)) {
            this.mapKey = key;
        } else if ("navi".equals(product)) {
            this.navKey = key;
        }
    }

    /**
     * Only the "navi" user id becomes userId, the value sent as the top-level user_id parameter.
     */
    @Override
    public void setProductUserId(String product, String id) {
        this.productUserIds.put(product, id);
        if ("navi".equals(product)) {
            this.userId = id;
        }
    }

    @Override
    public void setProductVersion(String product, String version) {
        // As with keys, "map" and "navi" versions are mirrored to the fields sent as map_version
        // and nav_version.
        this.productVersions.put(product, version);

        if ("map".equals(product)) {
            this.mapVersion = version;
        } else if ("navi".equals(product)) {
            this.navVersion = version;
        }
    }

    @Override
    public void unregisterCrashHandler(CrashHandler handler) {
        this.crashHandlers.remove(handler);
    }

    /**
     * Per-instance guard that makes reportHookSuccess act once.
     */
    public boolean hooked = false;

    @Override
    public void updateUserSceneTag(int tag) {
    }
}
