/*
 * Ties the components of one business id to that business line's lifecycle and activates them when
 * requested. registerComponent files each lifecycle component as lazy or pending and subscribes
 * its observer to the business lifecycle. dispatchPendingCreate later gives each pending one a
 * create callback through its own lifecycle owner. getComponent resolves the class carrying
 * @SDKComp, discards and recreates non-singletons, fetches new instances from ComponentRegistry,
 * and fires create for lazy components only on first request. It also moves the component to this
 * business id when the registry shows it bound elsewhere. unregisterComponent maps an instance
 * back to its interface through @SDKCompRefer and removes it from all lists.
 */
package com.tencent.gaya.framework.internal;

import android.content.Context;

import com.tencent.gaya.foundation.internal.LogFormatter;
import com.tencent.gaya.foundation.internal.SelfLifecycleOwner;
import com.tencent.gaya.framework.BizContainer;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.LifecycleComponent;
import com.tencent.gaya.framework.LifecycleOwner;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.SDKDelegate;
import com.tencent.gaya.framework.StatefullComponent;
import com.tencent.gaya.framework.annotation.SDKComp;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.ReflectTool;
import com.tencent.gaya.framework.tools.Streams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 组件生命周期管理类。
 * 管理服务类组件Component对象和业务线的生命周期绑定关系。用于管理组件的创建、状态回调。
 * <p>
 * Internal API
 */
public class BizDelegate extends SDKDelegate {
    public final SDKContext context;
    public final SelfLifecycleOwner lifecycle;
    public final BizOptions options;

    public Map<Class<? extends Component>, Component> componentMap = new HashMap<>();
    /**
     * Components marked lazyInitialize, waiting for their first getComponent call to receive a
     * create callback. Copy-on-write lists let removals during iteration proceed without
     * disturbing the loop.
     */
    public List<Component> lazyComponents = new CopyOnWriteArrayList<>();
    public List<Component> pendingComponents = new CopyOnWriteArrayList<>();

    public BizDelegate(Context context, int bizId, BizOptions options) {
        this.context = new SDKContext(context, bizId, this);
        lifecycle = new SelfLifecycleOwner(this.context);

        this.options = options;
    }


    @Override
    public SelfLifecycleOwner getLifecycle() {
        return lifecycle;
    }

    public final Class<? extends Component> getReferClass(Component component) {
        SDKCompRefer annotation = component.getClass().getAnnotation(SDKCompRefer.class);
        if (annotation == null) {
            // 从父类中查找
            Class<? extends Component> superClass = Streams.singleWhere(Streams.asList(ReflectTool.findSuperClasses(component.getClass())), new Streams.FindFilter<Class<? extends Component>>() {
                @Override
                public boolean find(Class<? extends Component> one) {
                    return one.getAnnotation(SDKCompRefer.class) != null;
                }
            });
            if (superClass == null) {
                throw new IllegalStateException(LogFormatter.newBuilder("解除注册组件[").append(component.getClass()).append("]时，类或父类未添加@SDKCompRefer声明！").toString());
            }
            return superClass;
        } else {
            return component.getClass();
        }
    }

    /**
     * 查找带有@SDKComp注解的组件基础引用类（接口类），找不到时返回传入的类
     */
    public final Class<? extends Component> resolveSDKCompClass(Class<? extends Component> compCls) {
        // 1、从本类查找是否有SDKComp注解
        SDKComp comp = compCls.getAnnotation(SDKComp.class);
        if (comp != null) {
            // 有直接返回
            return compCls;
        }
        // 2、从Component父接口中查找是否有SDKComp注解
        for (Class cls : ReflectTool.findSuperInterfaces(compCls, Component.class)) {
            SDKComp comp2 = (SDKComp) cls.getAnnotation(SDKComp.class);
            if (comp2 != null) {
                return cls;
            }
        }
        return compCls;
    }


    /**
     * 执行待创建Component对象的创建回调
     */
    public void dispatchPendingCreate() {
        // Each component gets a separate lifecycle owner holding only its own observer, so create
        // reaches that component and not the whole business lifecycle. Clearing afterwards makes
        // each pending component receive create once.
        for (Component component : pendingComponents) {

            if (component instanceof LifecycleComponent) {
                SelfLifecycleOwner componentLifecycle = new SelfLifecycleOwner(context);
                componentLifecycle.registerObserver(((LifecycleComponent) component).getLifecycleObserver());
                componentLifecycle.dispatchOnCreate();
            }
        }
        pendingComponents.clear();
    }

    /**
     * A class with no entry gives a null comp, which the instanceof check and list removals
     * tolerate.
     */
    public void removeComponent(Class<? extends Component> compClass) {
        Component comp = componentMap.remove(compClass);

        if (comp instanceof LifecycleComponent) {
            lifecycle.unregisterObserver(((LifecycleComponent) comp).getLifecycleObserver());
        }
        pendingComponents.remove(comp);
        lazyComponents.remove(comp);
    }

    @Override
    public BizOptions getBizOptions() {
        return options;
    }


