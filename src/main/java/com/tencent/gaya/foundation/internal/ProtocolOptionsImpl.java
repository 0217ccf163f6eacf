/*
 * Collects options for a protocol, namely its key, register class, resource source and extra query
 * parameters, into one key-value set that data returns. Every setter returns this, so calls can be
 * chained.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.protocol.Protocol;
import com.tencent.gaya.foundation.api.comps.service.protocol.ProtocolRegister;
import com.tencent.gaya.framework.tools.KVMap;

import java.util.HashMap;
import java.util.Map;

public class ProtocolOptionsImpl implements Protocol.Options {

    public final KVMap.KeyValues values = new KVMap.KeyValues();

    @Override
    public Protocol.Options protocolKey(String key) {
        values.addValue(Attribute.KEY, String.class, key);
        return this;
    }

    @Override
    public Protocol.Options protocolRegister(ProtocolRegister register) {
        values.addValue(Attribute.REGISTER_CLASS, ProtocolRegister.class, register);
        return this;
    }

    @Override
    public Protocol.Options resourceFrom(Protocol.Resource resource, Object data) {
        // The resource kind and its data are always written together in one call.
        values.addValue(Attribute.RESOURCE, Protocol.Resource.class, resource);
        values.addValue(Attribute.RESOURCE_DATA, Object.class, data);
        return this;
    }

    @Override
    public Protocol.Options extraQuery(String key, String value) {
        // The query map is made on the first call and reused afterwards, so pairs build up; a
        // repeated key overwrites its earlier value, as HashMap does.
        Map<String, String> infoMap;
        if (values.hasValue(Attribute.EXTRA_QUERY)) {
            infoMap = values.getValue(Attribute.EXTRA_QUERY, Map.class);
        } else {
            values.addValue(Attribute.EXTRA_QUERY, Map.class, infoMap = new HashMap<>());
        }
        infoMap.put(key, value);
        return this;
    }

    @Override
    public KVMap.KeyValues data() {
        return values;
    }
}
