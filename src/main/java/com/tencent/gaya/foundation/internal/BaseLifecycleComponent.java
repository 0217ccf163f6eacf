/*
 * Provides a base for lifecycle components. It keeps the BizContext given at creation or on a
 * later change, and builds builders, key-value options and a lifecycle owner on request. The
 * builder and options factories read the SDKCompRefer annotation of the concrete subclass and
 * instantiate the first declared class that fits the requested type. onCreate should run before
 * newLifecycleOwner, because the owner is built from the stored context.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.LifecycleComponent;
import com.tencent.gaya.framework.LifecycleOwner;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.interfaces.IBuilder;
import com.tencent.gaya.framework.interfaces.IKVOptions;
import com.tencent.gaya.framework.tools.ReflectTool;

public abstract class BaseLifecycleComponent implements LifecycleComponent {

    public BizContext mBizContext;
    public SelfLifecycleOwner mSelfLifecycleOwner;

    public void onAttached() {
        //子类实现
    }

    public void onCreate(BizContext bizContext) {
        this.mBizContext = bizContext;
    }

    @Override
    public <B extends IBuilder<?>> B newBuilder(Class<B> builderCls) {
        // getClass() is the runtime subclass, so the annotation is read from it; a subclass
        // without SDKCompRefer gets null.
        SDKCompRefer compRefer = this.getClass().getAnnotation(SDKCompRefer.class);
        if (compRefer != null) {
            // Declaration order decides: if two listed classes both implement the requested type,
            // the first one listed is instantiated.
            for (Class<?> possibleCls : compRefer.builderClasses()) {
                if (builderCls.isAssignableFrom(possibleCls)) {
                    Object b = ReflectTool.newInstance(possibleCls);
                    return (B)b;
                }
            }
        }
        return null;
    }

    @Override
    public <O extends IKVOptions> O newKVOptions(Class<O> optionsCls) {
        SDKCompRefer compRefer = this.getClass().getAnnotation(SDKCompRefer.class);
        if (compRefer != null) {
            for (Class<?> possibleCls : compRefer.optionsClasses()) {
                if (optionsCls.isAssignableFrom(possibleCls)) {
                    Object o = ReflectTool.newInstance(possibleCls);
                    return (O)o;
                }
            }
        }
        return null;
    }

    @Override
    public LifecycleOwner newLifecycleOwner() {
        // Each call replaces the stored owner with a new one bound to the current mBizContext,
        // then registers this component's observer on it.
        mSelfLifecycleOwner = new SelfLifecycleOwner(mBizContext);
        mSelfLifecycleOwner.registerObserver(getLifecycleObserver());

        return mSelfLifecycleOwner;
    }

    @Override
    public void onBizContextChange(BizContext bizContext) {
        this.mBizContext = bizContext;
    }

}
