/*
 * Decides how a value of a given data type is obtained. collect() first checks a per-type switch,
 * then either calls the collector directly for foreground requests or, while initialization is not
 * complete, hands off to dispatch(). dispatch() reads a numeric strategy for the type and picks
 * one of three lookup orders: preset value, then stored value, then a live fetch; preset value,
 * then in-memory value, then a live fetch; or a live fetch first with a cache entry as fallback.
 * Any exception inside collect() is logged and becomes null.
 */
package cn.jiguang.commons.strategy;

import cn.jiguang.commons.cache.CacheEntry;
import cn.jiguang.commons.config.StrategyConfig;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.store.CacheManager;
import cn.jiguang.commons.util.DataUtils;

public class DataCollectionStrategy {

    private static final String TAG = "DataCollectionStrategy";

    /**
     * Every strategy ends up calling this to reach the live collector, and it passes isForeground
     * and the extra arguments through unchanged.
     */
    private Object fetchFromProvider(int dataType, boolean isForeground, Object... objects) {
        return DataCollector.getInstance().collect(dataType, isForeground, objects);
    }

    /**
     * Used by strategy 2: a valid preset value wins over the in-memory value, and the live
     * collector is reached only when both fail DataUtils.isValid.
     */
    private Object fetchFromCache(int dataType, boolean isForeground, Object... objects) {

        Object dvTypes = CacheManager.getInstance().getPresetValue(dataType);
        if (DataUtils.isValid(dvTypes)) return dvTypes;

        Object memValue = CacheManager.getInstance().getMemoryValue(dataType);
        if (DataUtils.isValid(memValue)) return memValue;

        return fetchFromProvider(dataType, isForeground, objects);
    }

    /**
     * Used by strategies 3 and 4: the live result is preferred, and the cache entry is consulted
     * only when that result is not valid. Null comes back when the entry is absent or its value is
     * invalid, and each case logs its own debug tag.
     */
    private Object fetchWithFallback(int dataType, boolean isForeground, Object... objects) {

        Object result = fetchFromProvider(dataType, isForeground, objects);
        if (DataUtils.isValid(result)) return result;

        CacheEntry entry = CacheManager.getInstance().getEntry(dataType);
        if (entry != null) {
            Object fallback = entry.getValue();
            if (DataUtils.isValid(fallback)) {
                Logger.debug(TAG, "ds:" + dataType + ",fallback=mem");
                return fallback;
            }
            Logger.debug(TAG, "ds:" + dataType + ",cache_invalid");
        } else {
            Logger.debug(TAG, "ds:" + dataType + ",no_cache");
        }
        return null;
    }

    /**
     * Used by strategy 1 and by unknown strategies: same order as fetchFromCache, but it reads the
     * stored value instead of the memory value.
     */
    private Object fetchFromStorage(int dataType, boolean isForeground, Object... objects) {

        Object dvTypes = CacheManager.getInstance().getPresetValue(dataType);
        if (DataUtils.isValid(dvTypes)) return dvTypes;

        Object cacheValue = CacheManager.getInstance().getStoredValue(dataType);
        if (DataUtils.isValid(cacheValue)) return cacheValue;

        return fetchFromProvider(dataType, isForeground, objects);
    }

    /**
     * Returns null when the type's switch is off, when a non-foreground request arrives after
     * initialization is complete, or on any exception.
     */
    public Object collect(int dataType, boolean isForeground, Object... objects) {

        try {
            if (CollectionSwitch.isDisabled(dataType)) return null;

            Logger.debug(TAG, "ds:" + dataType + ",cmd=" + isForeground);

            // Foreground requests skip both the init-complete block and the strategy table.
            if (isForeground) {
                Logger.debug(TAG, "ds:" + dataType + ",direct");
                return DataCollector.getInstance().collect(dataType, isForeground, objects);
            }

            // 初始化完成后阻止非指令采集
            if (SDKStateManager.getInstance().isInitComplete()) {
                Logger.debug(TAG, "ds:" + dataType + ",blocked,aux");
                return null;
            }

            return dispatch(dataType, isForeground, objects);

        } catch (Exception err) {
            Logger.error(TAG, "ds:" + dataType + ",err=" + err.getMessage());
            return null;
        }
    }

    /**
     * Public, so callers can reach it without the switch and init checks in collect(). For
     * example, strategy 4 goes to fetchWithFallback, while 0 or 7 logs an error and is then
     * handled like 1.
     */
    public Object dispatch(int dataType, boolean isForeground, Object... objects) {

        int status = StrategyConfig.getStrategy(dataType);
        Logger.debug(TAG, "ds:" + dataType + ",s=" + status);

        switch (status) {
            case 1:
                return fetchFromStorage(dataType, isForeground, objects);
            case 2:
                return fetchFromCache(dataType, isForeground, objects);
            case 3:
            case 4:
                return fetchWithFallback(dataType, isForeground, objects);
            default:
                Logger.error(TAG, "ds:" + dataType + ",unknown s=" + status);
                return fetchFromStorage(dataType, isForeground, objects);
        }
    }
}
