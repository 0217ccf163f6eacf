/*
 * A CacheGroup.Options that stores nothing: data() gives null and getSequence/putSequence return
 * this so calls can be chained.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.cache.CacheGroup;
import com.tencent.gaya.framework.tools.KVMap;

public class EmptyCacheGroupOptions implements CacheGroup.Options {

    @Override
    public KVMap.KeyValues data() {
        return null;
    }

    @Override
    public CacheGroup.Options getSequence(CacheGroup.CombineSequence seq) {
        return this;
    }
    @Override
    public CacheGroup.Options putSequence(CacheGroup.CombineSequence seq) {
        return this;
    }


}
