/*
 * Creates and tracks component instances and orders them so that dependencies are built before
 * their users. installRefers2 loads built-in reference providers by reflected class name, adds
 * caller ones and runs each installer. createComponents turns the @SDKComp dependency declarations
 * into CompNode graphs and lets DependencySorter raise priorities so that depended-on components
 * sort first, then obtains an instance of each class through getComponent. getComponent reuses
 * singletons from two static stores, global per class or per business id, and otherwise makes a
 * new instance from the registered implementation or a proxy. The static maps are shared by all
 * callers and are not synchronized.
 */
package com.tencent.gaya.framework.internal;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.monitor.SDKCrashMonitor;
import com.tencent.gaya.foundation.api.comps.monitor.SDKReport;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.SDKProtocol;
import com.tencent.gaya.foundation.api.comps.tools.SDKCache;
import com.tencent.gaya.foundation.api.comps.tools.SDKCloudControl;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.SDKFunc;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.internal.LogFormatter;
import com.tencent.gaya.foundation.internal.StringConcat;
import com.tencent.gaya.framework.BaseCompRefer;
import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.ComponentRefer;
import com.tencent.gaya.framework.StatefullComponent;
import com.tencent.gaya.framework.annotation.SDKComp;
import com.tencent.gaya.framework.exception.IllegalDependentException;
import com.tencent.gaya.framework.tools.ReflectTool;
import com.tencent.gaya.framework.tools.Streams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作为组件管理器，收集和生产SDK的组件。
 * Internal API.
 */
public class ComponentRegistry {
    public static final Class<? extends Component>[] builtinComponents = new Class[]{
            SDKFunc.class,
            SDKLog.class,
            SDKFileFinder.class,
            SDKCache.class,
            SDKCloudControl.class,
            SDKInfo.class,
            SDKNetwork.class,
            SDKProtocol.class,
            SDKJobs.class,
            SDKCrashMonitor.class,
            SDKReport.class,
    };

    /**
     * One CompInfo per component class for the whole process. It serves both as the priority
     * record used while sorting and as the store for global singletons, so an entry created by
     * getCompInfo may exist with a null component.
     */
    public static final Map<Class<? extends Component>, CompInfo> compInfoMap = new HashMap<>();
    /**
     * Per-business-id lists of non-global singletons; each is appended to once when first created
     * and never cleared here.
     */
    public static final Map<Integer, List<CompInfo>> bizCompInfos = new HashMap<>();

    /**
     * The implementation class registered for this business id is looked up up front, but it is
     * only instantiated when no cached singleton exists.
     */
    public static <C extends Component> C getComponent(int bizId, Class<C> compCls) {

        SDKComp annotation = compCls.getAnnotation(SDKComp.class);
        if (annotation == null) {
            throw new IllegalDependentException("组件必须添加@SDKComp注解声明：" + compCls);
        }
        boolean isGlobal = annotation.global();
        boolean isSingleton = annotation.singleton();

        Class builderClass = BaseCompRefer.getComponentImplClass(bizId, compCls);

        C c = null;
        if (isSingleton) {
            CompInfo compInfo;
            // A global singleton is shared by all business ids; a business singleton is searched
            // only in its own business id's list.
            if (isGlobal) {
                compInfo = compInfoMap.get(compCls);
            } else {
                List<CompInfo> infos = bizCompInfos.get(bizId);
                compInfo = infos == null ? null : Streams.singleWhere(infos, new Streams.FindFilter<CompInfo>() {
                    @Override
                    public boolean find(CompInfo one) {
                        return one.bizId == bizId && one.compClass == compCls;
                    }
                });
            }
            c = compInfo == null ? null : (C) compInfo.component;
        }

        // Reached for non-singletons on every call, and for singletons on first use or when the
        // stored entry has no instance yet. The registered implementation is tried first, and a
        // proxy of the interface is used if that yields null.
        if (c == null) {
            if (builderClass != null) {
                c = (C) ReflectTool.newInstance(builderClass);
            }
            if (c == null) {
                c = ReflectTool.newProxyInstance(compCls);
            }

            if (isSingleton) {
                CompInfo compInfo = new CompInfo(compCls);
                compInfo.bizId = bizId;
                compInfo.component = c;
                if (isGlobal) {
                    // A global singleton that is a StatefullComponent is rejected after it has
                    // already been created, so nothing is cached and the exception reaches the
                    // caller.
                    if (StatefullComponent.class.isAssignableFrom(c.getClass())) {
                        throw new IllegalDependentException("全局单例组件[" + compCls + "]必须是继承StatelessComponent类");
                    }
                    CompInfo shared = getCompInfo(compCls);
                    shared.bizId = bizId;
                    shared.component = c;
                } else {
                    List<CompInfo> infos = bizCompInfos.get(bizId);
                    if (infos == null) {
                        infos = new ArrayList<>();
                        bizCompInfos.put(bizId, infos);
                    }
                    infos.add(compInfo);
                }
            }

        }
        return c;
    }

