/*
 * Holds process-wide SDK state in a lazily created singleton: runtime flags (foreground,
 * connected, auth, server time received), a cached uid, a cached server-time offset and a
 * reflected SDK version name, with most other settings kept in Prefs. updateConfig() takes a
 * Bundle of updates and copies each recognized key either into Prefs or into an atomic field.
 * Getters read these back, and for the uid they fall back to Prefs and then to an encrypted
 * profile entry when memory holds nothing. Each uid lookup outcome is reported through
 * StateReporter once per process. report() and sendAction() stamp outgoing data and pass it to
 * ActionSender.
 */
package cn.jiguang.commons.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.commons.action.ActionSender;
import cn.jiguang.commons.config.ModuleState;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.report.StateReporter;
import cn.jiguang.commons.util.ContextHolder;
import cn.jiguang.commons.util.CryptoUtils;
import cn.jiguang.commons.util.Prefs;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class SDKStateManager {
    private SDKStateManager() {}

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and class initialization
     * makes that creation happen once.
     */
    private abstract static class InstanceHolder {
        private static final SDKStateManager INSTANCE = new SDKStateManager();
    }

    public static SDKStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Server time and the local wall-clock time at which it arrived. Their difference is the
     * offset used in toServerTimeSeconds, and zero means not yet known.
     */
    private volatile long cachedServerTime;
    private volatile long cachedLoginTime;
    private volatile String sdkVersionName;
    private AtomicBoolean foreground = new AtomicBoolean();
    private AtomicBoolean connected = new AtomicBoolean();
    /**
     * Starts true, so isAuth() reports authenticated until an "auth" key in updateConfig sets it
     * otherwise.
     */
    private AtomicBoolean authenticated = new AtomicBoolean(true);
    private AtomicBoolean timeReceived = new AtomicBoolean(false);

    /**
     * Holds the byte from KEY_PLATFORM_TYPE, boxed as a Byte.
     */
    private AtomicReference platformType = new AtomicReference();
    /**
     * Cached uid. Zero means not loaded, and every write path here stores only positive values.
     */
    private final AtomicLong uid = new AtomicLong(0);
    /**
     * Guards the check-then-load of uid in loadUidFromStorage and the Prefs write in updateConfig,
     * so the two do not interleave.
     */
    private final Object lock = new Object();
    /**
     * One-shot flags, one per uid lookup outcome. Through reportStateOnce, each makes its report
     * id go out at most once per process.
     */
    private final AtomicBoolean uidLookupStarted = new AtomicBoolean(false);
    private final AtomicBoolean uidMissing = new AtomicBoolean(false);
    private final AtomicBoolean uidDecodeFailed = new AtomicBoolean(false);
    private final AtomicBoolean uidInvalid = new AtomicBoolean(false);
    private final AtomicBoolean uidLoaded = new AtomicBoolean(false);
    private final AtomicBoolean uidReadError = new AtomicBoolean(false);
    private final AtomicBoolean uidVerifyFailed = new AtomicBoolean(false);
    private final AtomicBoolean uidFallbackError = new AtomicBoolean(false);

    /**
     * Because of compareAndSet, only the first caller to flip the flag sends the report, even when
     * several threads race.
     */
    private void reportStateOnce(AtomicBoolean flag, int id) {
        if (flag.compareAndSet(false, true)) {
            StateReporter.getInstance().report(id);
        }
    }

    /**
     * Last-resort uid source: reads an encrypted string from the profile preferences, decrypts it
     * and parses it as a long. A missing, undecryptable or non-positive value yields 0 with its
     * own one-time report. A parse failure or any other throwable lands in the outer catch and
     * also yields 0.
     */
    private long loadUidFromStorage() {
        synchronized (lock) {
            // Rechecked under the lock because another thread may have loaded the uid since getUid
            // saw 0.
            long cached = uid.get();
            if (cached > 0) {
                return cached;
            }

            reportStateOnce(uidLookupStarted, 3124);
            try {
                String raw = ContextHolder.getContext()
                        .getSharedPreferences(
                                "cn.jiguang.sdk.user.profile", 0)
                        .getString("key_uid_e", "");
                if (TextUtils.isEmpty(raw)) {
                    reportStateOnce(uidMissing, 3125);
                    return 0;
                }
                String ph = CryptoUtils.decrypt(raw, "YOUR_16_CHAR_KEY");
                if (TextUtils.isEmpty(ph)) {
                    reportStateOnce(uidDecodeFailed, 3126);
                    return 0;
                }
                long loaded = Long.parseLong(ph);
                if (loaded <= 0) {
                    reportStateOnce(uidInvalid, 3127);
                    return 0;
                }
                // Memory is set before the Prefs copy is written, so a failed write or a
                // mismatched read-back only triggers a report and the loaded uid is still
                // returned.
                uid.set(loaded);
                reportStateOnce(uidLoaded, 3128);
                try {
                    Prefs mm = Prefs.getInstance();
                    mm.put("uid", loaded);
                    if (mm.get("uid", 0L) != loaded) {
                        reportStateOnce(uidVerifyFailed, 3130);
                    }
                } catch (Throwable t) {
                    reportStateOnce(uidVerifyFailed, 3130);
                }
                return loaded;
            } catch (Throwable e) {
                reportStateOnce(uidReadError, 3129);
                return 0;
            }
        }
    }

    /**
     * Example: serverTime 50,000 and loginTime 40,000 give an offset of 10,000 ms. The offset is 0
     * until both values are known, either from memory or from Prefs. Values found in Prefs are
     * cached so later calls skip the lookup.
     */
    private long getServerTimeOffset() {
        if (cachedServerTime != 0 && cachedLoginTime != 0) {
            return cachedServerTime - cachedLoginTime;
        }
        Prefs m = Prefs.getInstance();
        long st = m.get("serverTime", 0L);
        long lt = m.get("loginTime", 0L);
        if (lt != 0 && st != 0) {
            cachedServerTime = st;
            cachedLoginTime = lt;
            return st - lt;
        }
        return 0;
    }

    /**
     * Integer division truncates to whole seconds. For example, localMs 12,999 with an offset of
     * 10,000 gives 22.
     */
    public long toServerTimeSeconds(long localMs) {
        return (localMs + getServerTimeOffset()) / 1000;
    }

    public String getChannel() {
        return Prefs.getInstance().get("KEY_CHANNEL", "");
    }

    /**
     * Each key is handled in its own try block, so a failure on one key is skipped without
     * stopping the others. Keys absent from the Bundle leave their stored values untouched.
     */
    public void updateConfig(Bundle args) {
        if (null == args) {
            return;
        }
        Logger.debug("SDKStateManager", "updateConfig: " + args.keySet());

        if (args.containsKey("uid")) {
            try {
                // Only positive values are saved. The in-memory copy changes only if reading Prefs
                // back returns the same value, and separate report ids mark success, mismatch,
                // write failure, non-positive input and a Bundle read failure.
                long uid = args.getLong("uid");
                if (uid > 0) {
                    try {
                        synchronized (lock) {
                            Prefs mm = Prefs.getInstance();
                            mm.put("uid", uid);
                            if (mm.get("uid", 0L) == uid) {
                                this.uid.set(uid);
                                StateReporter.getInstance().report(3098);
                            } else {
                                StateReporter.getInstance().report(3117);
                            }
                        }
                    } catch (Throwable t) {
                        StateReporter.getInstance().report(3116);
                        Logger.error("SDKStateManager", "save uid err: " + t.getMessage());
                    }
                } else {
                    StateReporter.getInstance().report(3099);
                }
            } catch (Throwable t) {
                StateReporter.getInstance().report(3115);
                Logger.error("SDKStateManager", "read uid from bundle err: " + t.getMessage());
            }
        }

        if (args.containsKey("regId")) {
            try {
                String regId = args.getString("regId");
                Prefs.getInstance().put("regId", regId);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("KEY_PLATFORM_TYPE")) {
            try {
                byte platformType = args.getByte("KEY_PLATFORM_TYPE");
                this.platformType.set(platformType);
            } catch (Exception e) {
            }
        }
        if (args.containsKey("KEY_PLATFORM_REGID")) {
            try {
                String regId = args.getString("KEY_PLATFORM_REGID");
                Prefs.getInstance().put("KEY_PLATFORM_REGID", regId);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("serverTime")) {
            try {
                // Set before the value is read, so it stays true even if the later steps throw.
                timeReceived.set(true);
                long serverTime = args.getLong("serverTime");
                Prefs.getInstance().put("serverTime", serverTime);
                // The local time of receipt is paired with the server time to form the offset used
                // by toServerTimeSeconds.
                long loginTime = System.currentTimeMillis();
                Prefs.getInstance().put("loginTime", loginTime);
                cachedServerTime = serverTime;
                cachedLoginTime = loginTime;
            } catch (Exception e) {
            }
        }

        if (args.containsKey("password")) {
            try {
                String password = args.getString("password");
                Prefs.getInstance().put("password", password);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("appKey")) {
            try {
                String appKey = args.getString("appKey");
                Prefs.getInstance().put("appKey", appKey);
            } catch (Exception e) {
            }
        }
        if (args.containsKey("jversion")) {
            try {
                int jversion = args.getInt("jversion");
                Prefs.getInstance().put("jversion", jversion);
            } catch (Exception e) {
            }
        }
        if (args.containsKey("jversion_name")) {
            try {
                String jversion_name = args.getString("jversion_name");
                Prefs.getInstance().put("jversion_name", jversion_name);
            } catch (Exception e) {
            }
        }
        if (args.containsKey("jpush_version")) {
            try {
                String jpush_version = args.getString("jpush_version");
                Prefs.getInstance().put("jpush_version", jpush_version);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("isForeground")) {
            try {
                boolean isFg = args.getBoolean("isForeground");
                foreground.set(isFg);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("connected")) {
            try {
                boolean isConnected = args.getBoolean("connected");
                connected.set(isConnected);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("KEY_CHANNEL")) {
            try {
                String channel = args.getString("KEY_CHANNEL");
                Prefs.getInstance().put("KEY_CHANNEL", channel);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("auth")) {
            try {
                boolean auth = args.getBoolean("auth");
                this.authenticated.set(auth);
            } catch (Exception e) {
            }
        }

        if (args.containsKey("init_state")) {
            try {
                // Falls back to -1 when the stored value is not an int. isInitComplete treats only
                // 3 as complete.
                int initState = args.getInt("init_state", -1);
                Prefs.getInstance().put("init_state", initState);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null bundle is replaced by an empty one, so the action string is always attached before
     * ActionSender.send.
     */
    public void sendAction(Bundle bundle, String action) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("action", action);

        ActionSender.send(bundle);
    }

    /**
     * Adds the type and a server-time stamp in seconds. The stamp key is "it" for app_list and
     * "itime" otherwise. Any throwable is swallowed, so a failure while stamping means nothing is
     * sent.
     */
    public void report(JSONObject jsonObject, String type) {
        if (null == jsonObject) {
            return;
        }

        try {
            jsonObject.put("type", type);

            jsonObject.put(TextUtils.equals(type, "app_list") ? "it" : "itime",
                    getServerTime());

            Logger.debug("SDKStateManager", "report:" + type + ",keys=" + jsonObject.length());
            ActionSender.report(jsonObject);
        } catch (Throwable t) {
        }
    }

    /**
     * Turning this off makes isInitComplete return false, which lets
     * DataCollectionStrategy.collect pass non-foreground requests on to dispatch.
     */
    public void setInitStateBlockEnable(boolean enable) {
        Prefs.getInstance().put("init_state_block_enable", enable);
    }

    public long getRtime() {
        return Prefs.getInstance().get("rtime", 0L);
    }

    public String getAppKey() {
        return Prefs.getInstance().get("appKey", "");
    }

    public int getJversion() {
        return Prefs.getInstance().get("jversion", 0);
    }

    public String getJversionName() {
        return Prefs.getInstance().get("jversion_name", "");
    }

    /**
     * 反射获取 JPushConstants.SDK_VERSION_NAME，结果缓存到内存。
     * 反射失败时返回空字符串。
     */
    public String getSdkVersionName() {
        // An empty cached value is not treated as a result, so a failed or disabled lookup is
        // attempted again on the next call.
        if (!TextUtils.isEmpty(sdkVersionName)) return sdkVersionName;
        try {
            if (!ModuleState.getInstance().isJPushEnabled()) {
                return "";
            }
            Class<?> cls = Class.forName("cn.jpush.android.local.JPushConstants");
            Field field = cls.getField("SDK_VERSION_NAME");
            Object value = field.get(null);
            sdkVersionName = (value != null) ? (String) value : "";
        } catch (Exception e) {
            sdkVersionName = "";
        }
        return sdkVersionName;
    }

    public String getPassword() {
        return Prefs.getInstance().get("password", "");
    }

    public long getServerTime() {
        return toServerTimeSeconds(System.currentTimeMillis());
    }

    /**
     * Lookup order is memory, then Prefs, then the encrypted profile via loadUidFromStorage.
     * compareAndSet(0, stored) keeps any uid another thread set in the meantime, which is why
     * uid.get() is returned rather than stored.
     */
    public long getUid() {
        long current = uid.get();
        if (current > 0) {
            return current;
        }
        try {
            long stored = Prefs.getInstance().get("uid", 0L);
            if (stored > 0) {
                uid.compareAndSet(0, stored);
                return uid.get();
            }
        } catch (Throwable t) {
            // A failed Prefs read is reported once and then still falls through to the profile
            // lookup.
            reportStateOnce(uidFallbackError, 3131);
        }
        return loadUidFromStorage();
    }

    public boolean isAuth() {
        return authenticated.get();
    }

    public boolean isInitComplete() {
        // Complete only when blocking is enabled (default true) and the stored init_state is
        // exactly 3. With no stored state, -1 gives false.
        if (!Prefs.getInstance().get("init_state_block_enable", true)) {
            return false;
        }
        return Prefs.getInstance().get("init_state", -1) == 3;
    }

    public boolean isForeground() {
        return foreground.get();
    }

    public boolean isServerTimeReceived() {
        return timeReceived.get();
    }

}
