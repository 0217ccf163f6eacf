/*
 * Describes one HTTP request as a key-value store that a fluent builder fills and the built
 * request reads back through typed getters. NetRequestBuilder and NetRequestImpl share the same
 * KVMap.KeyValues object, so builder calls made after build() still change the request. doRequest
 * records the method, then prepareRequest resolves the region, builds optional flow control and
 * assembles the ordered pre- and post-processor lists. Finally the request is handed to the
 * NetAdapter stored under Attribute.ADAPTER. Getters supply defaults (GET, STRING body, empty
 * collections, empty URL) when a key was never set.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.service.net.NetAdapter;
import com.tencent.gaya.foundation.api.comps.service.net.NetConfig;
import com.tencent.gaya.foundation.api.comps.service.net.NetFlow;
import com.tencent.gaya.foundation.api.comps.service.net.NetProxy;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.KVMap;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LocationRegion;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetRequestImpl implements NetRequest {

    /**
     * Every setter writes into values and returns this; build() does not copy that store but
     * passes the builder itself to the new request.
     */
    public static class NetRequestBuilder implements Builder {
        public final SDKContext context;

        public final KVMap.KeyValues values = new KVMap.KeyValues();

        public NetRequestBuilder(NetAdapter adapter, NetConfig.Options options, SDKContext context) {
            this.context = context;
            values.addValue(Attribute.ADAPTER, NetAdapter.class, adapter);
            // Written before the option data is copied, so TIME_OUT 10 * 1000 = 10000 and
            // RETRY_NUM 1 are only defaults that the options' own values replace.
            values.addValue(Attribute.TIME_OUT, int.class, 10 * 1000);
            values.addValue(Attribute.RETRY_NUM, int.class, 1);
            if (options != null) {
                values.copyFrom(options.data());
            }
        }

        /**
         * Returns the header map stored under HEADERS, creating and storing an empty HashMap on
         * first use, so every header call mutates the one map that getHeaders later returns.
         */
        public final Map<String, String> getOrCreateHeaders(KVMap.KeyValues values) {
            Map<String, String> headers;
            if (values.hasValue(Attribute.HEADERS)) {
                headers = values.getValue(Attribute.HEADERS, Map.class);
            } else {
                headers = new HashMap<>();
                values.addValue(Attribute.HEADERS, Map.class, headers);
            }
            return headers;
        }

        @Override
        public Builder adapter(NetAdapter adapter) {
            values.addValue(Attribute.ADAPTER, NetAdapter.class, adapter);
            return this;
        }

        @Override
        public Builder addProcessor(HttpProcessor processor) {
            // A null processor is ignored rather than stored.
            if (processor == null) {
                return this;
            }

            // Processors keep insertion order in a list created on first use; prepareRequest
            // places this list after the built-in pre-processors and before the log and flow ones,
            // and puts it first in the post-processors.
            List<HttpProcessor> processors;
            if (values.hasValue(Attribute.PROCESSORS)) {
                processors = values.getValue(Attribute.PROCESSORS, List.class);
            } else {
                processors = new ArrayList<>();
                values.addValue(Attribute.PROCESSORS, List.class, processors);
            }

            processors.add(processor);
            return this;
        }

        @Override
        public NetRequest build() {
            return new NetRequestImpl(this, context);
        }

        @Override
        public KVMap.KeyValues data() {
            return values;
        }

        @Override
        public Builder forceHttps(boolean enable) {
            values.addValue(NetConfig.Attribute.FORCE_HTTPS, boolean.class, enable);
            return this;
        }

        @Override
        public Builder gzip() {
            // Goes through header(), so calling it twice just rewrites the same Accept-Encoding
            // entry.
            header("Accept-Encoding", "gzip");//请求头
            return this;
        }

        @Override
        public Builder header(String key, String value) {
            // An empty value is skipped, so an existing header cannot be cleared through this
            // method; the key itself is not checked.
            if (TextUtils.isEmpty(value)) {
                return this;
            }

            getOrCreateHeaders(values).put(key, value);

            return this;
        }

        @Override
        public Builder header(Map<String, String> headers) {
            if (headers == null) {
                return this;
            }

            // putAll replaces entries whose keys are already present, so the passed map wins over
            // earlier header calls.
            getOrCreateHeaders(values).putAll(headers);

            return this;
        }

        @Override
        public Builder netMethod(NetMethod method) {
            values.addValue(Attribute.METHOD, NetMethod.class, method);
            return this;
        }

        @Override
        public Builder postData(byte[] postData) {
            values.addValue(Attribute.POST_DATA, byte[].class, postData);
            return this;
        }

        @Override
        public Builder proxy(Proxy netProxy) {
            values.addValue(Attribute.HTTP_PROXY, Proxy.class, netProxy);
            return this;
        }

        @Override
        public Builder region(LocationRegion region) {
            values.addValue(Attribute.LOCATION_REGION, LocationRegion.class, region);
            return this;
        }

        @Override
        public Builder reqID(long id) {
            // Stored boxed as Long; getRequestId falls back to the request's creation nanoTime
            // when this is never called.
            values.addValue(Attribute.REQ_ID, Long.class, id);
            return this;
        }

        @Override
        public Builder respHeaders(String... respHeaders) {
            Set<String> headerSet;
            // Requested response-header names gather in a set created on first use, so a name
            // given in several calls is kept once.
            if (values.hasValue(Attribute.RESP_HEADER_KEYS)) {
                headerSet = values.getValue(Attribute.RESP_HEADER_KEYS, Set.class);
            } else {
                headerSet = new HashSet<>();
                values.addValue(Attribute.RESP_HEADER_KEYS, Set.class, headerSet);
            }

            headerSet.addAll(Arrays.asList(respHeaders));
            return this;
        }

        @Override
        public Builder responseBody(ResponseBodyType type) {
            values.addValue(Attribute.RESP_BODY_TYPE, ResponseBodyType.class, type);
            return this;
        }

        @Override
        public Builder retryNum(int retryNum) {
            values.addValue(Attribute.RETRY_NUM, int.class, retryNum);
            return this;
        }

        @Override
        public Builder secretKey(String secretKey) {
            // Stored under SECRET_TOKEN, which prepareRequest passes to SignatureProcessor.create.
            values.addValue(NetConfig.Attribute.SECRET_TOKEN, String.class, secretKey);
            return this;
        }

        @Override
        public Builder timeOut(int timeout) {
            values.addValue(Attribute.TIME_OUT, int.class, timeout);
            return this;
        }

        @Override
        public Builder url(String url) {
            values.addValue(Attribute.URL, String.class, url);

            if (!values.hasValue(Attribute.ORIGINAL_URL)) {
                values.addValue(Attribute.ORIGINAL_URL, String.class, url);
            }

            return this;
        }

        @Override
        public Builder userAgent(String userAgent) {
            // The empty check repeats header()'s own, so an empty agent adds nothing either way.
            if (!TextUtils.isEmpty(userAgent)) {
                header("User-Agent", userAgent);
            }
            return this;
        }
    }

    public final SDKContext context;

    /**
     * The builder's own store, not a copy: writes through the builder, including builder.region in
     * prepareRequest, are visible through every getter here.
     */
    public final KVMap.KeyValues values;

    public final NetRequestBuilder builder;

    /**
     * Start empty and are filled only by prepareRequest or the add methods; the getters hand out
     * these live lists, not copies.
     */
    public final List<HttpProcessor> preProcessors;

    public final List<HttpProcessor> postProcessors;

    /**
     * Read once from the context options at construction and later given to RegionHostProcessor;
     * the constructor dereferences context, so it must be non-null when the request is built.
     */
    public final Map<LocationRegion.RegionName, Map<String, String>> regionHostRules;

    /**
     * Captured when the request object is created and used as the request ID when no REQ_ID was
     * set.
     */
    public final long createdNanos = System.nanoTime();

    public NetRequestImpl(NetRequestBuilder builder, SDKContext context) {
        values = builder.data();
        this.builder = builder;
        this.context = context;

        preProcessors = new ArrayList<>();
        postProcessors = new ArrayList<>();
        regionHostRules = context.getOptions()
                .getValue(NetConfig.Attribute.REGION_HOST_RULES, Map.class);
    }

    public List<HttpProcessor> getPreProcessors() {
        return preProcessors;
    }

    public final void addPreProcessors(List<HttpProcessor> preProcessor) {
        preProcessors.addAll(preProcessor);
    }

    public final void addPreProcessors(HttpProcessor... preProcessors) {
        this.preProcessors.addAll(Arrays.asList(preProcessors));
    }

    public List<HttpProcessor> getPostProcessors() {
        return postProcessors;
    }

    public final void addPostProcessors(List<HttpProcessor> postProcessors) {
        this.postProcessors.addAll(postProcessors);
    }

    public final void addPostProcessors(HttpProcessor... postProcessors) {
        this.postProcessors.addAll(Arrays.asList(postProcessors));
    }

    public void prepareRequest() {
        // Without a context nothing is resolved and both processor lists stay as they were.
        if (context == null) {
            return;
        }

        boolean forceHttps = values.getValue(NetConfig.Attribute.FORCE_HTTPS, boolean.class);
        String secretSign = values.getValue(NetConfig.Attribute.SECRET_TOKEN, String.class);
        boolean needFlowLog = values.getValue(NetConfig.Attribute.NET_FLOW_LOG_ENABLE, boolean.class,
                false);
        Map<String, String> netFlowRuleMap = values.getValue(NetConfig.Attribute.FLOW_RULES, Map.class);

        // 获取外部设置的LocationRegion
        LocationRegion region = values.getValue(Attribute.LOCATION_REGION, LocationRegion.class);
        // An explicitly set region wins; otherwise the SDKInfo component's region is used.
        if (region == null) {
            // 如果外部没有主动设置，则获取SDKInfo中的region设置
            SDKInfo sdkInfo = context.getComponent(SDKInfo.class);
            region = sdkInfo.getLocationRegion();
        }

        // 记录region信息到builder中
        if (region != null) {
            // Writing back through the builder lands in the shared values, so getLocationRegion
            // returns the resolved region for the rest of the request.
            builder.region(region);
        }

        // 是否存在流控需求，配置了流控规则
        NetFlow netFlow = null;
        // Flow control exists only when FLOW_RULES is configured; each rule path and rule pair is
        // copied into a NetFlow together with NET_FLOW_LOG_ENABLE, which defaults to false.
        if (netFlowRuleMap != null) {
            NetFlow.Builder flowBuilder = NetFlow.Companion.newBuilder();
            for (Map.Entry<String, String> entry : netFlowRuleMap.entrySet()) {
                flowBuilder.addRule(entry.getKey(), entry.getValue());
            }
            flowBuilder.enableLogPrint(needFlowLog);
            netFlow = flowBuilder.build();
        }

        NetLogProcessor logProcessor = NetLogProcessor.create(context);
        HttpProcessor forceHttpsProcessor = ForceHttpsProcessor.create(forceHttps);
        // The proxy list comes from the context options, not from the per-request HTTP_PROXY
        // value.
        HttpProcessor proxyProcessor = ProxyRequestProcessor.create(getNetProxies());
        HttpProcessor signProcessor = SignatureProcessor.create(secretSign);
        RegionHostProcessor regionHostProcessor = new RegionHostProcessor(context, regionHostRules);

        HttpProcessor flowProcessor;
        // Flow control is attached only when rules exist and no proxy is configured; with any
        // proxy present flowProcessor is left null.
        if (getNetProxies().isEmpty() && netFlow != null) {
            // 存在代理时，便不支持再使用流控
            flowProcessor = NetFlowProcessor.createWithContext(netFlow, context);
        } else {
            flowProcessor = null;
        }

        // Resulting order: pre is forceHttps, signature, proxy, region host, custom processors,
        // log, flow; post is custom processors, flow, log, so log and flow wrap everything else
        // symmetrically.
        List<HttpProcessor> processors = getProcessors();

        // 添加基础的预处理过程
        addPreProcessors(forceHttpsProcessor, signProcessor, proxyProcessor, regionHostProcessor);
        // 添加额外的预处理过程
        addPreProcessors(processors);
        // 添加日志与流控的预处理过程
        addPreProcessors(logProcessor, flowProcessor);

        // 后处理过程中，流控与日志的顺序与预处理相反
        addPostProcessors(processors);
        addPostProcessors(flowProcessor, logProcessor);
    }

    @Override
    public boolean cancel() {
        // Cancels by request ID, so it matches only if the adapter saw the same ID getRequestId
        // returns now: the explicit REQ_ID or createdNanos.
        return values.getValue(Attribute.ADAPTER, NetAdapter.class).cancel(getRequestId());
    }

    @Override
    public NetResponse doRequest(NetMethod method) {
        // The method goes into the shared values first so getMethod reports it during the request;
        // prepareRequest must then run before doConnect because the processor lists start empty.
        getBuilder().netMethod(method);

        // 准备请求
        prepareRequest();

        // 执行请求
        return values.getValue(Attribute.ADAPTER, NetAdapter.class).doConnect(this);
    }

    @Override
    public Builder getBuilder() {
        return builder;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live stored map when present, so edits by callers change the request; when
        // no header was ever set the new empty map is not stored and edits to it are lost.
        Map<String, String> headers = values.getValue(Attribute.HEADERS, Map.class);
        return headers == null ? new HashMap<>() : headers;
    }

    @Override
    public LocationRegion getLocationRegion() {
        // The default LocationRegion is created per call and not stored.
        return values.getValue(Attribute.LOCATION_REGION, LocationRegion.class, new LocationRegion());
    }

    @Override
    public NetMethod getMethod() {
        NetMethod method = values.getValue(Attribute.METHOD, NetMethod.class);
        // Defaults to GET when netMethod was never called; doRequest always sets it before
        // connecting.
        return method == null ? NetMethod.GET : method;
    }

    @Override
    public List<NetProxy> getNetProxies() {
        // Built fresh from the NET_PROXY array in the context options on every call; an absent or
        // empty array yields an empty list, which prepareRequest treats as no proxy.
        ArrayList<NetProxy> proxies = new ArrayList<>();
        NetProxy[] values = context.getOptions().getValue(Attribute.NET_PROXY, NetProxy[].class);

        if (values != null && values.length > 0) {
            proxies.addAll(Streams.asList(values));
        }

        return proxies;
    }

    @Override
    public String getOriginalUrl() {
        String url = values.getValue(NetRequest.Attribute.ORIGINAL_URL, String.class);
        // A missing or empty ORIGINAL_URL both come back as an empty string, never null.
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public byte[] getPostData() {
        return values.getValue(Attribute.POST_DATA, byte[].class);
    }

    @Override
    public List<HttpProcessor> getProcessors() {
        List<HttpProcessor> processors = values.getValue(Attribute.PROCESSORS, List.class);
        return processors == null ? new ArrayList<>() : processors;
    }

    @Override
    public Proxy getProxy() {
        return values.getValue(Attribute.HTTP_PROXY, Proxy.class);
    }

    @Override
    public long getRequestId() {
        // Explicit REQ_ID first; otherwise createdNanos, so a request created at nanoTime 5000000
        // with no reqID reports ID 5000000, also to cancel.
        return values.hasValue(Attribute.REQ_ID) ? values.getValue(Attribute.REQ_ID, Long.class) : createdNanos;
    }

    @Override
    public ResponseBodyType getRespBodyType() {
        // STRING unless responseBody was called.
        return values.getValue(Attribute.RESP_BODY_TYPE, ResponseBodyType.class, ResponseBodyType.STRING);
    }

    @Override
    public Set<String> getRespHeaders() {
        Set<String> headers = values.getValue(Attribute.RESP_HEADER_KEYS, Set.class);
        return headers == null ? new HashSet<>() : headers;
    }

    @Override
    public int getRetryNum() {
        // Always present, because the builder constructor writes RETRY_NUM 1 and TIME_OUT 10000
        // before any setter runs.
        return values.getValue(Attribute.RETRY_NUM, int.class);
    }

    @Override
    public int getTimeOut() {
        return values.getValue(Attribute.TIME_OUT, int.class);
    }

    @Override
    public String getUrl() {
        String url = values.getValue(Attribute.URL, String.class);
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public boolean isDebuggable() {
        return context.getOptions().isDebug();
    }
}