    public static CompInfo getCompInfo(Class<? extends Component> compClass) {
        // 获取指定组件唯一的CompInfo对象，不存在时创建，内置组件优先级为1000
        CompInfo compInfo = compInfoMap.get(compClass);
        // Creation is lazy and the new entry is kept, so later calls return this same object and
        // priority changes persist.
        if (compInfo == null) {
            if (Streams.contains(Streams.asList(builtinComponents), compClass)) {
                compInfo = new CompInfo(compClass, 1000);
            } else {
                compInfo = new CompInfo(compClass);
            }
            compInfoMap.put(compClass, compInfo);
        }
        return compInfo;
    }


    /**
     * True only when an entry exists and records a different business id; a class never seen
     * returns false. Entries made by getCompInfo keep the default id 0 until getComponent or
     * BizDelegate sets it.
     */
    public static <C extends Component> boolean isBoundToOtherBiz(int bizId, Class<C> compClass) {
        CompInfo compInfo = compInfoMap.get(compClass);
        return compInfo != null && compInfo.bizId != bizId;
    }

    public List<ComponentRefer> loadBuiltinRefers() {
        List<ComponentRefer> builtinReferers = new ArrayList<>();
        // 内置引用
        for (Class<? extends Component> builtinComp : builtinComponents) {
            SDKComp comp = builtinComp.getAnnotation(SDKComp.class);
            if (comp != null) {
                String module = comp.module();
                String clsPrefix = comp.referClsPrefix();
                // Components without a module name are skipped. For example, module "log" with no
                // prefix gives class name com.tencent.gaya.CompRefer_log, and prefix "x" gives
                // com.tencent.gaya.x.CompRefer_log.
                if (!TextUtils.isEmpty(module)) {
                    String p;
                    if (TextUtils.isEmpty(clsPrefix)) {
                        p = StringConcat.concat("com.tencent.gaya.CompRefer_", module);
                    } else {
                        p = LogFormatter.newBuilder("com.tencent.gaya.").append(comp.referClsPrefix()).append(".CompRefer_").append(module).toString();
                    }
                    Class<?> referCls = ReflectTool.findClass(p, getClass().getClassLoader());
                    // A reference class that cannot be found or instantiated is skipped silently,
                    // so its component simply has no registered implementation.
                    if (referCls != null) {
                        ComponentRefer refer = (ComponentRefer) ReflectTool.newInstance(referCls);
                        if (refer != null) {
                            builtinReferers.add(refer);
                        }
                    }
                }
            } else {
                throw new IllegalDependentException("组件必须添加@SDKComp注解声明：" + builtinComp);
            }
        }

        return builtinReferers;
    }

