/*
 * Turns a Requester interface into a dynamic proxy whose method calls become HTTP requests
 * described by their annotations. makeRequest() creates one proxy per requester class and caches
 * it. Each call on the proxy reaches ProtocolInvocationHandler, which builds a RequestEntity from
 * the ServiceRequester and resolver annotations and checks isAllow(). It then either returns a
 * formatted URL for URL methods or sends GET/POST through SDKNetwork, optionally converting the
 * response with a resolver. Host, test host, port, https and allow are re-read from the Service
 * annotation on each access unless a setter has latched an *Overridden flag. setService and
 * setRequesterClass must run before makeRequest.
 */
package com.tencent.gaya.foundation.internal;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.protocol.ProtocolConf;
import com.tencent.gaya.foundation.api.comps.service.protocol.annotation.NetFileResolver;
import com.tencent.gaya.foundation.api.comps.service.protocol.annotation.NetJceResolver;
import com.tencent.gaya.foundation.api.comps.service.protocol.annotation.NetJsonResolver;
import com.tencent.gaya.foundation.api.comps.service.protocol.annotation.ServiceHeader;
import com.tencent.gaya.foundation.api.comps.service.protocol.annotation.ServiceRequester;
import com.tencent.gaya.foundation.api.comps.service.protocol.resolver.FileResolver;
import com.tencent.gaya.foundation.api.comps.service.protocol.resolver.JceResolver;
import com.tencent.gaya.foundation.api.comps.service.protocol.resolver.JsonResolver;
import com.tencent.gaya.foundation.api.comps.service.protocol.resolver.NetResolver;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.annotation.Service;
import com.tencent.gaya.framework.service.ProtocolService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ServiceProtocolImpl<R extends ProtocolService.Requester> implements ProtocolService<R> {
    /**
     * These values are refreshed from the Service annotation on each getter call and only keep a
     * set value once the matching *Overridden flag is true.
     */
    public String cachedHost;
    public String cachedHostTest;
    public boolean testEnabled = false;
    public boolean httpsEnabled = true;
    public boolean allowed = true;
    public String userAgent = "";
    public int cachedPort = -1;
    public Service service;
    public Class<? extends ProtocolService.Requester> requesterClass;
    public final SDKLog log;

    /**
     * Set to true only by the matching setters. Nothing here clears them, so an override lasts for
     * the life of the object.
     */
    public boolean useTestOverridden = false;
    public boolean useHttpsOverridden = false;
    public boolean allowOverridden = false;
    public boolean hostOverridden = false;
    public boolean hostTestOverridden = false;
    public boolean portOverridden = false;

    /**
     * Appended only to requests whose annotation sets useExtraQuery.
     */
    public Map<String, String> extraQuery;

    public final SDKNetwork network;

    /**
     * One proxy per requester class name, created lazily in makeRequest.
     */
    public final Map<String, R> requesterCache = new HashMap<>();

    public ServiceProtocolImpl(SDKContext context) {
        log = context.getComponent(SDKLog.class);
        network = context.getComponent(SDKNetwork.class);
    }

    public final String getScheme() {
        return useHttps() ? "https" : "http";
    }

    /**
     * Builds a String.format pattern and fills it from the first argument. Literal '%' in constant
     * and extra pairs is doubled so it survives formatting. For queryKeys {"id","n"},
     * args[0]={id:7,n:"x"} and constQuery "v=2", the pattern is "id=%s&n=%s&v=2" and the result is
     * "id=7&n=x&v=2". Values are inserted without URL encoding.
     */
    public final String buildQuery(RequestEntity entity, Object... args) {
        final String[] keys = entity.queryKeys;
        StringBuilder query = new StringBuilder();
        Object[] qargs = null;
        // Keyed values are used only when the first argument is a Map. A key missing from the map
        // formats as "null". A non-Map first argument adds no keyed pairs, and qargs stays null.
        if (keys != null && args != null && args[0] != null) {
            if (args[0] instanceof Map) {
                qargs = new Object[keys.length];
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    query.append(key).append("=").append("%s").append("&");
                    //noinspection rawtypes
                    qargs[i] = ((Map) args[0]).get(key);
                }
            }
        }

        String constQuery = entity.constQuery;
        if (!TextUtils.isEmpty(constQuery)) {
            String[] conq = constQuery.split("&");
            for (String q : conq) {
                String[] qq = q.split("=");
                // Only pairs that split into exactly two parts are kept, so "flag" or "a=b=c" are
                // skipped.
                if (qq.length == 2) {
                    query.append(qq[0].replace("%", "%%")).append("=").append(qq[1].replace("%", "%%")).append("&");
                }
            }
        }

        if (entity.useExtraQuery) {
            if (extraQuery != null && !extraQuery.isEmpty()) {
                for (Map.Entry<String, String> kv : extraQuery.entrySet()) {
                    query.append(String.valueOf(kv.getKey()).replace("%", "%%"))
                        .append("=").append(String.valueOf(kv.getValue()).replace("%", "%%"))
                        .append("&");
                }
            }
        }
        // Strips the single trailing '&' left by the loops above. An empty query is left as is.
        int last = query.lastIndexOf("&");
        if (last >= 0 && last == query.length() - 1) {
            query.deleteCharAt(last);
        }
        return String.format(query.toString(), qargs);
    }

    /**
     * A blank or whitespace-only authority falls back to the current service or test host. Either
     * way, formatUrl adds the scheme and port.
     */
    public final String resolveHostUrl(String authority) {
        return formatUrl(com.tencent.gaya.framework.tools.TextUtils.isTrimEmpty(authority) ? getServiceHost() : authority);
    }

    /**
     * Returns null when entity is null, when the method is URL or unset, or when any step throws,
     * because the exception is caught and printed.
     */
    public final NetResponse doRequest(RequestEntity entity, Object... args) {
        if (entity != null) {
            String url = entity.url;
            try {
                String query = buildQuery(entity, args);
                if (!TextUtils.isEmpty(query)) {
                    url = url + "?" + query;
                }
                // The full URL, including the query, is written back so that the logged entity
                // shows what is actually requested.
                entity.url = url;
                log.i(CommonLogTags.NET, entity.toString(), CommonLogTags.NET_SERVICE);
                switch (entity.netMethod) {
                    case GET:
                        // A non-empty instance userAgent set by setUserAgent wins over the one
                        // from the annotation.
                        return network.newBuilder()
                            // 是否强制启用https协议
                            .forceHttps(useHttps())
                            .userAgent(TextUtils.isEmpty(userAgent) ? entity.userAgent : userAgent)
                            .url(url)
                            .retryNum(entity.retryNum)
                            .header(entity.headers)
                            .responseBody(entity.bodyType)
                            .build()
                            .doRequest(NetRequest.NetMethod.GET);
                    case POST:
                        // The POST body is the first byte[] among the arguments. Without one, an
                        // empty body is sent.
                        byte[] data = new byte[0];
                        if (args != null && args.length > 0) {
                            for (Object o : args) {
                                if (o instanceof byte[]) {
                                    data = (byte[])o;
                                    break;
                                }
                            }
                        }
                        return network.newBuilder()
                            // 是否强制启用https协议
                            .forceHttps(useHttps())
                            .userAgent(TextUtils.isEmpty(userAgent) ? entity.userAgent : userAgent)
                            .url(url)
                            .retryNum(entity.retryNum)
                            .header(entity.headers)
                            .responseBody(entity.bodyType)
                            .postData(data)
                            .build()
                            .doRequest(NetRequest.NetMethod.POST);
                    // URL methods are answered in invoke without a network call, so they never
                    // reach this switch.
                    case URL:
                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When set and https is not overridden, its USE_HTTPS attribute replaces the annotation's
     * value in useHttps().
     */
    public void setProtocolData(ProtocolConfig data) {
        protocolData = data;
    }

    public ProtocolConfig protocolData = null;

    public void setService(Service service) {
        this.service = service;
    }

    public void setRequesterClass(Class<? extends ProtocolService.Requester> cls) {
        this.requesterClass = cls;
    }

    /**
     * If requesterClass is an interface, the proxy implements it. Otherwise the proxy implements
     * only the interfaces the class itself declares. service must already be set, since its name
     * is read here.
     */
    @SuppressWarnings("unchecked")
    public final R createProxy() {
        @SuppressWarnings("ConstantConditions")
        ClassLoader loader = requesterClass.getClassLoader();
        Class[] interfaceClass = requesterClass.isInterface() ?
            new Class[]{
                requesterClass
            } : requesterClass.getInterfaces();

        return (R)Proxy.newProxyInstance(loader, interfaceClass,
            new ProtocolInvocationHandler(service.name()));

    }

    public final String formatUrl(String authority) {
        StringBuilder url = new StringBuilder();
        if (!TextUtils.isEmpty(authority)) {
            String scheme = getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                url.append(scheme).append("://");
            }
            url.append(authority);
            int port = port();
            if (port >= 0 && port <= 65535) {
                url.append(":").append(port);
            }
            return url.toString();
        } else {
            return null;
        }
    }

    /**
     * host() is evaluated even when the test host is chosen, so cachedHost is still refreshed.
     */
    @Override
    public final String getServiceHost() {
        String host = host();
        boolean useTest = useTest();
        return useTest ? hostTest() : host;
    }

    @Override
    public final String getServiceUrl() {
        return formatUrl(getServiceHost());
    }

    /**
     * Without a Service, this returns whatever value was last cached or set.
     */
    @Override
    public String host() {
        if (!hostOverridden && service != null) {
            cachedHost = service.host();
        }
        return cachedHost;
    }

    @Override
    public String hostTest() {
        if (!hostTestOverridden && service != null) {
            cachedHostTest = service.testHost();
        }
        return cachedHostTest;
    }

    @Override
    public boolean isAllow() {
        if (!allowOverridden && service != null) {
            allowed = service.allow();
        }
        return allowed;
    }

    /**
     * Requires requesterClass to be set. Later calls return the same cached proxy for that class
     * name.
     */
    @Override
    public final R makeRequest() {
        R requester = requesterCache.get(requesterClass.getName());
        if (requester == null) {
            requester = createProxy();
            requesterCache.put(requesterClass.getName(), requester);
        }
        return requester;
    }

    @Override
    public String name() {
        return service != null ? service.name() : null;
    }

    @Override
    public int port() {
        if (!portOverridden && service != null) {
            cachedPort = service.port();
        }
        return cachedPort;
    }

    @Override
    public void setAllow(boolean allow) {
        this.allowOverridden = true;
        this.allowed = allow;
    }

    /**
     * A later call merges into the existing map, and duplicate keys take the newer value. The
     * first call copies the given map, or leaves extraQuery null if it is null.
     */
    @Override
    public void setExtra(Map<String, String> extra) {
        if (extraQuery != null) {
            // append
            extraQuery.putAll(extra);
        } else {
            extraQuery = extra == null ? null : new HashMap<>(extra);
        }
    }

    @Override
    public void setHost(String host) {
        this.hostOverridden = true;
        this.cachedHost = host;
    }

    @Override
    public void setHostTest(String hostTest) {
        this.hostTestOverridden = true;
        this.cachedHostTest = hostTest;
    }

    @Override
    public void setPort(int port) {
        this.portOverridden = true;
        this.cachedPort = port;
    }

    @Override
    public void setUseHttps(boolean https) {
        this.useHttpsOverridden = true;
        this.httpsEnabled = https;
    }

    @Override
    public void setUseTest(boolean test) {
        this.useTestOverridden = true;
        this.testEnabled = test;
    }

    @Override
    public void setUserAgent(final String u) {
        this.userAgent = u;
    }

    /**
     * Precedence is setUseHttps, then protocolData, then the Service annotation, then the initial
     * true.
     */
    @Override
    public boolean useHttps() {
        if (!useHttpsOverridden && service != null) {
            httpsEnabled = service.useHttps();
        }
        if (protocolData != null && !useHttpsOverridden) {
            httpsEnabled = protocolData.data().getValue(ProtocolConf.Attribute.USE_HTTPS,
                boolean.class);
        }
        return httpsEnabled;
    }

    @Override
    public boolean useTest() {
        if (!useTestOverridden && service != null) {
            testEnabled = service.useTest();
        }
        return testEnabled;
    }

    /**
     * An inner class, so each call reads the outer instance's current host, port, https and allow
     * settings.
     */
    public class ProtocolInvocationHandler implements InvocationHandler {

        public String serviceName;

        public ProtocolInvocationHandler(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * Re-parsed on every proxy call, so changes to host or https apply to the next call.
         * Without ServiceRequester, the URL fields stay unset.
         */
        public final RequestEntity parseEntity(Method method) {
            RequestEntity entity = new RequestEntity();
            NetJceResolver jceResolver = method.getAnnotation(NetJceResolver.class);
            NetFileResolver fileResolver = method.getAnnotation(NetFileResolver.class);
            NetJsonResolver jsonResolver = method.getAnnotation(NetJsonResolver.class);
            ServiceRequester annotation = method.getAnnotation(ServiceRequester.class);
            if (annotation != null) {
                entity.serviceName = serviceName;
                entity.netMethod = annotation.method();
                entity.methodName = method.getName();
                entity.authority = annotation.authority();
                entity.userAgent = annotation.userAgent();
                entity.queryKeys = annotation.queryKeys();
                entity.retryNum = annotation.retry();
                entity.useExtraQuery = annotation.useExtraQuery();
                entity.bodyType = annotation.respBodyType();
                ServiceHeader headers = annotation.head();
                String[] keys = headers.keys();
                String[] values = headers.values();
                // Headers are set only when keys and values are non-empty and of equal length.
                // Otherwise headers stays null.
                if (keys != null && values != null
                    && keys.length > 0 && keys.length == values.length) {
                    entity.headers = new HashMap<>();
                    for (int i = 0; i < keys.length; i++) {
                        entity.headers.put(keys[i], values[i]);
                    }
                }
                String authority = entity.authority;

                StringBuilder builder = new StringBuilder();
                String host = resolveHostUrl(authority);
                if (!TextUtils.isEmpty(host)) {
                    builder.append(host);
                }
                String path = annotation.path();
                if (path.length() > 0) {
                    builder.append("/").append(path);
                }
                entity.constQuery = annotation.constQuery();
                entity.url = builder.toString();
            }
            // Only one resolver is used, chosen in the order Jce, File, Json. Each one overrides
            // the annotation's respBodyType: RAW for Jce and File, STRING for Json.
            if (jceResolver != null) {
                final Class inJce = jceResolver.inJce();
                final Class outJce = jceResolver.outJce();
                entity.resolver = new JceResolver<>(inJce, outJce);
                entity.queryRange = jceResolver.queryRange();
                entity.bodyType = NetRequest.ResponseBodyType.RAW;
            } else if (fileResolver != null) {
                final String outFile = fileResolver.outFile();
                entity.resolver = new FileResolver(outFile);
                entity.queryRange = fileResolver.queryRange();
                entity.bodyType = NetRequest.ResponseBodyType.RAW;
            } else if (jsonResolver != null) {
                final Class outModel = jsonResolver.outModel();
                entity.resolver = new JsonResolver<>(outModel);
                entity.queryRange = jsonResolver.queryRange();
                entity.bodyType = NetRequest.ResponseBodyType.STRING;
            }
            return entity;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            RequestEntity entity = parseEntity(method);
            // A blocked service never reaches the network. URL methods get "" and all others get
            // null.
            if (!isAllow()) {
                log.w(CommonLogTags.NET, "The Service[" + serviceName + "] is block!!  Please check"
                    + " the ServiceProtocol for corrected, or contact the Acme Support Desk"
                    + " to enable it. ", CommonLogTags.NET_SERVICE);
                if (entity.netMethod == NetRequest.NetMethod.URL) {
                    return "";
                } else {
                    return null;
                }
            }
            // URL methods return the assembled address itself instead of performing a request.
            if (entity.netMethod == NetRequest.NetMethod.URL) {
                String url = entity.url;
                String query = buildQuery(entity, args);
                if (query.length() > 0) {
                    url = url + "?" + query;
                }
                entity.url = url;
                log.i(CommonLogTags.NET, entity.toString(), CommonLogTags.NET_SERVICE);
                return url;
            }
            if (entity.resolver != null) {
                // The resolver reshapes the arguments using queryRange before the request, then
                // converts the response, which may be null, into the method's result.
                args = entity.resolver.performArgs(entity.queryRange, args);
                NetResponse response = doRequest(entity, args);
                return entity.resolver.performResult(response, log);
            } else {
                NetResponse response = doRequest(entity, args);
                return response;
            }
        }
    }

    /**
     * Mutable description of a single call, filled by parseEntity. Its url is extended with the
     * query before sending.
     */
    public static class RequestEntity {
        public String serviceName;
        public String methodName;
        public String url;
        public String authority;
        public String[] queryKeys;
        public HashMap<String, String> headers;
        public String constQuery;
        public String userAgent;
        public int retryNum;
        public boolean useExtraQuery;
        public NetRequest.NetMethod netMethod;
        public NetResolver resolver;
        public int[] queryRange;
        public NetRequest.ResponseBodyType bodyType = NetRequest.ResponseBodyType.STRING;

        @Override
        public String toString() {
            return "RequestEntity{" +
                "serviceName='" + serviceName + '\'' +
                ", reqMethodName='" + methodName + '\'' +
                ", url='" + url + '\'' +
                ", authority='" + authority + '\'' +
                ", queryKeys=" + Arrays.toString(queryKeys) +
                ", heads=" + headers +
                ", constQuery='" + constQuery + '\'' +
                ", useAgent='" + userAgent + '\'' +
                ", retry=" + retryNum +
                ", useExtraQuery=" + useExtraQuery +
                ", method=" + netMethod +
                ", resolver=" + resolver +
                ", resolverQueryRange=" + Arrays.toString(queryRange) +
                ", bodyType=" + bodyType +
                '}';
        }
    }
}
