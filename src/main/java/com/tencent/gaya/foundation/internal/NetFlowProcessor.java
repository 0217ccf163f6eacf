/*
 * Measures one request-response exchange. onRequest records the URL, upload size in kilobytes,
 * start time, HTTP method, and a business type found by matching host and path against the NetFlow
 * rule map. onResponse records download size, status, error code and end time, then report sends a
 * perf event and a ReportData event through the SDKReport component. The two callbacks share this
 * state through instance fields, so onRequest must run first for timing and sizes to make sense.
 * For debuggable requests both sides are also logged and added to the static NetFlowStats, which
 * every instance shares and which dump prints as grouped totals with changes since the previous
 * dump.
 */
package com.tencent.gaya.foundation.internal;

import android.net.Uri;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.monitor.NaiveEventData;
import com.tencent.gaya.foundation.api.comps.monitor.ReportData;
import com.tencent.gaya.foundation.api.comps.monitor.SDKReport;
import com.tencent.gaya.foundation.api.comps.service.net.NetFlow;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.ResponseProcessor;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.KVMap;
import com.tencent.gaya.framework.tools.MD5Tool;
import com.tencent.gaya.framework.tools.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class NetFlowProcessor implements RequestProcessor, ResponseProcessor {

    public static final String TAG = "NetFlowProcessor";

    public String url;

    /**
     * Upload size in kilobytes (bytes / 1000), rounded to three decimals by onRequest.
     */
    public double upSize;

    public long requestStartTime;

    /**
     * Wall-clock milliseconds; report gives rt as this minus requestStartTime, so a start of 1000
     * and an end of 1250 report "250".
     */
    public long responseEndTime;

    /**
     * Kilobytes, or -0.001 when no length was known. It stays at its old value when onResponse
     * takes neither branch.
     */
    public double downSize;

    /**
     * Keys are either exact "host + path" strings or regular expressions matched against that
     * string; values are the business type labels.
     */
    public final Map<String, String> ruleMap;

    public String bizType;

    public boolean matched = false;

    public SDKContext sdkContext;

    public final String reportCode = "cm_nf";

    /**
     * -100 means no response code has been recorded yet, and that value is reported as is.
     */
    public int httpCode = -100;

    public int bizErrorCode = -100;

    public String method = "";

    public boolean logEnabled = false;

    /**
     * Static, so all instances add to the same statistics; its methods are synchronized for that
     * reason.
     */
    public static final NetFlowStats stats = new NetFlowStats();

    public static NetFlowProcessor create(NetFlow netFlow) {
        return new NetFlowProcessor(netFlow);
    }

    public static NetFlowProcessor createWithContext(NetFlow netFlow, SDKContext context) {
        return new NetFlowProcessor(netFlow, context);
    }

    public NetFlowProcessor(NetFlow netFlow) {
        this.ruleMap = netFlow.getNetFlowRuleMap();
    }

    public NetFlowProcessor(NetFlow netFlow, SDKContext sdkContext) {
        this.ruleMap = netFlow.getNetFlowRuleMap();
        this.logEnabled = netFlow.isEnableLogPrint();
        this.sdkContext = sdkContext;
    }

    public static String stripQuery(String uri) {
        try {
            Uri parsed = Uri.parse(uri);
            Uri.Builder builder = parsed.buildUpon();
            builder.clearQuery();
            uri = builder.build().toString();
        } catch (Exception e) {
            //ignore
        }
        return uri;
    }

    /**
     * Builds the key used for logs and stats, such as "[POST]<url>#<md5 of body>". Other methods
     * get no suffix, so POSTs to one URL with different bodies are counted apart.
     */
    public final String describeRequest(NetRequest request) {
        final String debugPostData;
        if (request.getMethod() == NetRequest.NetMethod.POST) {
            debugPostData = StringBuilders.of("#").append(MD5Tool.md5(request.getPostData())).toString();
        } else {
            debugPostData = "";
        }

        return StringBuilders.of("[").append(request.getMethod()).append("]").append(request.getUrl()).append(debugPostData).toString();
    }

    public final void report() {
        // Instances built without a context (the one-argument constructor) report nothing.
        if (sdkContext == null) {
            return;
        }
        SDKReport sdkReport = sdkContext.getComponent(SDKReport.class);
        if (sdkReport != null) {
            // The two events carry the same measurements under different keys. The perf event puts
            // bizErrorCode under "err" and httpCode under "http", while ReportData puts httpCode
            // under "err" and bizErrorCode under "biz_err".
            sdkReport.report(NaiveEventData.perfEventBuilder("network", "com")
                    .withData("up", "" + upSize)
                    .withData("dw", "" + downSize)
                    .withData("rt", "" + (responseEndTime - requestStartTime))
                    .withData("up_time", "" + requestStartTime)
                    .withData("dw_time", "" + responseEndTime)
                    .withData("biz_type", bizType)
                    .withData("url", url)
                    .withData("raw_url", stripQuery(url))
                    .withData("err", "" + bizErrorCode)
                    .withData("http", "" + httpCode)
                    .withData("method", method)
                    .build());

            ReportData reportData = (ReportData) ReportData.Companion.newBuilder()
                    .type(ReportData.Type.Event)
                    .code(reportCode)
                    .params("up", "" + upSize)
                    .params("dw", "" + downSize)
                    .params("rt", "" + (responseEndTime - requestStartTime))
                    .params("up_time", "" + requestStartTime)
                    .params("dw_time", "" + responseEndTime)
                    .params("biz_type", bizType)
                    .params("url", url)
                    .params("err", "" + httpCode)
                    .params("biz_err", "" + bizErrorCode)
                    .build();
            sdkReport.report(reportData);
        }
    }


    public final boolean matchRule(String url) {
        matched = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String protocol = uri.getScheme();
        if (protocol == null || !protocol.startsWith("http")) {
            return false;
        }
        String domain = uri.getHost();
        String path = uri.getPath();
        String url1 = domain + path;
        if (ruleMap.containsKey(url1)) {
            bizType = ruleMap.get(url1);
            matched = true;
        } else {
            for (String rule : ruleMap.keySet()) {
                if (Pattern.matches(rule, url1)) {
                    bizType = ruleMap.get(rule);
                    matched = true;
                    break;
                }
            }
        }
        return matched;
    }

    @Override
    public void onRequest(NetRequest request) {
        this.url = request.getUrl();
        // The upload size counts the URL bytes plus the body length plus each header key and
        // value, all in the platform default charset.
        upSize = request.getUrl().getBytes().length;
        if (request.getPostData() != null) {
            upSize += request.getPostData().length;
        }
        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            upSize += entry.getKey().getBytes().length + entry.getValue().getBytes().length;
        }
        // Divides by 1000, not 1024, so 2048 bytes become 2.048. Because the byte count is whole,
        // rounding to three decimals only trims floating-point noise.
        upSize /= 1000;
        upSize = Math.round(upSize * 1000) / 1000.0;
        requestStartTime = System.currentTimeMillis();
        // Debuggable requests are logged through SDKLog when there is a context and through
        // Android Log otherwise. They are then counted in the shared stats; upSize * 1000 turns
        // kilobytes back into bytes.
        if (request.isDebuggable()) {
            String host = this.describeRequest(request);
            if (sdkContext != null) {
                sdkContext.getComponent(SDKLog.class).d(CommonLogTags.NET, "[up] url = " + host + " size = " + TextUtils.humanSize(upSize * 1000), CommonLogTags.NET_FLOW);
            } else {
                Log.i(CommonLogTags.NET.name(), "[up] url = " + host + " size = " + TextUtils.humanSize(upSize * 1000));
            }
            stats.recordUp(host, upSize * 1000);
        }
        // A miss stores "" so the report carries an empty biz_type rather than a value left over
        // from an earlier request.
        if (!matchRule(request.getUrl())) {
            bizType = "";
        }
        // Any other method leaves method as it was, which is "" by default.
        if (request.getMethod() == NetRequest.NetMethod.POST) {
            method = "POST";
        } else if (request.getMethod() == NetRequest.NetMethod.GET) {
            method = "GET";
        } else if (request.getMethod() == NetRequest.NetMethod.PUT) {
            method = "PUT";
        }
    }

    @Override
    public void onResponse(NetResponse response) {
        if (response.available()) {
            // available() means error code 0 and status 200. Size comes from the body's content
            // length, and a length of zero or less is recorded as -1 bytes.
            downSize = response.getDataBody().length() > 0 ? response.getDataBody().length() : -1;
            httpCode = response.getStatusCode();
            bizErrorCode = response.getErrorCode();
            downSize /= 1000;
            downSize = Math.round(downSize * 1000) / 1000.0;
        } else if (response.getErrorCode() == 0) {
            downSize = response.getDataBody().errorData() != null ? response.getDataBody().errorData().length : -1;
            httpCode = response.getStatusCode();
            bizErrorCode = response.getErrorCode();
            downSize /= 1000;
            downSize = Math.round(downSize * 1000) / 1000.0;
        }
        // With a nonzero error code neither branch runs, so size and codes keep their earlier
        // values (initially 0 and -100).
        responseEndTime = System.currentTimeMillis();
        if (response.getRequest().isDebuggable()) {
            String url = describeRequest(response.getRequest());
            if (sdkContext != null) {
                sdkContext.getComponent(SDKLog.class).d(CommonLogTags.NET, "[dw] url = " + url + " code = " + httpCode + " size = " + TextUtils.humanSize(downSize * 1000), CommonLogTags.NET_FLOW);
            } else {
                Log.i(CommonLogTags.NET.name(), "[dw] url = " + url + " code = " + httpCode + " size = " + TextUtils.humanSize(downSize * 1000));
            }

            stats.recordDown(url, downSize * 1000);

            // logEnabled is set only by the two-argument constructor; when it is on, the shared
            // stats are dumped after every debuggable response.
            if (logEnabled) {
                stats.dump(sdkContext);
            }

        }
        // Runs for every response, debuggable or not, but report itself returns early without a
        // context.
        this.report();
    }



    /**
     * Holds running per-key totals in upStats, keyed by describeRequest output and shared by both
     * directions. downStats holds the grouped totals from the previous dump, kept as a baseline
     * for the differences.
     */
    public static class NetFlowStats {

        public Map<String, UriStat> upStats = new HashMap<>();
        public Map<String, UriStat> downStats = new HashMap<>();
        /**
         * SimpleDateFormat is not thread-safe; here it is used only inside the synchronized dump.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        public double lastUpTotal = 0;
        public double lastDownTotal = 0;

        /**
         * The first record for a key creates its entry, which stamps firstSeen with the current
         * time.
         */
        public synchronized void recordUp(String url, double size) {
            UriStat stat = upStats.get(url);
            if (stat == null) {
                stat = new UriStat();
                upStats.put(url, stat);
            }
            stat.up += size;
            stat.upTimes += 1;
        }

        public synchronized void recordDown(String url, double size) {
            // Looks up the same upStats entries as recordUp, so one entry holds both the up and
            // down totals for a key.
            UriStat stat = upStats.get(url);
            if (stat == null) {
                stat = new UriStat();
                upStats.put(url, stat);
            }
            stat.down += size;
            stat.downTimes += 1;
        }


        public synchronized void dump(SDKContext sdkContext) {
            SDKLog sdkLog = null;
            if (sdkContext != null) {
                sdkLog = sdkContext.getComponent(SDKLog.class);
            }
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            Map<String, UriStat> allUpStats = new HashMap<>();
            Map<String, KVMap.KeyValues> repeatsMap = new HashMap<>();
            for (Map.Entry<String, UriStat> upEntry : upStats.entrySet()) {
                String url = upEntry.getKey();
                UriStat value = upEntry.getValue();

                Uri uri = Uri.parse(url);
                // Groups entries by authority plus encoded path, so keys that parse to the same
                // pair are summed into one line.
                String raw = uri.getAuthority() + uri.getEncodedPath();

                UriStat allStat = allUpStats.get(raw);
                if (allStat == null) {
                    // A group takes the firstSeen of the first entry met in HashMap iteration
                    // order, not the earliest one.
                    allStat = new UriStat(value.firstSeen);
                    allUpStats.put(raw, allStat);
                }
                allStat.up += value.up;
                allStat.down += value.down;

                // Keys seen more than once in either direction are also listed on their own with
                // their up and down counts.
                if (value.upTimes > 1 || value.downTimes > 1) {
                    KVMap.KeyValues keyValues = repeatsMap.get(url);
                    if (keyValues == null) {
                        keyValues = new KVMap.KeyValues();
                        repeatsMap.put(url, keyValues);
                    }
                    keyValues.addValue("upTimes", int.class, value.upTimes);
                    keyValues.addValue("dwTimes", int.class, value.downTimes);
                }
            }

            //按时间顺序排序
            List<Map.Entry<String, UriStat>> entries = new ArrayList<>(allUpStats.entrySet());
            // Orders the groups by firstSeen, oldest first, so line numbers follow first
            // appearance.
            Collections.sort(entries, (o1, o2) -> (int) (o1.getValue().firstSeen - o2.getValue().firstSeen));

            int i = 0;
            double totalUp = 0;
            double totalDown = 0;


            for (Map.Entry<String, UriStat> entry : entries) {
                builder.append("(").append(i++).append("->").append(dateFormat.format(new Date(entry.getValue().firstSeen))).append(")");
                builder.append(" uri:").append(entry.getKey()).
                        append(" up:").append(TextUtils.humanSize(entry.getValue().up));
                double upDiff = 0.0;
                double downDiff = 0.0;
                // Takes out the previous dump's totals for this group. The change is printed in
                // raw bytes after the readable size; for example, 3000 before and 4500 now appends
                // "+1500.0".
                UriStat oldStat = downStats.remove(entry.getKey());
                if (oldStat != null) {
                    upDiff = entry.getValue().up - oldStat.up;
                    downDiff = entry.getValue().down - oldStat.down;
                }
                if (upDiff > 0) {
                    builder.append("+").append(upDiff);
                } else if (upDiff < 0) {
                    builder.append(upDiff);
                }
                builder.append(" dw:").append(TextUtils.humanSize(entry.getValue().down));
                if (downDiff > 0) {
                    builder.append("+").append(downDiff);
                } else if (downDiff < 0) {
                    builder.append(downDiff);
                }
                builder.append("\n");
                totalUp += entry.getValue().up;
                totalDown += entry.getValue().down;
                // The current group totals become the baseline for the next dump.
                this.downStats.put(entry.getKey(), entry.getValue());
            }

            i = 0;
            for (Map.Entry<String, KVMap.KeyValues> entry : repeatsMap.entrySet()) {
                String url = entry.getKey();
                int upTimes = entry.getValue().getValue("upTimes", int.class);
                int downTimes = entry.getValue().getValue("dwTimes", int.class);
                builder.append("(").append(i++).append(")");
                builder.append("repeat[").append(upTimes).append("->").append(downTimes).append("]");
                builder.append(" url:").append(url).append("\n");
            }

            String s1 = totalUp + "";
            String s2 = totalDown + "";
            // Total changes are shown only once a previous dump left a nonzero total; for example,
            // a previous 1000.0 and a current 800.0 print "800.0-200.0".
            if (lastUpTotal != 0) {
                if (totalUp > lastUpTotal) {
                    s1 += "+" + (totalUp - lastUpTotal);
                } else if (totalUp < lastUpTotal) {
                    s1 += "-" + (lastUpTotal - totalUp);
                }
            }
            if (lastDownTotal != 0) {
                if (totalDown > lastDownTotal) {
                    s2 += "+" + (totalDown - lastDownTotal);
                } else if (totalDown < lastDownTotal) {
                    s2 += "-" + (lastDownTotal - totalDown);
                }
            }

            if (sdkLog != null) {
                sdkLog.i(CommonLogTags.NET, "[dump]: 总量 " + s1 + "/" + s2 + builder, CommonLogTags.NET_FLOW);
            } else {
                Log.i(CommonLogTags.NET.name(), "[dump]: 总量 " + s1 + "/" + s2 + builder);
            }
            // Kept so the next dump can print the change in its totals.
            lastUpTotal = totalUp;
            lastDownTotal = totalDown;
        }


        public static class UriStat {
            public final long firstSeen;
            public double up;
            public double down;

            public int upTimes;
            public int downTimes;

            /**
             * Used for grouped totals so the group keeps the first-seen time of its first entry
             * instead of the time of the dump.
             */
            public UriStat(long firstTs) {
                this.firstSeen = firstTs;
            }

            public UriStat() {
                this.firstSeen = System.currentTimeMillis();
            }
        }
    }

}
