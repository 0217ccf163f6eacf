/*
 * Keeps a registry of named protocol services and builds each one lazily as a
 * java.lang.reflect.Proxy whose calls go to its own ServiceProtocolImpl. The constructor reads an
 * optional ProtocolRegister from the context options, registers its JCE struct classes with
 * JceRegister and creates one ServiceEntry per service name. Lookups by name or by class return
 * the cached proxy on later calls and create it on first use. Extras added through putExtra are
 * stored on every entry and pushed to services already built. confProvider should be set before a
 * service is first built, because createService passes the confProvider current at that moment to
 * the protocol.
 */
package com.tencent.gaya.foundation.internal;

import com.qq.taf.jce.JceRegister;
import com.qq.taf.jce.JceStruct;
import com.tencent.gaya.foundation.api.comps.service.protocol.Protocol;
import com.tencent.gaya.foundation.api.comps.service.protocol.ProtocolRegister;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.annotation.Service;
import com.tencent.gaya.framework.service.BaseServiceRefer;
import com.tencent.gaya.framework.service.ProtocolService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseProtocol implements Protocol {

    public static String protocolKey = "sdk_protocol";

    public static String partnerKey = "_private_partner";

    public static String servicesKey = "services";

    public static String businessConfKey = "business_conf";

    public final SDKContext sdkContext;

    /**
     * Null until setConfProvider is called; meanwhile getConfValue returns null and new services
     * receive null protocol data.
     */
    public ProtocolConfig confProvider = null;

    /**
     * Keyed by service name, with one entry per name holding its lazily built proxy.
     */
    public final Map<String, ServiceEntry<?>> serviceEntries;

    public BaseProtocol(SDKContext context) {
        sdkContext = context;
        serviceEntries = new HashMap<>();

        ProtocolRegister register = sdkContext.getOptions().getValue(Options.Attribute.REGISTER_CLASS, ProtocolRegister.class);
        // JCE classes are registered before service entries are created; without a REGISTER_CLASS
        // option, null is passed to both BaseServiceRefer lookups instead of the register's
        // classes.
        registerJceDatas(BaseServiceRefer.getJceDatas(register != null ? register.getJceDataClz() : null));
        registerServiceInfos(BaseServiceRefer.getServiceInfos(register != null ? register.getServiceClz() : null));
    }

    public void setConfProvider(ProtocolConfig config) {
        this.confProvider = config;
    }

    public final void registerService(String name, BaseServiceRefer.ServiceInfo serviceInfo) {
        ServiceEntry<?> serviceEntry = serviceEntries.get(name);
        // The first registration of a name wins; a later ServiceInfo with the same name is
        // ignored, including its class.
        if (serviceEntry == null) {
            serviceEntry = new ServiceEntry<>(name, serviceInfo.serviceClass);
            serviceEntries.put(name, serviceEntry);
        }
    }

    public final void registerServiceInfos(Map<String, BaseServiceRefer.ServiceInfo> serviceInfoMap) {
        if (serviceInfoMap != null) {
            for (Map.Entry<String, BaseServiceRefer.ServiceInfo> entry : serviceInfoMap.entrySet()) {
                registerService(entry.getKey(), entry.getValue());
            }
        }
    }

    public final void registerJceDatas(Map<String, Class<? extends JceStruct>> dataMap) {
        if (dataMap != null) {
            // Only the map values are used; the keys play no part.
            for (Class<? extends JceStruct> jceData : dataMap.values()) {
                registerJceStruct(jceData);
            }
        }
    }

    public final <T extends JceStruct> void registerJceStruct(Class<T> constructor) {
        JceRegister.register(constructor);
    }

    public final void putExtra(String key, String value) {
        for (Map.Entry<String, ServiceEntry<?>> entry : serviceEntries.entrySet()) {
            ServiceEntry<?> serviceEntry = entry.getValue();
            // The extras map is created lazily per entry, so an entry never touched by putExtra
            // keeps null extras, which createService then passes to setExtra.
            if (serviceEntry.extras == null) {
                serviceEntry.extras = new HashMap<>();
            }
            serviceEntry.extras.put(key, value);
            if (serviceEntry.service != null) {
                // A service that is already built receives the whole updated map again, not just
                // the new pair; services built later get it in createService.
                serviceEntry.service.setExtra(serviceEntry.extras);
            }
        }
    }

    public void putExtras(Map<String, String> extras) {
        // A null or empty map does nothing; each pair goes through putExtra, so every entry
        // receives all of them.
        if (extras != null && ! extras.isEmpty()) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                putExtra(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getConfValue(String key, Class<T> valueCls) {
        return confProvider == null ? null : confProvider.data().getValue(key, valueCls);
    }

    public final <S extends ProtocolService<?>> ServiceEntry<S> findEntryByName(String name) {
        ServiceEntry<S> serviceEntry = (ServiceEntry<S>) serviceEntries.get(name);
        // Entries added through registerService are stored under their own name, so for them this
        // check always holds.
        if (serviceEntry != null && serviceEntry.name.equals(name)) {
            return serviceEntry;
        }
        return null;
    }

    public final <S extends ProtocolService<?>> ServiceEntry<S> findEntryByClass(Class<S> cls) {
        // Linear scan over HashMap values; if two names share one class, which entry is returned
        // depends on the iteration order.
        for (ServiceEntry<?> v : serviceEntries.values()) {
            if (v.serviceClass.equals(cls)) {
                return (ServiceEntry<S>) v;
            }
        }
        return null;
    }

    public <S extends ProtocolService<?>> S getServiceByName(String name) {
        ServiceEntry<S> serviceEntry = findEntryByName(name);
        ProtocolService<?> service = null;
        if (serviceEntry != null) {
            S raw = serviceEntry.service;

            // Only the first lookup builds the proxy, and unknown names give null.
            if (raw != null) return raw;

            service = createService(serviceEntry);
        }
        return (S) service;
    }

    public final Class<? extends ProtocolService.Requester> getRequesterClass(Class<? extends ProtocolService<?>> serviceClz) {
        Class<? extends ProtocolService.Requester> requesterClz = null;
        // Expects serviceClz to extend at least one interface, since index 0 is read unguarded;
        // e.g. an interface extending ProtocolService<FooRequester> yields FooRequester, while a
        // type variable or parameterized argument yields null.
        Type[] genericInterfaces = serviceClz.getGenericInterfaces();
        if (genericInterfaces[0] instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
            if (types.length > 0 && (types[0] instanceof Class<?>)) {
                requesterClz = (Class<? extends ProtocolService.Requester>) types[0];
            }
        }
        return requesterClz;
    }

    @SuppressWarnings("unchecked")
    public final <S extends ProtocolService<?>> S createService(final ServiceEntry<S> serviceEntry) {
        // Each service gets a new ServiceProtocolImpl, so services share no protocol object, only
        // the context and confProvider.
        final ServiceProtocolImpl<ProtocolService.Requester> protocol = new ServiceProtocolImpl<>(sdkContext);

        final Service serviceAnnotation = serviceEntry.serviceClass.getAnnotation(Service.class);

        protocol.setRequesterClass(getRequesterClass(serviceEntry.serviceClass));
        protocol.setService(serviceAnnotation);
        protocol.setProtocolData(confProvider);

        // the proxy forwards every call on the service interface to the protocol implementation
        S service = (S) Proxy.newProxyInstance(
                ServiceProtocolImpl.class.getClassLoader(),
                new Class[]{serviceEntry.serviceClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {

                        Object ret = null;
                        try {
                            // Method.invoke needs protocol to be an instance of the method's
                            // declaring type, so each service interface's methods must be declared
                            // on a type that ServiceProtocolImpl implements.
                            ret = method.invoke(protocol, args);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                            if (cause instanceof Error) throw (Error) cause;
                            throw new UndeclaredThrowableException(cause);
                        }
                        // A reflection failure or an exception from the protocol is passed on to
                        // the caller.
                        return ret;
                    }
                }
        );
        // This call goes through the proxy, so it is the first call dispatched to the new
        // protocol; the extras may still be null here.
        service.setExtra(serviceEntry.extras);

        // Cached on the entry so that later lookups by name or by class return this same proxy.
        serviceEntry.service = service;
        return service;
    }

    @Override
    public <S extends ProtocolService<?>> S getService(String key) {
        return getServiceByName(key);
    }

    public <S extends ProtocolService<?>> S getServiceByClass(Class<S> cls) {
        ServiceEntry<S> serviceEntry = findEntryByClass(cls);
        ProtocolService<?> service = null;
        if (serviceEntry != null) {
            S raw = serviceEntry.service;
            if (raw != null) return raw;

            service = createService(serviceEntry);
        }
        return (S) service;
    }

    /**
     * Registry record tying a service name to its interface class, its lazily created proxy and
     * the extras pushed to it.
     */
    public static class ServiceEntry<S extends ProtocolService<?>> {

        public String name;

        public S service;

        public Class<S> serviceClass;

        public Map<String, String> extras;

        public ServiceEntry(String name, Class<S> serviceClass) {
            this.name = name;
            this.serviceClass = serviceClass;
        }

    }
}
