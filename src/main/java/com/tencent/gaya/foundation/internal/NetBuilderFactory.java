/*
 * Collects flow-control rules keyed by rule path plus a log-print flag in NetComponentBuilder,
 * whose build() wraps the builder itself in a NetBuilderFactory. That NetFlow reads the builder's
 * fields on every call, so rules added after build() are still seen.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetFlow;

import java.util.HashMap;
import java.util.Map;

public class NetBuilderFactory implements NetFlow {

    public final NetComponentBuilder builder;

    public NetBuilderFactory(NetComponentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public Map<String, String> getNetFlowRuleMap() {
        // Returns the builder's own map, which is null when no rule was ever added; the empty-map
        // fallback applies only to a null builder.
        return builder != null ? NetComponentBuilder.getRules(builder) : new HashMap<String, String>();
    }

    @Override
    public boolean isEnableLogPrint() {
        return builder != null ? NetComponentBuilder.isLogPrintEnabled(builder) : false;
    }

    public static class NetComponentBuilder implements Builder {

        public Map<String, String> rules;

        public boolean logPrintEnabled;

        @Override
        public NetFlow build() {
            return new NetBuilderFactory(this);
        }

        @Override
        public NetFlow.Builder addRule(String rulePath, String rule) {
            // The map is created with the first rule; a repeated rulePath replaces the earlier
            // rule.
            if (this.rules == null) {
                this.rules = new HashMap<>();
            }

            this.rules.put(rulePath, rule);
            return this;
        }

        @Override
        public NetFlow.Builder enableLogPrint(boolean enable) {
            this.logPrintEnabled = enable;
            return this;
        }

        public static boolean isLogPrintEnabled(NetComponentBuilder builder) {
            return builder.logPrintEnabled;
        }

        public static Map getRules(NetComponentBuilder builder) {
            return builder.rules;
        }
    }
}
