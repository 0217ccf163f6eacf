/*
 * Bridges the native map engine's network needs to the Java networking layer. The engine calls
 * request with a JCE-encoded RequestBody and an opaque callback pointer; the code decodes it,
 * builds a GET, a POST or a file download, adds common headers and a channel parameter, and posts
 * a NetTask to the concurrent job worker. Live tasks are kept in sTask under the engine's reqid so
 * cancel can find and stop them. callbackToNative removes that entry and hands the encoded
 * response back through the native method. Small helpers answer the engine's questions about
 * connectivity, network type and service URLs.
 */
package com.tencent.opensdk.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.models.info.AndroidSystem;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKProtocol;
import com.tencent.gaya.foundation.api.comps.service.net.NetUtil;
import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.OpenSDK;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.mapsdk.internal.ApiKeyProvider;
import com.tencent.mapsdk.internal.FileDownloadCallback;
import com.tencent.mapsdk.internal.LogTag;
import com.tencent.mapsdk.internal.MapLog;
import com.tencent.mapsdk.internal.MapSdkConfig;
import com.tencent.mapsdk.internal.NetCallback;
import com.tencent.mapsdk.internal.NetErrorCode;
import com.tencent.mapsdk.internal.NetRequest;
import com.tencent.mapsdk.internal.NetRequestFactory;
import com.tencent.mapsdk.internal.NetTask;
import com.tencent.mapsdk.internal.NetTaskJobListener;
import com.tencent.mapsdk.internal.NetworkTypeCode;
import com.tencent.mapsdk.internal.TraceUtil;
import com.tencent.opensdk.jce.tx_opensdk_protocol.RequestBody;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 平台SDK Android平台网络层实现
 * <p>
 * 该类供原生引擎通过JNI调用，并将网络结果回调给原生引擎；
 */
public class NetworkJNI {

    /**
     * Tasks still in flight, keyed by the engine's reqid. Entries are added just before a task is posted
     * and removed by cancel or callbackToNative. A repeated reqid overwrites the earlier entry, so
     * only the newest task under that id can then be cancelled. ConcurrentHashMap lets request,
     * cancel and callbacks use it without extra locking.
     */
    private static final Map<Integer, NetTask<?>> sTask = new ConcurrentHashMap<>();
    /**
     * Device id cached for the headers. It stays empty until a Context can be reached, and
     * commonHeaders tries again on each call while it is empty.
     */
    private static String duid = "";
    /**
     * SDK version for the tmap-app-version header, read from MapSdkConfig on the first call that
     * finds it empty.
     */
    private static String sdkVersion = "";

    /**
     * Hands the encoded response bytes back to the engine; cb_ptr is the opaque value the engine
     * passed to request, given back unchanged.
     */
    public static native void nativeCallbackToNative(long cb_ptr, byte[] buf);

