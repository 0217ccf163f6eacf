/*
 * Turns one business line into a running set of components: on first initialization it installs
 * the built-in reference providers plus those the subclass supplies, builds every registered
 * component in dependency order, and hands the lifecycle-aware ones to a fresh BizDelegate. That
 * delegate then receives their create callbacks. The static helpers share two process-wide caches,
 * keyed by business id, component class and requested type, so repeated reflection lookups of
 * builder/option classes and stored objects are answered from memory. findComponent bootstraps the
 * built-in references if nothing has been registered yet, so the static lookups work even before
 * any factory has initialized.
 */
package com.tencent.gaya.framework.internal;

import android.content.Context;
import android.util.Log;

import com.tencent.gaya.framework.BaseCompRefer;
import com.tencent.gaya.framework.BizFactory;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.ComponentRefer;
import com.tencent.gaya.framework.LifecycleComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 所有生产SDK组件的工厂类的基类。
 * 负责安装组件引用器、按依赖关系创建组件，并把组件注册到业务线的生命周期代理中。
 */
public abstract class BaseSDKFactory implements BizFactory {

    private static final Map<ImplKey, Class> sDefineImplClassMap = new HashMap<ImplKey, Class>();
    /**
     * Holds objects handed to saveCacheObj, one per business id, component class and type; a later
     * save with an equal key replaces the earlier object.
     */
    private static final Map<ImplKey, Object> sDefineImplObjMap = new HashMap<ImplKey, Object>();

    private final int bizId;
    private BizDelegate mDelegateProxy;
    /**
     * Set only after every step of doInitialize completes, so if creation throws partway, a later
     * call starts the whole setup again.
     */
    private volatile boolean mInitialized;

    private final ComponentRegistry mCompReferMap = new ComponentRegistry();


    /**
     * 构造方法
     *
     * @param bizId 绑定的业务线id
     */
    public BaseSDKFactory(int bizId) {
        this.bizId = bizId;
    }

    public static Class<? extends Component> findComponent(int bizId, Class<? extends Component> compCls) {
        // An empty component set means no reference provider has been installed yet; installing
        // only the built-in ones with a null extra list fills it, so the implementation lookup
        // below has something to search.
        if (BaseCompRefer.getComponents().isEmpty()) {
            // 需要注册所有组件
            new ComponentRegistry().installRefers2(null);
        }
        return BaseCompRefer.getComponentImplClass(bizId, compCls);
    }

    public static <T> T getCacheObj(int bizId, Class<? extends Component> compCls, Class<T> cls) {
        ImplKey key = new ImplKey(bizId, compCls, cls);
        return (T) sDefineImplObjMap.get(key);
    }

    public static <B> Class<B> getCompRefBuildImplementClass(int bizId, Class<? extends Component> compCls, Class<B> cls) {
        ImplKey key = new ImplKey(bizId, compCls, cls);

        // Cache hit: skips findComponent and the annotation scan entirely.
        Class implCls = sDefineImplClassMap.get(key);

        if (implCls != null) {
            return implCls;
        }
        Class compClass = findComponent(bizId, compCls);


        if (compClass != null) {
            SDKCompRefer annotation = (SDKCompRefer) compClass.getAnnotation(SDKCompRefer.class);
            if (annotation != null) {
                // Returns the first declared builder class that is cls itself or a subtype of it.
                // The order in builderClasses decides the winner when several match, and a
                // component with no @SDKCompRefer or no match yields null.
                for (Class cls2 : annotation.builderClasses()) {
                    if (cls.isAssignableFrom(cls2)) {
                        sDefineImplClassMap.put(key, cls2);
                        return cls2;
                    }
                }
            }
        }

        return null;
    }

    public static <B> Class<B> getCompRefOptionImplementClass(int bizId, Class<? extends Component> compCls, Class<B> cls) {
        ImplKey key = new ImplKey(bizId, compCls, cls);

        Class implCls = sDefineImplClassMap.get(key);

        if (implCls != null) {
            return implCls;
        }
        Class compClass = findComponent(bizId, compCls);


        if (compClass != null) {
            SDKCompRefer annotation = (SDKCompRefer) compClass.getAnnotation(SDKCompRefer.class);
            if (annotation != null) {
                for (Class cls2 : annotation.optionsClasses()) {
                    if (cls.isAssignableFrom(cls2)) {
                        sDefineImplClassMap.put(key, cls2);
                        return cls2;
                    }
                }
            }
        }

        return null;
    }

