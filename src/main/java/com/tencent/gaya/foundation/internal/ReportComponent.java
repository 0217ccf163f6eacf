/*
 * Routes SDK telemetry along three paths, chosen by bits kept in one AtomicInteger. Sampled
 * EventData is built into a LogEvent, saved to an EventCache and handed to a CrashLogReporter.
 * RecordData is batched in an EventBatch on a background Handler and POSTed as JSON. ReportData
 * goes to the Beacon SDK or to LegacyReporter. onCreated must run first: it resets and sets the
 * flags from options and cloud control, configures the cache and scheduler, and loads per-event
 * sample rates. report(RecordData) builds a missing EventBatch, and report(ReportData) runs the
 * Beacon setup once, tracked by INIT_FLAG.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.monitor.EventData;
import com.tencent.gaya.foundation.api.comps.monitor.RecordData;
import com.tencent.gaya.foundation.api.comps.monitor.ReportData;
import com.tencent.gaya.foundation.api.comps.monitor.SDKReport;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.tools.Config;
import com.tencent.gaya.foundation.api.comps.tools.SDKAndroidTools;
import com.tencent.gaya.foundation.api.comps.tools.SDKCloudControl;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.SDKOptions;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.BitUtils;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.tmsbeacon.event.open.BeaconConfig;
import com.tencent.tmsbeacon.event.open.BeaconEvent;
import com.tencent.tmsbeacon.event.open.BeaconInitException;
import com.tencent.tmsbeacon.event.open.BeaconReport;
import com.tencent.tmsbeacon.event.open.EventType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@SDKCompRefer(builderClasses = {ReportBuilder.class, ReportComponentBuilder.class}, interfaceCls = SDKReport.class, optionsClasses = ReportOptions.class)
public class ReportComponent extends StatelessComponent implements SDKReport {

    // region 其他
    public static final int KERNEL_MASK = 28672;
    public static final int RESERVED_KERNEL_FLAG = 1;
    // KERNEL_MASK (0x7000), STATE_MASK (0xF00) and INIT_MASK (0xFF) cover separate bit ranges of
    // flags. In this class every flag constant is passed to BitUtils together with one of these
    // masks, so equal values such as LOG_FLAG and INIT_FLAG, both 1, are told apart only by the
    // mask paired with them.
    public static final int STATE_MASK = 3840;
    public static final int LOG_FLAG = 1;
    public static final int PRIVACY_FLAG = 2;
    public static final int ENABLE_FLAG = 4;

    /*
     * 初始化标签
     * */
    public static final int INIT_MASK = 255;
    public static final int INIT_FLAG = 1;
    public static final int RESERVED_INIT_FLAG = 2;

    // Created once when the class loads, so every instance and every event in the process carries
    // the same session_uuid.
    public static final String sessionUuid;
    // Static, so it is shared by all instances; onCreated sets it to true when the open-log option
    // is on, and it gates the CLSReport debug logs in report(EventData).
    public static boolean logEnabled;

    static {
        sessionUuid = UUID.randomUUID().toString();
    }

    // endregion

    // region 环境信息
    public final Map<String, String> sessionParams;
    // Filled only through updateCommonParams and added last to each event built by
    // fillCommonParams.
    public final Map<String, String> commonParams;

    // Holds the kernel, state and init bits described above; onCreated clears all three groups
    // before setting them again.
    public final AtomicInteger flags;

    // Maps an event name to its sampling fraction; an event whose name has no entry here is never
    // recorded by report(EventData).
    public final Map<String, Float> sampleRates = new HashMap<>();
    // endregion

    // region cls模块
    public static final int CLS_KERNEL_FLAG = 2;
    // Both are process-wide instances obtained in onCreated and are dereferenced by
    // report(EventData) without a null check.
    public EventCache eventCache;

    public CrashLogReporter reportScheduler;
    // endregion

    // region Beacon 模块
    public static final int BEACON_KERNEL_FLAG = 4;
    // Set by initBeacon and reused as the app key for every Beacon or legacy event.
    public String productKey;
    // endregion

    public EventBatch reportParams;
    // Either built from the LOOPER option in onCreated or created lazily in enqueueEvent; all
    // batch mutations and upload callbacks run on its looper.
    public Handler handler;

    // region 初始化
    public ReportComponent() {
        flags = new AtomicInteger(0);
        sessionParams = new ConcurrentHashMap<>();
        commonParams = new ConcurrentHashMap<>();
    }

    // Adds parameters to an event builder in three layers: session values fixed once, the network
    // type read fresh on each call, and caller-supplied common params.
    public final void fillCommonParams(LogEvent.Builder builder) {

        // The session map is filled only while it is empty and SDKInfo is available, so later
        // calls reuse the first values; if SDKInfo is missing, the call adds nothing here and
        // retries next time.
        if (sessionParams.isEmpty() && null != mBizContext) {
            final SDKInfo sdkInfo = mBizContext.getComponent(SDKInfo.class);
            if (sdkInfo != null) {
                sessionParams.put("session_uuid", sessionUuid);
                sessionParams.put("platform", "Android");
                sessionParams.put("os_version", "" + sdkInfo.getSystemVersion());
                sessionParams.put("arc", Build.CPU_ABI);
                sessionParams.put("app_id", sdkInfo.getAppPackage());
                sessionParams.put("app_ver", sdkInfo.getAppVersion());
                sessionParams.put("sdk_ver", "0.8.0");
                sessionParams.put("sdk_duid", sdkInfo.getSdkDUID());
                sessionParams.put("sdk_suid", sdkInfo.getSdkSUID());
            }
        }
        // Network type is not cached with the session values because it can change between events.
        builder.putAllParams(sessionParams);

        if (null != mBizContext) {
            final SDKInfo sdkInfo = mBizContext.getComponent(SDKInfo.class);
            if (sdkInfo != null) {
                builder.putParam("nt", sdkInfo.getSystemNetType().name());
            }
        }

        // Applied last, after the session and nt entries.
        builder.putAllParams(commonParams);
    }

    // Adds an event to the batch on the handler thread, and drains and uploads the whole batch
    // when flushNow is set or the batch reports itself full.
    public final void enqueueEvent(final LogReport logAll, final boolean flushNow) {
        // Falls back to the SDK's default background looper when onCreated was given no looper.
        if (handler == null) {
            handler = new Handler(SDKAndroidTools.getDefBackgroundLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onAttached calls this with a null event and flushNow true, only to push out
                // events already queued.
                reportParams.addEvent(logAll);
                if (flushNow || reportParams.isFull()) {
                    List<LogReport> queueAll = reportParams.drainEvents();
                    if (BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG)) {
                        Log.i(LogTags.REPORT.name(), "report eventQueueToArrayBytes...");
                    }
                    uploadEvents(queueAll);
                }
            }
        });
    }

    // Synchronized so two callers cannot set up Beacon and the EventBatch at the same time; unlike
    // report(ReportData), it does not set INIT_FLAG.
    public final synchronized void initialize(SDKContext sdkContext) {
        initBeacon(sdkContext);
        initCls(sdkContext);
    }
    // endregion

    // region 数据上报
    public final void uploadEvents(final List<LogReport> queueAll) {
        // Requires that enqueueEvent has already created handler, because the response callback is
        // delivered on handler.getLooper().
        final SDKJobs jobs = mBizContext.getComponent(SDKJobs.class);
        final SDKNetwork network = mBizContext.getComponent(SDKNetwork.class);
        // The body is serialized before the job is posted, so events added to the batch afterwards
        // are not part of this request.
        final byte[] body = reportParams.toJsonBytes(queueAll);
        jobs.newJob(new Callable<NetResponse>() {
            @Override
            public NetResponse call() throws Exception {
                NetRequest req = network.newBuilder().url(reportParams.buildUrl()).postData(body).build();
                return req.doRequest(NetRequest.NetMethod.POST);
            }
        }).subscribe(new Streams.Callback<NetResponse>() {
            // The POST runs on a concurrent worker, while this callback runs back on the handler
            // looper, so re-adding events does not race with enqueueEvent.
            @Override
            public void callback(NetResponse result) {
                if (BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG) && result != null) {
                    Log.i(LogTags.REPORT.name(), "report result : " + result.getDataBody().dataString());
                }

                // network or server error, will back fill events
                if (result == null || !result.available()) {
                    // On a null or unavailable response the same events go back into the batch and
                    // are retried with the next flush.
                    reportParams.addEvents(queueAll);
                    if (BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG)) {
                        Log.e(LogTags.REPORT.name(), "report error to back fill events");
                    }
                }
            }
        }, handler.getLooper()).postTo(JobWorker.Type.Concurrent);
    }
    // endregion

    // region 灯塔模块
    public final void initBeacon(final SDKContext sdkContext) {
        // Nothing is set up unless ENABLE_FLAG was set in onCreated, from the package check or the
        // cloud beacon_enable config.
        if (!BitUtils.hasFlag(flags, STATE_MASK, ENABLE_FLAG)) {
            return;
        }

        if (BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG)) {
            Log.i(LogTags.REPORT.name(), "灯塔 初始化");
        }

        Context application = sdkContext.getContext();
        BizOptions options = sdkContext.getOptions();

        SDKInfo sdkInfo = sdkContext.getComponent(SDKInfo.class);
        HashMap extraParam = options.getValue(SDKReport.Options.Attribute.EXTRA_PARAM, HashMap.class, null);

        String apiKey = options.getStringValue(SDKOptions.GlobalOptions.Attribute.API_KEY);
        productKey = options.getStringValue(SDKReport.Options.Attribute.PRODUCT_KEY);
        String appVersion = sdkInfo.getSdkVersion();
        String soid = sdkInfo.getSdkSUID();
        String deviceModel = sdkInfo.getDeviceModel();

        final SDKCloudControl sdkCloudControl = sdkContext.getComponent(SDKCloudControl.class);
        Config beaconCloudConfig = sdkCloudControl.getConfig("base_config", "beacon", "beacon_log_enable");
        // The local OPEN_LOG setting is the default, and the cloud beacon_log_enable config, when
        // present, replaces it.
        boolean enableDebug = BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG);
        boolean enableBeaconAuth = BitUtils.hasFlag(flags, STATE_MASK, PRIVACY_FLAG);
        if (null != beaconCloudConfig) {
            enableDebug = beaconCloudConfig.getBoolean("log_enable", enableDebug);
        }

        // The Beacon kernel is chosen when KERNEL includes Beacon, which is the default; otherwise
        // LegacyReporter is started with the same product key, version and API key.
        if (BitUtils.hasFlag(flags, KERNEL_MASK, BEACON_KERNEL_FLAG)) {
            // The normal polling time is 50 * 1000 = 50000.
            BeaconConfig beaconConfig = BeaconConfig.builder().setAndroidID(soid).setModel(deviceModel).setNormalPollingTime(50 * 1000L).build();
            // Process info is collected only when both debug logging and the privacy flag are on.
            BeaconReport.getInstance().setCollectProcessInfo(enableDebug && enableBeaconAuth);
            BeaconReport.getInstance().setChannelID(apiKey);
            BeaconReport.getInstance().setAppVersion(appVersion);
            BeaconReport.getInstance().setUserID(soid);
            BeaconReport.getInstance().setOstar(sdkInfo.getSdkDUID(), sdkInfo.getSdkDUID());

            HashMap<String, String> globalExtraInfo = new HashMap<>();
            globalExtraInfo.put("map_cm_key", sdkInfo.getSdkApiKey());
            globalExtraInfo.put("cm_userid", sdkInfo.getSdkSUID());
            globalExtraInfo.put("cm_appid", sdkInfo.getAppName());
            globalExtraInfo.put("cm_appver", sdkInfo.getAppVersion());
            globalExtraInfo.put("cm_duid", sdkInfo.getSdkDUID());
            // Entries from the EXTRA_PARAM option are copied after the defaults, so a matching key
            // such as cm_appver replaces the SDKInfo value.
            if (null != extraParam) {
                globalExtraInfo.putAll(extraParam);
            }
            BeaconReport.getInstance().setAdditionalParams(globalExtraInfo);

            BeaconReport.getInstance().setLogAble(enableDebug);
            // A start failure is only printed and logged, so ReportData events are still passed to
            // BeaconReport afterwards.
            try {
                BeaconReport.getInstance().start(application, productKey, beaconConfig);
            } catch (BeaconInitException e) {
                e.printStackTrace();
                if (enableDebug) {
                    Log.e(LogTags.REPORT.name(), "灯塔 启动异常", e);
                }
            }
        } else {
            LegacyReporter.init(application);
            LegacyReporter.setLogAble(enableDebug, enableDebug);
            LegacyReporter.start(productKey, appVersion, apiKey);
        }
    }
    // endregion

    // region cls
    public final void initCls(SDKContext sdkContext) {
        // An empty map is the default, so both lookups below fall back to their built-in host and
        // path when the option is missing.
        final Map extraParams = sdkContext.getOptions().getValue(SDKReport.Options.Attribute.EXTRA_PARAM, HashMap.class, new HashMap());
        String host = Streams.singleWhere(extraParams, "cls_host", "sdkgw.map.qq.com");
        String path = Streams.singleWhere(extraParams, "cls_path", "sdk/log");

        SDKInfo sdkInfo = sdkContext.getComponent(SDKInfo.class);
        String userApiKey = sdkInfo.getUserApiKey();
        String userApiKey2 = sdkInfo.getUserApiKey2();
        String userAppId = sdkInfo.getUserAppID();
        String userAppId2 = sdkInfo.getUserAppID2();
        String userId = sdkInfo.getUserID();

        String appVersion = sdkInfo.getAppVersion();
        String sdkVersion = sdkInfo.getSdkVersion();
        String deviceModel = sdkInfo.getDeviceModel();
        String osVersion = "Android " + sdkInfo.getSystemVersion();
        String platform = sdkInfo.getPlatform();

        // The batch's debug mode follows the same LOG_FLAG that controls the other report logs.
        boolean clsLogEnabled = BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG);

        // Replaces any existing batch, so calling this again drops events queued in the old one.
        reportParams = new EventBatch(host, path, userApiKey, userApiKey2, userAppId, userAppId2, deviceModel, userId, osVersion, appVersion, sdkVersion, platform);
        reportParams.setDebug(clsLogEnabled);
    }
    // endregion

    public final boolean isReportAllowed() {
        // Returns the default used for ENABLE_FLAG: true for a null package name and for every
        // package except the two listed below.
        final String appPackage = mContext.getPackageName();
        if (appPackage == null) {
            return true;
        }
        if (appPackage.equals("com.amh.shortdistancedriver")) {
            return false;
        }
        if (appPackage.equals("com.xiwei.logistics")) {
            return false;
        }
        return true;
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // 尽量在attach的时候发送事件
        if (reportParams != null && reportParams.isValid() && reportParams.hasEvents()) {
            // Flushes events already queued, but only when a valid batch already exists and holds
            // events.
            enqueueEvent(null, true);
        }
    }

    @Override
    public void onCreated(SDKContext sdkContext) {
        super.onCreated(sdkContext);

        BizOptions options = sdkContext.getOptions();
        // All three flag groups are cleared first, so running onCreated again recomputes every bit
        // from the current options.
        BitUtils.clearFlags(flags, KERNEL_MASK, STATE_MASK, INIT_MASK);
        Looper looper = options.getValue(SDKReport.Options.Attribute.LOOPER, Looper.class, null);
        if (looper != null) {
            handler = new Handler(looper);
        }

        // The privacy bit is set only when PRIVACY_POLICY is exactly true.
        if (options.isEquals(SDKOptions.GlobalOptions.Attribute.PRIVACY_POLICY, boolean.class, true)) {
            BitUtils.putFlag(flags, STATE_MASK, PRIVACY_FLAG);
        }
        boolean openLog = options.getBoolValue(SDKReport.Options.Attribute.OPEN_LOG);
        if (openLog) {
            BitUtils.putFlag(flags, STATE_MASK, LOG_FLAG);
        }

        // Without a KERNEL option, both CLS and Beacon are enabled.
        SDKReport.Kernel[] kernels = sdkContext.getOptions().getValue(SDKReport.Options.Attribute.KERNEL, SDKReport.Kernel[].class, new SDKReport.Kernel[]{SDKReport.Kernel.CLS, SDKReport.Kernel.Beacon});
        if (Streams.asList(kernels).contains(SDKReport.Kernel.Beacon)) {
            BitUtils.putFlag(flags, KERNEL_MASK, BEACON_KERNEL_FLAG);
        }
        if (Streams.asList(kernels).contains(SDKReport.Kernel.CLS)) {
            BitUtils.putFlag(flags, KERNEL_MASK, CLS_KERNEL_FLAG);
        }

        SDKCloudControl sdkCloudControl = sdkContext.getComponent(SDKCloudControl.class);
        boolean isEnable = isReportAllowed();
        Config beaconEnableConfig = sdkCloudControl.getConfig("base_config", "beacon", "beacon_enable");
        // The cloud value overrides the package check, which still supplies the default when the
        // config lacks the enable key.
        if (beaconEnableConfig != null) {
            isEnable = beaconEnableConfig.getBoolean("enable", isReportAllowed());
        }
        if (isEnable) {
            BitUtils.putFlag(flags, STATE_MASK, ENABLE_FLAG);
        }
        if (BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG)) {
            Log.i(LogTags.REPORT.name(), "灯塔 remoteBeaconEnable:" + isEnable);
        }

        // cls 参数
        boolean clsEnabled = true;
        // Defaults used when the cloud cls_report config is absent: write interval 1000, max size
        // 10 * 1024 * 1024 = 10485760, expiry 168 hours (seven days), report interval 60000,
        // minimum interval 30000, and at most 1000 events per report.
        long writeMinInterval = 1000;
        long clsMaxSize = 10 * 1024 * 1024;
        long clsExpireTimeInH = 168;
        long reportInterval = 60 * 1000;
        long reportIntervalMin = 30 * 1000;
        int maxReportOnce = 1000;
        boolean clsReportEnable = true;
        // The cloud cls_report config replaces these defaults one key at a time; the two interval
        // minimums and the per-report cap are read as ints.
        Config clsControl = sdkCloudControl.getConfig("base_config", "cls", "cls_report");
        if (null != clsControl) {
            clsEnabled = clsControl.getBoolean("cls_enable", true);
            clsReportEnable = clsControl.getBoolean("cls_report_enable", true);
            clsMaxSize = clsControl.getLong("cls_max_db_size", clsMaxSize);
            clsExpireTimeInH = clsControl.getLong("cls_expire_time", clsExpireTimeInH);
            reportInterval = clsControl.getLong("cls_report_interval", reportInterval);
            reportIntervalMin = clsControl.getInt("cls_report_interval_min", (int) reportIntervalMin);
            writeMinInterval = clsControl.getInt("cls_write_interval", (int) writeMinInterval);
            maxReportOnce = clsControl.getInt("cls_max_report_once", maxReportOnce);
        }
        if (openLog) {
            logEnabled = openLog;
            Log.d("CLSReport", "clsEnable: " + clsEnabled + " cls_report_enable: " + clsReportEnable + " clsMaxSize: " + clsMaxSize + " clsExpireTimeInH: " + clsExpireTimeInH + " reportInterval: " + reportInterval + " reportIntervalMin: " + reportIntervalMin + " writeMinInterval: " + writeMinInterval + " maxReportOnce: " + maxReportOnce);
        }
        // The cache must be configured before the scheduler starts, since report(EventData) writes
        // to the cache and then triggers the scheduler.
        eventCache = EventCache.getInstance(sdkContext.getContext());
        eventCache.configure(clsEnabled, clsMaxSize, clsExpireTimeInH, (int) writeMinInterval);
        reportScheduler = CrashLogReporter.getInstance(sdkContext.getContext(), sdkContext);
        reportScheduler.start(clsReportEnable, reportInterval, reportIntervalMin, maxReportOnce);

        // 事件上报采样
        Config config = sdkCloudControl.getConfig("base_config", "cls", "event_sample");
        // Each entry of the cloud event_sample config becomes a sample rate keyed by event name.
        if (config != null) {
            Map<String, String> sampleRate = config.getAll();
            if (sampleRate != null) {
                for (Map.Entry<String, String> rate : sampleRate.entrySet()) {
                    String key = rate.getKey();
                    String value = rate.getValue();
                    // Null values are skipped, and values that do not parse as a float are
                    // silently ignored, leaving any earlier rate for that key in place.
                    if (value != null) {
                        try {
                            Float f = Float.valueOf(value);
                            sampleRates.put(key, f);
                        } catch (Exception e) {
                            // 忽略无法解析的采样率
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region SDKReport 方法
    @Override
    public void report(EventData eventData) {
        // A missing rate, or one of zero or below, drops the event before any work is done.
        Float sampleRate = sampleRates.get(eventData.getEventName());
        if (sampleRate == null || sampleRate <= 0) {
            if (logEnabled) {
                Log.d("CLSReport", "report skip name:" + eventData.getEventName() + ", sample:" + sampleRate);
            }
            return;
        }

        // nextInt() % 1E07 is a double in (-1e7, 1e7), so the absolute value falls in [0, 1e7). It
        // is compared with rate * 1e7: a rate of 0.25 keeps draws up to 2,500,000, about a quarter
        // of events, and any rate of 1 or more keeps all of them.
        if (Math.abs(new Random().nextInt() % 1E07) > sampleRate.floatValue() * 1E07) {
            if (logEnabled) {
                Log.d("CLSReport", "report skip name:" + eventData.getEventName() + ", sample:" + sampleRate);
            }
            return;
        }

        // An event time of zero or below is replaced by the current time.
        LogEvent.Builder builder = LogEvent.newBuilder(eventData.getEventName(), eventData.getEventTime() <= 0L ? System.currentTimeMillis() : eventData.getEventTime(), eventData.getEventType(), eventData.getEventBizType());
        fillCommonParams(builder);
        if (null != eventData.getEventParams()) {
            builder.putAllParams(eventData.getEventParams());
        }
        if (null != eventData.getEventData()) {
            builder.putAllData(eventData.getEventData());
        }

        LogEvent logEvent = builder.build();

        // Only an event of type crash_info named crash_report (in any case) is treated as a crash.
        boolean isCrash = "crash_info".equals(eventData.getEventType()) && eventData.getEventName().equalsIgnoreCase("crash_report");
        eventCache.save(logEvent, isCrash);
        // A crash is flushed from the cache at once and a report is scheduled with zero delay, not
        // left for the regular interval.
        if (isCrash) {
            eventCache.flush();
            reportScheduler.scheduleDelayed(0L);
        }
    }

    @Override
    public void report(RecordData recordData) {
        // Record data is ignored unless the CLS kernel was enabled in onCreated.
        if (!BitUtils.hasFlag(flags, KERNEL_MASK, CLS_KERNEL_FLAG)) {
            return;
        }

        // Builds the batch lazily if initialize has not run yet.
        if (reportParams == null) {
            initCls(mSDKContext);
        }

        if (reportParams == null || !reportParams.isValid() || recordData == null) {
            return;
        }

        SDKInfo sdkInfo = mBizContext.getComponent(SDKInfo.class);
        LogReport logReport = reportParams.getJsonBuilder().netType(sdkInfo.getSystemNetType()).data(recordData.toJsonModelMap()).build();
        // A realtime record forces an immediate flush; any other record waits until the batch is
        // full or another flush happens.
        enqueueEvent(logReport, recordData.isRealtime());
    }

    @Override
    public void report(final ReportData reportData) {

        // Unlike report(RecordData), this path is gated by ENABLE_FLAG, not by the CLS kernel bit.
        if (!BitUtils.hasFlag(flags, STATE_MASK, ENABLE_FLAG)) {
            return;
        }

        if (reportData == null) {
            return;
        }

        if (BitUtils.hasFlag(flags, STATE_MASK, LOG_FLAG)) {
            Log.i("SDK", "灯塔 report event code:" + reportData.code());
        }

        // Beacon setup runs on the first report only; INIT_FLAG is set even if setup returned
        // early or start failed, so it is not retried.
        if (!BitUtils.hasFlag(flags, INIT_MASK, INIT_FLAG)) {
            initBeacon(mSDKContext);
            BitUtils.putFlag(flags, INIT_MASK, INIT_FLAG);
        }

        if (BitUtils.hasFlag(flags, KERNEL_MASK, BEACON_KERNEL_FLAG)) {
            BeaconEvent beaconEvent = BeaconEvent.builder().withAppKey(productKey).withCode(reportData.code()).withParams(reportData.params()).withType(reportData.isRealtime() ? EventType.REALTIME : EventType.NORMAL).build();
            BeaconReport.getInstance().report(beaconEvent);
        } else {
            // Without the Beacon kernel, the event goes to LegacyReporter with the same code,
            // params and realtime choice.
            LegacyReporter.report(productKey, reportData.code(), reportData.params(), reportData.isRealtime(), false);
        }
    }

    @Override
    public void updateCommonParams(Map<String, String> commonReportParams) {
        // Null is ignored; otherwise keys are merged into the existing map, and a repeated key
        // takes the new value for every event built afterwards.
        if (commonReportParams != null) {
            commonParams.putAll(commonReportParams);
        }
    }
    // endregion
}