    /**
     * 网络请求入口
     */
    public static void request(byte[] buf, long cb_ptr) {
        // Decodes the engine's JCE payload into a RequestBody; every field used below comes from
        // it, so buf must hold a complete encoded body.
        RequestBody requestBody = new RequestBody();
        JceInputStream inputStream = new JceInputStream();
        inputStream.wrap(buf);
        requestBody.readFrom(inputStream);

        Uri uri = Uri.parse(requestBody.url);
        // The trace section opened here stays open until callbackToNative ends it, so it spans the
        // whole request. Its name joins reqid and URL path; for example, reqid 7 with path /a/b
        // gives Java-Net-Req-7-/a/b.
        TraceUtil.beginSection("Java-Net-Req-" + requestBody.reqid + "-" + uri.getPath());
        NetCallback callback = new NetCallback(cb_ptr, requestBody);
        // A non-empty file field replaces the plain NetCallback with a FileDownloadCallback; both
        // carry the same cb_ptr and body.
        if (!TextUtils.isEmpty(requestBody.file)) {
            callback = new FileDownloadCallback(cb_ptr, requestBody);
            MapLog.info(LogTag.AndroidNetworkProvider, "REQ[" + requestBody.reqid + "]请求下载文件：" + requestBody.file + "|" + requestBody.url + " cb_ptr:" + cb_ptr, LogTag.NET);
        } else {
            MapLog.info(LogTag.AndroidNetworkProvider, "REQ[" + requestBody.reqid + "]请求网络数据：" + requestBody.url + " cb_ptr:" + cb_ptr, LogTag.NET);
        }
        NetRequest reqTask = null;
        // method 0 builds a GET and 1 builds a POST with data as the body. Any other value leaves
        // reqTask null and takes the failure branch, which answers the engine at once.
        if (requestBody.method == 0) {
            reqTask = NetRequestFactory.get(requestBody.url, callback);
        } else if (requestBody.method == 1) {
            reqTask = NetRequestFactory.post(requestBody.url, requestBody.data, callback);
        }
        if (reqTask != null) {
            // A timeout of 0 means the engine gave none, so the factory's timeout is kept.
            if (requestBody.timeout != 0) {
                reqTask.timeout = requestBody.timeout;
            }
            Map<String, String> commonHeaders = commonHeaders();
            // Engine headers are added after the common ones, so an engine header with the same
            // name, such as tmap-traceid, replaces the common value.
            if (requestBody.headers != null && !requestBody.headers.isEmpty()) {
                commonHeaders.putAll(requestBody.headers);
            }
            reqTask.headers = commonHeaders;
            // Every URL except the two tile-host patterns gets a channel query parameter. params
            // is created here when the factory left it null.
            if (!requestBody.url.contains("map.gtimg.com/rastertile")
                    && !requestBody.url.contains("map.gtimg.com/oversea")) {
                if (reqTask.params == null) {
                    reqTask.params = new HashMap<>();
                }
                reqTask.params.put("channel", "TencentSDK");
            }
            // Copies the built request into a NetTask, which carries the started, canceled and job
            // state that posting and cancel rely on.
            NetTask task = new NetTask(reqTask.url, reqTask.method, reqTask.data, reqTask.callback, reqTask.contentType,
                    reqTask.tag, reqTask.timeout, reqTask.headers, reqTask.params);
            final int eReqId = requestBody.reqid;
            boolean requested = false;
            // 每个任务只提交一次到并发队列
            if (task.started.compareAndSet(false, true)) {
                requested = true;
                // Creates a job from the task's action in the biz-1 context and registers a
                // NetTaskJobListener for this reqid on the concurrent worker before posting, so
                // the listener is attached before the job is queued.
                SDKJobs jobs = OpenSDK.withBiz(1).getBizContext().getComponent(SDKJobs.class);
                task.job = jobs.newJob(task.jobAction);
                JobWorker jobExecutor = jobs.get(JobWorker.Type.Concurrent);
                jobExecutor.addJobListener(new NetTaskJobListener(task, eReqId));
                // Stored before posting, under reqid, so a fast callback's remove finds this entry
                // and cancel can reach the job.
                sTask.put(eReqId, task);
                task.postedJob = task.job.postTo(jobExecutor);
            } else {
                MapLog.info(LogTag.AndroidNetworkProvider, "REQ[" + eReqId + "]executeOnIO 失败", LogTag.NET);
            }
            if (requested) {
                MapLog.info(LogTag.AndroidNetworkProvider, "REQ[" + requestBody.reqid + "]加入网络请求队列成功", LogTag.NET);
            }
        } else {
            MapLog.warn(LogTag.AndroidNetworkProvider, "REQ[" + requestBody.reqid + "]网络请求任务构建失败", LogTag.NET);

            // With no task built, the engine is answered synchronously with a TASK_BUILD_FAILED
            // response through the normal callback path, which also closes the trace section
            // opened above.
            callbackToNative(cb_ptr, NetRequestFactory.createResponse(requestBody.reqid, requestBody.biz_reqid)
                    .error(NetErrorCode.TASK_BUILD_FAILED));
        }
    }
    /**
     * 引擎请求取消网络请求
     */
    public static void cancel(int reqId) {
        // Removing the entry makes cancel repeatable: a second call, or one after the response has
        // arrived, finds nothing and does nothing.
        NetTask task = sTask.remove(reqId);
        if (task != null) {
            MapLog.warn(LogTag.AndroidNetworkProvider, "REQ[" + reqId + "]请求任务取消", LogTag.NET);
            // The canceled flag is set even when no job exists yet; a job that exists is also
            // cancelled.
            task.canceled = true;
            if (task.job != null) {
                task.job.cancel();
            }
        }
    }

