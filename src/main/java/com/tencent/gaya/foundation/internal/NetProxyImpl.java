/*
 * Value holder for one proxy rule. ProxyBuilder collects the matched domain, replacement domain,
 * proxy type and socket address, and build() wraps the builder itself, so the getters read the
 * builder's fields as they currently are.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetProxy;

public class NetProxyImpl implements NetProxy {

    /**
     * Same object as the builder passed in; later setter calls on that builder change what this
     * proxy reports.
     */
    public final ProxyBuilder config;

    public NetProxyImpl(ProxyBuilder buider) {
        config = buider;
    }

    @Override
    public String getDomain() {
        return config.domain;
    }

    @Override
    public String getProxyDomain() {
        return config.proxyDomain;
    }

    @Override
    public String getProxyType() {
        return config.proxyType;
    }

    @Override
    public String getSocketAddress() {
        return config.socketAddress;
    }

    /**
     * Setters only store the value and return this; none validates, and fields never set stay
     * null.
     */
    public static class ProxyBuilder implements NetProxy.Builder {

        public String domain;
        public String proxyDomain;
        public String proxyType;
        public String socketAddress;

        @Override
        public NetProxy build() {
            return new NetProxyImpl(this);
        }

        /**
         * ProxyRequestProcessor treats this value as a regular expression matched against the
         * whole request host, not as a literal name.
         */
        @Override
        public NetProxy.Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        @Override
        public NetProxy.Builder proxyDomain(String domain) {
            this.proxyDomain = domain;
            return this;
        }

        @Override
        public NetProxy.Builder proxyType(String proxyType) {
            this.proxyType = proxyType;
            return this;
        }

        @Override
        public NetProxy.Builder socketAddress(String addr) {
            this.socketAddress = addr;
            return this;
        }
    }
}
