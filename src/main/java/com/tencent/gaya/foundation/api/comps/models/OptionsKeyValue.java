/*
 * Typed key-value option store over one shared KeyValues instance. Each getter and setter that
 * takes a KVAttributes key forwards its keyName() to the String overload. The String overload then
 * reads or writes the store, using the primitive class (Byte.TYPE, Integer.TYPE and so on) for
 * primitives and the value's runtime class for objects. Getters pass their default on to
 * KeyValues.getValue, so what a missing key or a type mismatch returns is decided there. data()
 * exposes the same store, so writes made through it are seen by these getters, and the reverse.
 */
package com.tencent.gaya.foundation.api.comps.models;

import com.tencent.gaya.framework.tools.KVMap;

public final class OptionsKeyValue implements Options, KVMap.KVData {

    /**
     * Sole backing store: every get, set and has in this class goes through it.
     */
    private final KVMap.KeyValues mKeyValues = new KVMap.KeyValues();

    @Override
    public KVMap.KeyValues data() {
        // Hands out the live store itself, so callers can read or change the options held here.
        return mKeyValues;
    }

    @Override
    public byte get(KVMap.KVAttributes key, byte def) {
        return get(key.keyName(), def);
    }

    @Override
    public byte get(String key, byte def) {
        // Primitive getters pass the same primitive class that the matching setter gives addValue,
        // here Byte.TYPE, so a value written by set(String, byte) is looked up with the type it
        // was stored with.
        return mKeyValues.getValue(key, Byte.TYPE, def);
    }

    @Override
    public char get(KVMap.KVAttributes key, char def) {
        return get(key.keyName(), def);
    }

    @Override
    public char get(String key, char def) {
        return mKeyValues.getValue(key, Character.TYPE, def);
    }

    @Override
    public double get(KVMap.KVAttributes key, double def) {
        return get(key.keyName(), def);
    }

    @Override
    public double get(String key, double def) {
        return mKeyValues.getValue(key, Double.TYPE, def);
    }

    @Override
    public float get(KVMap.KVAttributes key, float def) {
        return get(key.keyName(), def);
    }

    @Override
    public float get(String key, float def) {
        return mKeyValues.getValue(key, Float.TYPE, def);
    }

    @Override
    public int get(KVMap.KVAttributes key, int def) {
        return get(key.keyName(), def);
    }

    @Override
    public int get(String key, int def) {
        return mKeyValues.getValue(key, Integer.TYPE, def);
    }

    @Override
    public long get(KVMap.KVAttributes key, long def) {
        return get(key.keyName(), def);
    }

    @Override
    public long get(String key, long def) {
        return mKeyValues.getValue(key, Long.TYPE, def);
    }

    @Override
    public <T> T get(KVMap.KVAttributes key, Class<T> type, T def) {
        return get(key.keyName(), type, def);
    }

    @Override
    public <T> T get(KVMap.KVAttributes key, T def) {
        return get(key.keyName(), def);
    }

    @Override
    public <T> T get(String key, Class<T> type, T def) {
        return mKeyValues.getValue(key, type, def);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key, T def) {
        // A null default leaves no class to look up by, so this returns null without touching the
        // store, even when the key holds a value.
        if (def == null) {
            return null;
        }
        // The lookup type is the default's runtime class, not T as declared; for example, get("k",
        // "x") looks the key up with String.class.
        Class<T> type = (Class<T>) def.getClass();
        return get(key, type, def);
    }

    @Override
    public short get(KVMap.KVAttributes key, short def) {
        return get(key.keyName(), def);
    }

    @Override
    public short get(String key, short def) {
        return mKeyValues.getValue(key, Short.TYPE, def);
    }

    @Override
    public boolean get(KVMap.KVAttributes key, boolean def) {
        return get(key.keyName(), def);
    }

    @Override
    public boolean get(String key, boolean def) {
        return mKeyValues.getValue(key, Boolean.TYPE, def);
    }

    @Override
    public Object getObj(KVMap.KVAttributes key) {
        return getObj(key.keyName());
    }

    @Override
    public Object getObj(String key) {
        // Reads with Object.class and no default; what comes back for a missing key, or for a
        // value stored under another class, depends on KeyValues.
        return mKeyValues.getValue(key, Object.class);
    }

    @Override
    public boolean has(KVMap.KVAttributes key) {
        return has(key.keyName());
    }

    @Override
    public boolean has(String key) {
        // Checks by name alone; no class is passed, unlike the getters.
        return mKeyValues.hasValue(key);
    }

    /**
     * Attribute setters forward keyName() to the String overload for the same value type, so both
     * key forms write the same entry.
     */
    @Override
    public void set(KVMap.KVAttributes key, byte value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(KVMap.KVAttributes key, char value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(KVMap.KVAttributes key, double value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(KVMap.KVAttributes key, float value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(KVMap.KVAttributes key, int value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(KVMap.KVAttributes key, long value) {
        set(key.keyName(), value);
    }

    /**
     * Resolves to set(String, T), which records the value's runtime class and skips null.
     */
    @Override
    public <T> void set(KVMap.KVAttributes key, T value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(KVMap.KVAttributes key, short value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(KVMap.KVAttributes key, boolean value) {
        set(key.keyName(), value);
    }

    @Override
    public void set(String key, byte value) {
        mKeyValues.addValue(key, Byte.TYPE, value);
    }

    @Override
    public void set(String key, char value) {
        mKeyValues.addValue(key, Character.TYPE, value);
    }

    @Override
    public void set(String key, double value) {
        mKeyValues.addValue(key, Double.TYPE, value);
    }

    @Override
    public void set(String key, float value) {
        mKeyValues.addValue(key, Float.TYPE, value);
    }

    @Override
    public void set(String key, int value) {
        mKeyValues.addValue(key, Integer.TYPE, value);
    }

    @Override
    public void set(String key, long value) {
        mKeyValues.addValue(key, Long.TYPE, value);
    }

    @Override
    public <T> void set(String key, T value) {
        // A null value is dropped with no error: there is no runtime class to record, and any
        // earlier value for the key stays in place.
        if (value == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) value.getClass();
        mKeyValues.addValue(key, type, value);
    }

    @Override
    public void set(String key, short value) {
        mKeyValues.addValue(key, Short.TYPE, value);
    }

    @Override
    public void set(String key, boolean value) {
        mKeyValues.addValue(key, Boolean.TYPE, value);
    }

    @Override
    public void setObj(KVMap.KVAttributes key, Object value) {
        setObj(key.keyName(), value);
    }

    @Override
    public void setObj(String key, Object value) {
        // Stores under Object.class, the class getObj reads with, so setObj and getObj pair up;
        // unlike set(String, T), it passes null values on to the store.
        mKeyValues.addValue(key, Object.class, value);
    }
}
