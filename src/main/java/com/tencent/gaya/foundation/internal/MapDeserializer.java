/*
 * Converts a JSON object value into a HashMap of its keys and their string values, serving as a
 * JsonUtils deserializer for Map<String, String> fields. Any other value type is rejected with a
 * JSONException that names the value's class.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.tools.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDeserializer implements JsonUtils.Deserializer<Map<String, String>> {
    @Override
    public Map<String, String> deserialize(Object parent, String name, Object value) throws JSONException {
        if (!(value instanceof JSONObject)) {
            throw new JSONException(LogFormatter.startMessage("Expected a JSONObject, but was ")
                    .append(value.getClass().getName()).toString());
        }
        JSONObject json = (JSONObject) value;
        // A HashMap keeps no order, so the key order of the JSON is lost.
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String strValue = json.getString(key);
            map.put(key, strValue);
        }
        return map;
    }
}
