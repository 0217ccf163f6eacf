/*
 * Persists configuration entries in one SharedPreferences file per environment and guards every
 * access with a read-write lock. saveResponse applies a diff response: it stores the response's
 * extend value, then writes or removes entries in one editor, ordered by action. Reads return a
 * single entry, the whole map for loading into memory, or the saved extend value.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ApolloStorage {

    public static final String LOG_TAG = "apollo-" + "ApolloStorage";
    public static final String KEY_EXTEND = "extend";
    public static final String PREFS_NAME = "apollo_storage";
    /**
     * Readers share the read lock, while clear and saveResponse hold the write lock, so a batch of
     * edits is never interleaved with reads.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public SharedPreferences prefs;
    public ApolloContext context;

    public ApolloStorage(ApolloContext context, String env) {
        this.context = context;
        // Each environment gets its own file, named apollo_storage_ followed by env, so configs
        // from different environments stay apart.
        prefs = context.getAppContext().getSharedPreferences(PREFS_NAME + "_" + env, Context.MODE_PRIVATE);
    }

    public String getConfig(String module, String business, String tag) {
        lock.readLock().lock();
        try {
            String key = ConfigKeys.buildKey(module, business, tag);
            // Returns null for a missing key, which makes ApolloManager fall back to an empty
            // config.
            if (!prefs.contains(key)) {
                return null;
            }
            String content = prefs.getString(key, null);
            ApolloLog.debug(LOG_TAG, "getConfig key:" + key + " content:" + content);
            return content;
        } finally {
            lock.readLock().unlock();
        }
    }

    public final ArrayList<DiffConfigResponse.DiffConfigItem> sortByPriority(ArrayList<DiffConfigResponse.DiffConfigItem> list) {
        // Sorting a copy leaves the response's own list in its original order.
        ArrayList<DiffConfigResponse.DiffConfigItem> copy = new ArrayList<>(list);
        // The lambda compares the second item's action with the first's, so items sort by action
        // descending: actions [0, 2, 1] become [2, 1, 0]. The sort is stable, so items with equal
        // actions keep their response order.
        Collections.sort(copy, (newItem, oldItem) -> Integer.compare(oldItem.action, newItem.action));
        return copy;
    }

    public void clear() {
        lock.writeLock().lock();
        try {
            prefs.edit().clear().apply();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void saveResponse(DiffConfigResponse.DiffConfigPayload data) {
        lock.writeLock().lock();
        try {
            if (data == null) {
                ApolloLog.warn(LOG_TAG, "save. data is null resp");
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_EXTEND, data.extend);
            // Removals (action 2) are queued before stores, so when one response both removes and
            // stores a key, the store call comes last.
            for (DiffConfigResponse.DiffConfigItem item : sortByPriority(data.items)) {
                if (item == null) {
                    continue;
                }
                // 0 and 1 store the content, 2 removes the entry
                switch (item.action) {
                    case 0:
                    case 1: {
                        // An item without content is skipped, which leaves any stored value in
                        // place.
                        if (item.content != null) {
                            String key = ConfigKeys.buildKey(item);
                            // Values are stored encoded, and getAll and getConfig return them in
                            // that encoded form.
                            String encodeContent = ConfigCodec.encode(item.content);
                            editor.putString(key, encodeContent);
                        }
                        break;
                    }
                    case 2:
                        String deleteKey = ConfigKeys.buildKey(item);
                        editor.remove(deleteKey);
                        break;
                    default:
                        break;
                }
            }
            // apply updates the in-memory preferences at once and writes the file in the
            // background.
            editor.apply();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public Map<String, String> getAll() {
        lock.readLock().lock();
        try {
            // The cast holds as long as every value is written with putString, as all writes in
            // this class are.
            return (Map<String, String>) prefs.getAll();
        } finally {
            lock.readLock().unlock();
        }
    }

    public String getExtend() {
        lock.readLock().lock();
        try {
            // Returns an empty string when no response has been saved yet.
            return prefs.getString(KEY_EXTEND, "");
        } finally {
            lock.readLock().unlock();
        }
    }

}
