/*
 * Request processor that rewrites a request's URL and sets its proxy from the first matching
 * NetProxy rule. Rules are tried in list order, and each rule's domain is matched as a regular
 * expression against the host of URLs whose scheme begins with "http". On the first match, the
 * host part is replaced by the proxy domain if one is given. A java.net.Proxy is built from the
 * socket address, or NO_PROXY is used if it is absent or has no valid port. onRequest writes the
 * resulting URL back into the request builder.
 */
package com.tencent.gaya.foundation.internal;

import android.net.Uri;

import com.tencent.gaya.foundation.api.comps.service.net.NetProxy;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.framework.tools.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public class ProxyRequestProcessor implements RequestProcessor {

    /**
     * Held as given, in priority order; null entries are skipped.
     */
    public final List<NetProxy> proxies;

    public ProxyRequestProcessor(List<NetProxy> proxies) {
        this.proxies = proxies;
    }

    public static ProxyRequestProcessor create(List<NetProxy> proxies) {
        return new ProxyRequestProcessor(proxies);
    }

    public final String applyProxies(NetRequest request) {
        String url = request.getUrl();
        // With no rules the URL passes through unchanged and no proxy is set on the request.
        if (proxies == null || proxies.isEmpty()) {
            return url;
        }
        // 匹配与改写都基于原始url
        String result = url;
        boolean applied = false;
        for (int i = 0; i < proxies.size(); ++i) {
            NetProxy proxy = proxies.get(i);
            if (null != proxy) {
                // Only the first matching rule is applied. For example, with rules
                // ".*\\.a\\.example" then ".*", host x.a.example uses only the first.
                if (!TextUtils.isEmpty(proxy.getDomain()) && matchesDomain(url, proxy.getDomain())) {
                    if (!TextUtils.isEmpty(proxy.getProxyDomain())) {
                        result = rewriteHost(url, proxy.getDomain(), proxy.getProxyDomain());
                    }
                    // A matching rule always sets a proxy on the builder, even if that proxy is
                    // NO_PROXY.
                    Proxy proxySocket = Proxy.NO_PROXY;
                    if (!TextUtils.isEmpty(proxy.getSocketAddress())) {
                        Uri uri = Uri.parse(proxy.getSocketAddress());
                        String host = uri.getHost();
                        int port = uri.getPort();
                        // getPort returns -1 when no port is given, which this check turns into
                        // NO_PROXY.
                        if (port >= 0 && port <= 0xFFFF) {
                            InetSocketAddress addrSocket = new InetSocketAddress(host, port);
                            proxySocket = new Proxy(NetProxy.ProxyType.getType(proxy.getProxyType()), addrSocket);
                        }
                    }
                    request.getBuilder().proxy(proxySocket);
                    applied = true;
                    break;
                }
            }
        }
        if (applied) {
            return result;
        }
        return result;
    }

    /**
     * conv is a regular expression matched against the whole host by String.matches. For example,
     * "api\\..*" matches "api.x" but not "v1.api.x". On a match the entire authority, including
     * any user info and port, is replaced by proxy.
     */
    public final String rewriteHost(String url, String conv, String proxy) {
        if (null == url) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String protocol = uri.getScheme();
        if (protocol != null) {
            if (protocol.startsWith("http")) {
                String host = uri.getHost();
                if (null != host) {
                    // for one proxy
                    if (!TextUtils.isEmpty(host) && host.matches(conv)) {
                        return uri.buildUpon().encodedAuthority(proxy).build().toString();
                    }
                }
            }
        }
        return url;
    }

    /**
     * Same host test as rewriteHost, without rewriting. A null URL, a scheme not beginning with
     * "http" or a missing host all return false, and an invalid pattern throws
     * PatternSyntaxException.
     */
    public final boolean matchesDomain(String url, String regexHosts) {
        if (null == url) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String protocol = uri.getScheme();
        if (protocol != null) {
            if (protocol.startsWith("http")) {
                String host = uri.getHost();
                if (null != host) {
                    // for one proxy
                    return !TextUtils.isEmpty(host) && host.matches(regexHosts);
                }
            }
        }
        return false;
    }

    @Override
    public void onRequest(NetRequest requestReadOnly) throws Exception {
        // The request's builder is updated in place. When no rule matches, the URL written back is
        // the unchanged original.
        requestReadOnly.getBuilder().url(applyProxies(requestReadOnly));
    }
}
