/*
 * A CacheGroup.Options whose every method returns null, so callers get no data and no object to
 * chain from getSequence or putSequence.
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
        return null;
    }
    @Override
    public CacheGroup.Options putSequence(CacheGroup.CombineSequence seq) {
        return null;
    }


}
