/*
 * Holds the JCE data classes and named protocol service classes gathered by its builder, and
 * exposes them through ProtocolRegister. build() wraps the builder without copying, so entries
 * added to the builder after build still show through the register.
 */
package com.tencent.gaya.foundation.internal;

import com.qq.taf.jce.JceStruct;
import com.tencent.gaya.foundation.api.comps.service.protocol.ProtocolRegister;
import com.tencent.gaya.framework.service.ProtocolService;
import com.tencent.gaya.framework.tools.Streams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service组件。
 */
public class ProtocolComponentFactory implements ProtocolRegister {
    public final ProtocolComponentBuilder builder;

    public ProtocolComponentFactory(ProtocolComponentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public List<Class<? extends JceStruct>> getJceDataClz() {
        // Null if jceDataClz was never called on the builder; getServiceClz is likewise null
        // without serviceClz.
        return builder.jceDataClasses;
    }

    @Override
    public Map<String, Class<? extends ProtocolService<?>>> getServiceClz() {
        return builder.serviceClasses;
    }

    public static class ProtocolComponentBuilder implements ProtocolRegister.Builder {
        public List<Class<? extends JceStruct>> jceDataClasses;
        public Map<String, Class<? extends ProtocolService<?>>> serviceClasses;

        @Override
        public ProtocolRegister build() {
            return new ProtocolComponentFactory(this);
        }

        @Override
        public ProtocolRegister.Builder jceDataClz(Class<? extends JceStruct>... jceDataClz) {
            // The list is created on first use, so repeated calls append to it and duplicate
            // classes are kept.
            if (this.jceDataClasses == null) {
                this.jceDataClasses = new ArrayList<>();
            }
            this.jceDataClasses.addAll(Streams.asList(jceDataClz));
            return this;
        }

        @Override
        public ProtocolRegister.Builder serviceClz(String name, Class<? extends ProtocolService<?>> serviceClz) {
            if (this.serviceClasses == null) {
                this.serviceClasses = new HashMap<>();
            }
            // A repeated name replaces the class registered earlier.
            this.serviceClasses.put(name, serviceClz);
            return this;
        }
    }
}