    /**
     * @param compCls 组件对应的接口类。
     */
    @Override
    public <Comp extends Component> Comp getComponent(Class<Comp> compCls) {
        if (compCls == null) {
            return null;
        }

        Class<? extends Component> realCompCls;

        // 解析带@SDKComp注解的组件接口类
        realCompCls = resolveSDKCompClass(compCls);

        SDKComp annotation = realCompCls.getAnnotation(SDKComp.class);
        assert annotation != null;

        Component component = componentMap.get(realCompCls);


        // A non-singleton is never handed out twice: any stored instance is dropped, and stateful
        // ones first get pause, stop and destroy through a new owner from newLifecycleOwner.
        if (component != null && !annotation.singleton()) {
            // 非单例组件，移除引用即可
            if (StatefullComponent.class.isAssignableFrom(component.getClass())) {
                LifecycleOwner lifecycle = ((LifecycleComponent) component).newLifecycleOwner();
                lifecycle.dispatchOnPause();
                lifecycle.dispatchOnStop();
                lifecycle.dispatchOnDestroy();
            }
            removeComponent(realCompCls);
            component = null;
        }

        // The registry's CompInfo for the class records the new instance. Lifecycle components are
        // registered under the resolved @SDKComp class, which puts them in the lazy or pending list before
        // activation below.
        if (component == null) {
            component = ComponentRegistry.getComponent(context.getBizId(), realCompCls);
            if (component != null) {
                ComponentRegistry.CompInfo compInfo = ComponentRegistry.getCompInfo(realCompCls);
                compInfo.component = component;
                if (component instanceof LifecycleComponent) {
                    registerComponent(realCompCls, (LifecycleComponent) component);
                }
            }
        }
        assert component != null;
        // region 激活Component

        // 1、执行待创建组件的创建回调
        dispatchPendingCreate();
        // The observer is added to this owner only in the lazy branch, so the start and resume
        // dispatched at the end are aimed at a lazy component on its first request.
        LifecycleOwner waitingCompLifecycle = new SelfLifecycleOwner(context);
        // 2、执行Component初始方法
        int lazyIndex = Streams.index(lazyComponents, component);

        // Membership in the lazy list means create has not yet been delivered; removing it
        // afterwards prevents a second create on later calls.
        if (lazyIndex != -1) {
            // 懒加载组件首次使用时执行创建回调
            if (component instanceof LifecycleComponent) {
                LifecycleOwner.LifecycleObserver observer = ((LifecycleComponent) component).getLifecycleObserver();
                if (observer != null) {
                    waitingCompLifecycle.registerObserver(observer);
                    waitingCompLifecycle.dispatchOnCreate();
                }
            }
            lazyComponents.remove(component);
        }

        // 3、如果绑定了不同BizContext，则同时处理Context的重新绑定
        if (ComponentRegistry.isBoundToOtherBiz(context.getBizId(), realCompCls)) {
            // The shared CompInfo now records this business id, so the next getComponent here no
            // longer sees it as bound elsewhere.
            ComponentRegistry.CompInfo compInfo = ComponentRegistry.getCompInfo(realCompCls);
            compInfo.bizId = context.getBizId();
            if (component instanceof LifecycleComponent) {
                ((LifecycleComponent) component).onBizContextChange(context);
            }
        }
        // Start and resume follow create in the usual order.
        waitingCompLifecycle.dispatchOnStart();
        waitingCompLifecycle.dispatchOnResume();
        //endregion


        return (Comp) component;
    }


    @Override
    public void registerBiz(BizContainer bizContainer) {
        if (bizContainer != null) {
            bizContainer.onContextRegistered(context);
        }
    }

    /**
     * 注册组件
     *
     * @param compCls   组件对外引用类
     * @param component 实际组件对象
     */
    @Override
    public void registerComponent(Class<? extends Component> compCls, LifecycleComponent component) {
        // 如果组件声明需要懒加载，则加入懒加载列表，否则加入待创建列表

        boolean lazy = false;
        // Without @SDKComp on compCls the component is treated as not lazy and waits in the
        // pending list.
        SDKComp sdkComp = compCls.getAnnotation(SDKComp.class);
        if (sdkComp != null) {
            lazy = sdkComp.lazyInitialize();
        }

        List<Component> targetList = lazy ? lazyComponents : pendingComponents;
        targetList.add(component);
        componentMap.put(compCls, component);
        // 绑定业务线生命周期
        lifecycle.registerObserver(component.getLifecycleObserver());
    }

    @Override
    public void unregisterComponent(LifecycleComponent component) {
        // The interface class is read from @SDKCompRefer, so the component is removed under the
        // key it was registered with only if that matches the registration class.
        Class<? extends Component> sourceClazz = getReferClass(component);
        SDKCompRefer annotation = sourceClazz.getAnnotation(SDKCompRefer.class);
        if (annotation != null) {
            Class<? extends Component> interfaceCls = annotation.interfaceCls();
            removeComponent(interfaceCls);
        }

    }
}
