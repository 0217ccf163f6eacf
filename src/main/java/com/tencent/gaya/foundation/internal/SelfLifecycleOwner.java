/*
 * Keeps a set of lifecycle observers and fans each dispatch call out to all of them, passing
 * itself as the owner and, on create, its BizContext. The set is concurrent, so an observer may
 * register or unregister during a dispatch without breaking the loop, as a destroyed component
 * does.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Build;

import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.LifecycleOwner;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SelfLifecycleOwner implements LifecycleOwner {

    public Map<LifecycleObserver, Boolean> observerMap;
    public Set<LifecycleObserver> observerSet;

    /**
     * One read-only view over whichever container the constructor picked, so the dispatch loops
     * need no SDK check.
     */
    public final Iterable<LifecycleObserver> observers;

    public final BizContext context;

    public SelfLifecycleOwner(BizContext ctx) {
        this.context = ctx;
        // ConcurrentHashMap.newKeySet exists only from API 24, so older devices use a map with
        // Boolean values and iterate its key set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            observerSet = (ConcurrentHashMap.newKeySet()); //不允许存入空值
            observers = observerSet;
        } else {
            observerMap = new ConcurrentHashMap<>();//不允许存入空值
            observers = observerMap.keySet();
        }

    }

    @Override
    public void dispatchOnCreate() {
        for (LifecycleObserver observer : observers) {
            observer.performCreate(SelfLifecycleOwner.this, context);
        }
    }

    @Override
    public void dispatchOnStart() {
        for (LifecycleOwner.LifecycleObserver observer : observers) {
            observer.performStart(SelfLifecycleOwner.this);
        }
    }

    @Override
    public void dispatchOnResume() {
        for (LifecycleOwner.LifecycleObserver observer : observers) {
            observer.performResume(SelfLifecycleOwner.this);
            // Every resume also sends performAttached, so attach hooks run again on each resume.
            observer.performAttached(SelfLifecycleOwner.this);
        }
    }

    @Override
    public void dispatchOnPause() {
        for (LifecycleOwner.LifecycleObserver observer : observers) {
            observer.performPause(SelfLifecycleOwner.this);
        }
    }

    @Override
    public void dispatchOnStop() {
        for (LifecycleOwner.LifecycleObserver observer : observers) {
            observer.performStop(SelfLifecycleOwner.this);
        }
    }

    @Override
    public void dispatchOnDestroy() {
        for (LifecycleOwner.LifecycleObserver observer : observers) {
            observer.performDestroy(SelfLifecycleOwner.this);
        }
    }

    @Override
    public void registerObserver(LifecycleOwner.LifecycleObserver observer) {
        // Registering the same observer twice keeps a single entry, so it is dispatched once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            observerSet.add(observer);
        } else {
            observerMap.put(observer, true);
        }
    }

    /**
     * Unregistering an observer that was never added does nothing.
     */
    @Override
    public void unregisterObserver(LifecycleOwner.LifecycleObserver observer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            observerSet.remove(observer);
        } else {
            observerMap.remove(observer);
        }
    }
}
