/*
 * A placeholder Cache.Options that ignores every setting and returns itself so chained calls still
 * compile and run, while data() supplies no key-values at all.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.cache.Cache;
import com.tencent.gaya.framework.tools.KVMap;

// empty options impl
public final class EmptyCacheOptions implements Cache.Options {

    public EmptyCacheOptions() {

    }

    @Override
    public Cache.Options capacity(int cap, Cache.CapacityMode mode) {
        return this;
    }

    @Override
    public KVMap.KeyValues data() {
        // Callers receive null here, not an empty KeyValues.
        return null;
    }

    @Override
    public Cache.Options overflow(Cache.OverflowPolicy<?> policy) {
        return this;
    }

    @Override
    public Cache.Options path(String p) {
        return this;
    }

    @Override
    public Cache.Options type(Cache.Type t) {
        return this;
    }
}