    /**
     * The returned list can hold classes that are not in componentClassList, because dependencies
     * are sorted too. Each entry is a fresh CompInfo, not the shared one from compInfoMap.
     */
    public List<CompInfo> createComponents(final int bizId, Set<Class<? extends Component>> componentClassList) throws IllegalDependentException {
        DependencySorter sort = new DependencySorter();

        for (Class<? extends Component> componentClass : componentClassList) {
            CompNode compNode = new CompNode(componentClass);
            // 检查组件声明
            SDKComp sdkComp = componentClass.getAnnotation(SDKComp.class);
            if (sdkComp == null) {
                throw new IllegalDependentException("组件必须添加@SDKComp注解声明：" + componentClass);
            }
            Class<? extends Component>[] dependencies = sdkComp.dependencies();
            // The HashSet drops duplicate entries in the annotation, so each dependency is
            // recorded and its priority raised once per node.
            Set<Class<? extends Component>> depsSet = new HashSet<>(Streams.asList(dependencies));
            compNode.addDependencies(new ArrayList<>(Collections.unmodifiableCollection(depsSet)));
            sort.addNode(compNode);
        }
        // Classes come back highest priority first; classes with equal priority keep no guaranteed
        // order.
        List<Class<? extends Component>> compClassList = sort.sortComponents();

        List<CompInfo> compList = new ArrayList<>();
        for (Class<? extends Component> compCls : compClassList) {
            // A null result drops the class from the list, so it will not be registered with the
            // delegate.
            Component component = getComponent(bizId, compCls);
            if (component != null) {
                CompInfo info = new CompInfo(compCls);
                info.bizId = bizId;
                info.component = component;
                compList.add(info);
            }
        }

        return compList;
    }

    public void installRefers2(List<ComponentRefer> classList) {
        // region 组件注册
        List<ComponentRefer> referers = loadBuiltinRefers();
        if (classList != null) {
            referers.addAll(classList);
        }
        // 调用每个引用器的installRefers，将组件引用安装到注册表中
        for (ComponentRefer referer : referers) {
            // Refers that are not BaseCompRefer subclasses are loaded but never installed.
            // Built-ins always run before the caller's refers.
            if (referer instanceof BaseCompRefer) {
                ((BaseCompRefer) referer).installRefers();
            }
        }
        // endregion
    }

    /**
     * A component and the CompInfos it depends on. Because info comes from getCompInfo, every node
     * and dependency for the same class shares one CompInfo, so priority changes made through one
     * node are seen by all.
     */
    public static class CompNode {
        public final CompInfo info;
        public List<CompInfo> dependencies;

        public CompNode(Class<? extends Component> compClass) {
            info = getCompInfo(compClass);
        }

        /**
         * Only a direct self-dependency is detected here; longer cycles are caught only when
         * mergeFrom pulls a dependency's list into a node that appears in it.
         */
        public void checkNoCycle(final Class<? extends Component> compClass, List<Class<? extends Component>> dependencies) throws IllegalDependentException {
            if (dependencies == null) {
                return;
            }
            for (Class<? extends Component> dep : dependencies) {
                // 检查组件是否依赖自身
                if (compClass == dep) {
                    throw new IllegalDependentException("依赖组件[" + dep + "]相互引用! ");
                }
            }
        }

        public void addDependencies(List<Class<? extends Component>> dependencies) {
            if (dependencies == null) {
                return;
            }
            checkNoCycle(info.compClass, dependencies);
            if (this.dependencies == null) {
                this.dependencies = new ArrayList<>();
            }
            for (Class<? extends Component> dep : dependencies) {
                CompInfo depInfo = getCompInfo(dep);
                if (!this.dependencies.contains(depInfo)) {
                    this.dependencies.add(depInfo);
                    // Keeps each dependency strictly above its user. For example, A at 0 depending
                    // on B at 0 sets B to 1. A built-in at 1000 is left alone unless its user is
                    // already at 1000 or more.
                    if (depInfo.priority <= info.priority) {
                        depInfo.priority = info.priority + 1;
                    }
                }
            }
        }

