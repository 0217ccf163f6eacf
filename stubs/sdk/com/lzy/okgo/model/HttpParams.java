// Stand-in for OkGo 3 (not served by any registry here): the form parameters of a request.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public final Map<String, String> urlParamsMap = new LinkedHashMap<>();

    /**
     * Ignores isReplace and keeps one value per key. OkGo keeps a list per key and appends when
     * isReplace is false.
     */
    public void put(String key, String value, boolean... isReplace) {
        if (value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, int value, boolean... isReplace) { put(key, String.valueOf(value)); }

    public void put(String key, long value, boolean... isReplace) { put(key, String.valueOf(value)); }

    public void put(String key, double value, boolean... isReplace) { put(key, String.valueOf(value)); }

    public void put(String key, float value, boolean... isReplace) { put(key, String.valueOf(value)); }

    public void put(String key, boolean value, boolean... isReplace) { put(key, String.valueOf(value)); }
}
