/*
 * Contract for a registry of observers of type O: register and unregister them, notify those of a
 * given subtype through a callback, and collect each one's callback result.
 */
package com.tencent.gaya.foundation.api.interfaces;

import android.os.Looper;

import com.tencent.gaya.foundation.internal.ObserversImpl;
import com.tencent.gaya.framework.tools.Streams;

import java.util.List;

public interface Observers<O> {

  boolean register(O o);

  boolean unregister(O o);

  void clear();

  int size();

  boolean isEmpty();

  <T extends O> void notifyObservers(final Class<T> oClass, final Streams.Callback<T> callback);

  <T extends O, R> int askEachObserversResultUtil(
      final Class<T> oClass,
      final Class<R> defReturnClass,
      final R defReturn,
      final Streams.ReturnCallback<R, T> callback);

  <T extends O, R> List<R> askEachObserversResult(Class<T> oClass, Class<R> defReturnClass, Streams.ReturnCallback<R, T> callback);

  /**
   * Factories that return ObserversImpl, either with no Looper or bound to the given one.
   */
  class Companion {

    public static <O> Observers<O> newImplement() {
      return new ObserversImpl<>(null);
    }

    public static <O> Observers<O> newImplement(Looper looper) {
      return new ObserversImpl<>(looper);
    }

  }
}