        /**
         * Copies target's dependencies into this node when target is this same component or one of
         * its direct dependencies. For example, if A already depends on B and B is added depending
         * on A, A receives dependency A, checkNoCycle throws, and the error is rethrown as a
         * mutual dependency between A and B.
         */
        public boolean mergeFrom(CompNode target) throws IllegalDependentException {
            if (target == null) {
                return false;
            }
            // 仅当目标节点是本节点或本节点的依赖时才合并
            if (this.info != target.info && (dependencies == null || !dependencies.contains(target.info))) {
                return false;
            }
            try {
                addDependencies(Streams.map(target.dependencies, new Streams.ListFilter<CompInfo, Class<? extends Component>>() {
                    @Override
                    public Class<? extends Component> each(CompInfo item) {
                        return item.compClass;
                    }
                }));
            } catch (IllegalDependentException e) {
                throw new IllegalDependentException(info.compClass + "和" + target.info.compClass + "]组件相互依赖");
            }
            return true;
        }
    }

    public static class DependencySorter {
        public List<CompNode> nodes;

        public List<Class<? extends Component>> sortComponents() {
            // 根据addNode中建立的依赖关系，决定组件之间的加载顺序
            // 被依赖的组件先于使用它的组件加载。不能保证无依赖的组件初始化先后顺序。
            if (nodes == null || nodes.isEmpty()) {
                return Collections.emptyList();
            }
            // Set membership uses CompInfo.equals, which compares only the class, so a component
            // that appears in several nodes is sorted once.
            Set<CompInfo> tmpList = new HashSet<>();
            for (CompNode node : nodes) {
                // 计算每个Node的层级，层级值越大，加载越优先；层级值越小，加载越靠后。
                for (CompInfo dep : node.dependencies) {
                    // One pass over the nodes in insertion order re-applies the "dependency above
                    // user" rule with current priorities. A chain whose lower links are visited
                    // before their raised users is not re-propagated within this same pass.
                    if (dep.priority <= node.info.priority) {
                        dep.priority = node.info.priority + 1;
                    }
                }

                tmpList.addAll(node.dependencies);
                tmpList.add(node.info);
            }

            // Both each node's own info and its dependencies are collected, so a dependency that
            // is not a node itself is still sorted through the node that lists it.
            List<CompInfo> sortedComps = new ArrayList<>(tmpList);

            // Descending priority: with B at 1 and A at 0, B comes first.
            Collections.sort(sortedComps, (comp1, comp2) -> comp2.priority - comp1.priority);

            return Streams.map(sortedComps, new Streams.ListFilter<CompInfo, Class<? extends Component>>() {
                @Override
                public Class<? extends Component> each(CompInfo item) {
                    return item.compClass;
                }
            });

        }

        public void addNode(CompNode newNode) throws IllegalDependentException {
            if (newNode == null) {
                return;
            }
            if (nodes == null) {
                nodes = new ArrayList<>();
            }

            // A new node whose class is already a node or a direct dependency of one is folded
            // into every matching node and is still stored so its own edges are kept; otherwise it
            // becomes a new root.
            if (!nodes.isEmpty()) {
                // 检查循环引用并合并
                boolean merged = false;
                for (CompNode node : nodes) {
                    if (node.mergeFrom(newNode)) {
                        merged = true;
                    }
                }
                if (merged) {
                    nodes.add(newNode);
                    return;
                }
            }
            nodes.add(newNode);
        }

    }

    /**
     * Equality and hash use only compClass, so bizId, component and priority are ignored in sets,
     * contains checks and the sort's de-duplication.
     */
    public static class CompInfo {
        public final Class<? extends Component> compClass;
        public Component component;
        public int bizId;
        public int priority;

        public CompInfo(Class<? extends Component> compClass) {
            this.compClass = compClass;
        }

        public CompInfo(Class<? extends Component> compClass, int priority) {
            this.compClass = compClass;
            this.priority = priority;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            CompInfo compInfo = (CompInfo) obj;

            return compClass != null ? compClass.equals(compInfo.compClass) : compInfo.compClass == null;
        }

        @Override
        public int hashCode() {
            return compClass != null ? compClass.hashCode() : 0;
        }

        @Override
        public String toString() {
            return LogFormatter.newBuilder("CompInfo{comp=").append(compClass).append("}").toString();
        }
    }

}
