/*
 * Creates and initialises the SDKFactory for a business id. innerBuild prefers a factory class
 * given in the BIZ_FACTORY option. Otherwise it maps the id to a class name under the biz package
 * and loads that class by reflection, falling back to EmptyFactory. options must be called first,
 * since innerBuild reads bizOptions.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.util.Log;

import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKFactory;
import com.tencent.gaya.framework.tools.ReflectTool;

public abstract class FactoryBuilder {

    private static final String BIZ_FACTORY_PACKAGE_PREFIX = "com.tencent.gaya.biz.";
    public final int bizId;
    public BizOptions bizOptions;

    public FactoryBuilder(int bizId) {
        this.bizId = bizId;
    }

    public FactoryBuilder options(BizOptions options) {
        this.bizOptions = options;

        return this;
    }

    public abstract SDKFactory build(Context context);

    public SDKFactory innerBuild(Context context) {
        Class<? extends SDKFactory> factoryCls = bizOptions.getValue(BizOptions.Attribute.BIZ_FACTORY, Class.class);
        String name = "";
        if (factoryCls == null) {
            // Only ids 1, 2 and 6 have names. Any other id, such as 3, leaves the name empty, so
            // the lookup uses the bare package prefix and falls back to EmptyFactory with a
            // warning if nothing is found.
            switch (bizId) {
                case 1:
                    name = "MapFactory";
                    break;
                case 6:
                    name = "SearchFactory";
                    break;
                case 2:
                    name = "NaviFactory";
                    break;
            }
            // bizId 0 没有对应的业务工厂
            if (bizId == 0) {
                factoryCls = EmptyFactory.class;
            } else {
                factoryCls = ReflectTool.findClass(BIZ_FACTORY_PACKAGE_PREFIX + name, SDKFactory.class, getClass().getClassLoader());
            }
            if (factoryCls == null) {
                Log.w("SDK.FWK", "Not found class: " + name);
                factoryCls = EmptyFactory.class;
            }
        }
        // The factory class needs a constructor that takes the int bizId, as EmptyFactory has.
        SDKFactory factory = (SDKFactory) ReflectTool.newInstance(factoryCls, this.bizId);
        factory.doInitialize(context, bizOptions);

        return factory;
    }

}
