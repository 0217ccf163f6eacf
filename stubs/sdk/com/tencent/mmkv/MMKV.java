// Stand-in for MMKV: the served AAR needs its native libmmkv, which can't load on this host (JVM/Robolectric).
// A working replacement over SharedPreferences (one file per MMKV id), with the calls that MMKVUtils makes.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Set;

public class MMKV {
    private static Context context;
    private final String id;

    private MMKV(String id) { this.id = id; }

    public static String initialize(Context context, MMKVLogLevel level) {
        MMKV.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String id) { return new MMKV(id); }

    // the store of the Application that initialized MMKV last
    private SharedPreferences sp() {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) { return sp().edit().putString(key, value).commit(); }
    public boolean encode(String key, int value) { return sp().edit().putInt(key, value).commit(); }
    public boolean encode(String key, boolean value) { return sp().edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, float value) { return sp().edit().putFloat(key, value).commit(); }
    public boolean encode(String key, long value) { return sp().edit().putLong(key, value).commit(); }
    /**
     * Doubles are stored as their raw long bits, not as doubles the way MMKV stores them. So
     * decodeLong on such a key gives the bits: 1.0 comes back as 4607182418800017408.
     */
    public boolean encode(String key, double value) { return sp().edit().putLong(key, Double.doubleToRawLongBits(value)).commit(); }
    /**
     * Bytes are kept as NO_WRAP Base64 text, so decodeString on the same key returns that text.
     */
    public boolean encode(String key, byte[] value) { return encode(key, Base64.encodeToString(value, Base64.NO_WRAP)); }
    public boolean encode(String key, Set<String> value) { return sp().edit().putStringSet(key, value).commit(); }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return encode(key, bytes);
    }

    public String decodeString(String key, String defaultValue) {
        try { return sp().getString(key, defaultValue); } catch (ClassCastException e) { return defaultValue; }
    }
    public int decodeInt(String key, int defaultValue) {
        try { return sp().getInt(key, defaultValue); } catch (ClassCastException e) { return defaultValue; }
    }
    public boolean decodeBool(String key, boolean defaultValue) {
        try { return sp().getBoolean(key, defaultValue); } catch (ClassCastException e) { return defaultValue; }
    }
    public float decodeFloat(String key, float defaultValue) {
        try { return sp().getFloat(key, defaultValue); } catch (ClassCastException e) { return defaultValue; }
    }
    public long decodeLong(String key, long defaultValue) {
        try { return sp().getLong(key, defaultValue); } catch (ClassCastException e) { return defaultValue; }
    }
    public double decodeDouble(String key, double defaultValue) {
        if (!sp().contains(key)) return defaultValue;
        return Double.longBitsToDouble(decodeLong(key, Double.doubleToRawLongBits(defaultValue)));
    }
    public byte[] decodeBytes(String key) {
        String value = decodeString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        try { return sp().getStringSet(key, defaultValue); } catch (ClassCastException e) { return defaultValue; }
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null || tClass == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) { sp().edit().remove(key).commit(); }

    public void clearAll() { sp().edit().clear().commit(); }
}
