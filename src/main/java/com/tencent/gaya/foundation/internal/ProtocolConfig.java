/*
 * Holds protocol settings as a typed key-value set and exposes it through ProtocolConf.data. The
 * nested builder fills that set one attribute at a time and then wraps it in a ProtocolConfig.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.protocol.ProtocolConf;
import com.tencent.gaya.foundation.internal.NetProxy.NetProxyConfig;
import com.tencent.gaya.framework.tools.KVMap;

import java.util.List;

public class ProtocolConfig implements ProtocolConf {

    /**
     * data returns this as it is, so changes made through it show up in this config.
     */
    public final KVMap.KeyValues values;

    public ProtocolConfig(KVMap.KeyValues values) {
        this.values = values;
    }

    @Override
    public KVMap.KeyValues data() {
        return values;
    }

    public static class ProtocolConfigBuilder {

        /**
         * build passes this very object rather than a copy, so setters called after build also
         * change configs already built.
         */
        public final KVMap.KeyValues values = new KVMap.KeyValues();

        public static ProtocolConfigBuilder create() {
            return new ProtocolConfigBuilder();
        }

        public ProtocolConfigBuilder setUseHttps(boolean useHttps) {
            values.addValue(Attribute.USE_HTTPS, boolean.class, useHttps);
            return this;
        }

        public ProtocolConfigBuilder setPrivacyProtection(boolean protection) {
            values.addValue(Attribute.PRIVACY_PROTECTION, boolean.class, protection);
            return this;
        }

        public ProtocolConfigBuilder setNetProxyList(List<NetProxyConfig> list) {
            // Stored under the raw List type, so readers get it back as a plain List rather than a
            // typed list.
            values.addValue(Attribute.NET_PROXY_LIST, List.class, list);
            return this;
        }

        public ProtocolConfig build() {
            return new ProtocolConfig(values);
        }
    }
}