    /**
     * Returns true only when both NetUtil checks pass. It returns false when no Android Context
     * can be obtained, and true when the checks throw.
     */
    public static boolean isNetworkAvailable() {
        BizContext context = OpenSDK.withBiz(1).getBizContext();
        Context ctx = null;
        if (context instanceof SDKContext) {
            ctx = ((SDKContext) context).getContext();
        }
        if (null == ctx) {
            return false;
        }
        try {
            return NetUtil.isNetAvailable(ctx) && NetUtil.isNetOnline(ctx);
        } catch (Exception e) {
            return true;
        }
    }

    public static int getNetworkType() {
        BizContext bizContext = OpenSDK.withBiz(1).getBizContext();
        // Without a biz context this returns the raw value 6 instead of a NetworkTypeCode.
        // Otherwise each AndroidSystem network type maps to its code, and any other value falls
        // through to UNKNOWN.
        if (bizContext == null) {
            return 6;
        }
        SDKInfo sdkInfo = bizContext.getComponent(SDKInfo.class);
        AndroidSystem.NetworkType netType = sdkInfo.getSystemNetType();
        switch (netType) {
            case NET_5G:
                return NetworkTypeCode.NET_5G.code;
            case NET_4G:
                return NetworkTypeCode.NET_4G.code;
            case NET_2G:
                return NetworkTypeCode.NET_2G.code;
            case NET_3G:
                return NetworkTypeCode.NET_3G.code;
            case NET_WIFI:
                return NetworkTypeCode.NET_WIFI.code;
            case NET_OTH:
                return NetworkTypeCode.NET_OTHER.code;
            default:
                break;
        }
        return NetworkTypeCode.UNKNOWN.code;
    }

    /**
     * A non-empty name is looked up in the current protocol of the map-vector biz, whose
     * getService result is used directly, so the name must be one that protocol knows. An empty
     * name or a missing protocol component yields the default URL.
     */
    public static String getServiceUrl(String serviceName) {
        if (!TextUtils.isEmpty(serviceName)) {
            SDKProtocol protocol = OpenSDK.withBiz(OpenSDK.BizSDK.MAP_VECTOR.id()).component(SDKProtocol.class);
            if (protocol != null) {
                return protocol.getCurrent().getService(serviceName).getServiceUrl();
            }
        }
        return getDefaultServiceUrl();
    }

    /**
     * Builds a new header map on each call, so request can add to it freely; only duid and
     * sdkVersion carry over between calls. The same duid fills both qimei headers.
     */
    private static Map<String, String> commonHeaders() {
        if (TextUtils.isEmpty(duid)) {
            Context context = null;
            BizContext bizContext = OpenSDK.withBiz(1).getBizContext();
            if (bizContext instanceof SDKContext) {
                context = ((SDKContext) bizContext).getContext();
            }
            if (context != null) {
                duid = TencentMapInitializer.getDuid(context);
            }
        }
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = MapSdkConfig.getSdkVersion();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("tmap-qimei36", duid);
        headers.put("tmap-qimei", duid);
        // A new random trace id for each request.
        headers.put("tmap-traceid", UUID.randomUUID().toString());
        headers.put("tmap-app-version", sdkVersion);
        headers.put("tmap-platform", "Android");
        headers.put("tmap-engine", "AndroidMapSDK");
        headers.put("tmap-key", ApiKeyProvider.getApiKey());
        return headers;
    }

    //地图默认域名
    public static String getDefaultServiceUrl() {
        // Fallback host that getServiceUrl returns when no service URL can be resolved.
        return "https://vectorsdk.map.qq.com";
    }

    /**
     * 网络回调统一调用入口
     */
    public static void callbackToNative(final long cb_ptr, final NetRequestFactory.Response respBody) {
        // Ends the section that request opened, then traces the callback itself under the
        // response's reqid.
        TraceUtil.endSection();
        TraceUtil.beginSection("Java-NetworkJNI-callback-" + respBody.body.reqid);
        // Removing the entry before calling the engine means a later cancel for this reqid does
        // nothing.
        sTask.remove(respBody.body.reqid);
        MapLog.info(LogTag.AndroidNetworkProvider, "RESP[" + respBody.body.reqid + "]完成", LogTag.NET);
        // The response body is JCE-encoded with utf-8 strings before it crosses into native code.
        nativeCallbackToNative(cb_ptr, respBody.body.toByteArray("utf-8"));
        TraceUtil.endSection();
    }
}