    public static <T> void saveCacheObj(int bizId, Class<? extends Component> compCls, Class<T> cls, T obj) {
        // A null object is ignored rather than stored, so a previously saved value under the same
        // key is left in place.
        if (obj == null) {
            return;
        }
        ImplKey key = new ImplKey(bizId, compCls, cls);
        sDefineImplObjMap.put(key, obj);
    }


    public void doInitialize(Context context, BizOptions bizOptions) {
        // Second and later calls return without touching the delegate, so options passed on those
        // calls are ignored.
        if (mInitialized) {
            return;
        }
        // region 组建业务线
        List<ComponentRefer> classList = loadComponentRefers();
        mCompReferMap.installRefers2(classList);
        // The component set comes from BaseCompRefer after installation, so it includes every
        // class whose reference was installed, not only those this factory returned.
        Set<Class<? extends Component>> compClsSet = BaseCompRefer.getComponents();
        List<ComponentRegistry.CompInfo> sortedComps = mCompReferMap.createComponents(getBizId(),
                Collections.unmodifiableSet(compClsSet));

        mDelegateProxy = new BizDelegate(context, getBizId(), bizOptions);
        // 任务分发
        for (ComponentRegistry.CompInfo info : sortedComps) {
            Component comp = info.component;
            // Only lifecycle components are registered; plain components are still created by
            // createComponents but the delegate never sees them here.
            if (comp instanceof LifecycleComponent) {
                mDelegateProxy.registerComponent(info.compClass, (LifecycleComponent) comp);
            }
        }
        // 组件已按依赖优先级排列，此处统一分发创建回调。
        mDelegateProxy.dispatchPendingCreate();

        // endregion
        mInitialized = true;
    }

    public int getBizId() {
        return bizId;
    }

    public BizDelegate getDelegateProxy() {
        // Before doInitialize runs, this only logs and still returns null, so callers must handle
        // a null delegate.
        if (mDelegateProxy == null) {
            Log.e("SDK.FWK", "未执行初始化，请调用GayaSDK.initBiz()");
        }
        return mDelegateProxy;
    }

    /**
     * 构建一个把组件实现类和接口类注册到指定业务线的引用器。
     * 所有引用器类都继承自{@link BaseCompRefer}
     *
     * @param bizId          所属业务线
     * @param implementCls   组件实现类
     * @param interfaceClass 组件对外使用的接口类
     * @return 组件引用器
     */
    public ComponentRefer innerBuildComponentRefer(int bizId, Class<? extends Component> implementCls, Class<? extends Component> interfaceClass) {
        // The refer does nothing until installRefers is called, which installRefers2 does for
        // every BaseCompRefer it is given.
        return new BaseCompRefer() {

            @Override
            public void installRefers() {
                addRefers(implementCls, bizId, interfaceClass);
            }
        };
    }

    /**
     * 扩展方法。返回的引用器会与内置引用器一起安装。
     */
    public abstract List<ComponentRefer> loadComponentRefers();

    /**
     * Cache key for both static maps; equality and hash cover all three fields, null-tolerant. The
     * fields are public and mutable, so a key must not be changed after it is put into a map or
     * the entry can no longer be found.
     */
    public static class ImplKey {
        public int bizId;
        public Class<? extends Component> compClass;
        public Class interfaceClass;

        public ImplKey(int bizId, Class<? extends Component> compClass, Class interfaceClass) {
            this.bizId = bizId;
            this.compClass = compClass;
            this.interfaceClass = interfaceClass;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ImplKey implKey = (ImplKey) o;

            if (bizId != implKey.bizId) return false;
            if (compClass != null ? !compClass.equals(implKey.compClass) : implKey.compClass != null)
                return false;
            return interfaceClass != null ? interfaceClass.equals(implKey.interfaceClass) : implKey.interfaceClass == null;
        }

        @Override
        public int hashCode() {
            int result = bizId;
            result = 31 * result + (compClass != null ? compClass.hashCode() : 0);
            result = 31 * result + (interfaceClass != null ? interfaceClass.hashCode() : 0);
            return result;
        }
    }
}
