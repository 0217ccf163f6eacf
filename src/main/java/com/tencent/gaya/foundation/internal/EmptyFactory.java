/*
 * Supplies an SDK factory that registers no components; FactoryBuilder uses it for business id 0
 * and when no business factory class is found.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.ComponentRefer;
import com.tencent.gaya.framework.SDKFactory;

import java.util.Collections;
import java.util.List;

public class EmptyFactory extends SDKFactory {

    public EmptyFactory(int bizId) {
        super(bizId);
    }

    @Override
    public List<ComponentRefer> loadComponentRefers() {
        return Collections.emptyList();
    }
}
