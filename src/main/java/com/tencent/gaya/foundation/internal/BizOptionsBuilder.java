/*
 * Builds a business's options object from a key-value store named after its business id, merging
 * option objects in before it creates the result.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.tools.KVMap;

/**
 * @desc 业务配置项构建类
 */
public final class BizOptionsBuilder {

    public final int bizId;
    public final KVMap.KeyValues values;

    public BizOptionsBuilder(int bizId) {
        this.bizId = bizId;
        this.values = KVMap.get("gaya-options-biz-" + bizId);
    }

    public static BizOptionsBuilder of(int bizId) {
        return new BizOptionsBuilder(bizId);
    }

    public BizOptionsBuilder mergeFrom(Object options) {
        values.copyFrom(options);
        return this;
    }

    public BizOptions build() {
        return buildWith(null);
    }

    /**
     * Defaults are merged last, after any earlier mergeFrom calls, and then the store is wrapped
     * in BizOptionsImpl.
     */
    public BizOptions buildWith(Object defaultOptions) {
        mergeFrom(defaultOptions);
        return new BizOptionsImpl(bizId, values);
    }

}
