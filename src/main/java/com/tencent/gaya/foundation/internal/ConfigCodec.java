/*
 * Converts between JSON text and plain Java maps and lists with org.json. jsonObjectToMap and
 * jsonArrayToList call each other, so nested objects become Maps and nested arrays become Lists at
 * any depth; other values are kept as org.json returns them. Errors are logged, not thrown: the
 * walkers return whatever they gathered before the failure, while jsonToMap returns null for text
 * that can't be parsed. runDemo runs a round trip and a model parse through JsonUtils.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.models.JsonModel;
import com.tencent.gaya.framework.annotation.Json;
import com.tencent.gaya.framework.tools.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigCodec {
    public static String mapToJson(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }


    public static List<Object> jsonArrayToList(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();

        try {
            // Elements are added in order, so list index i holds the converted array element i.
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);

                if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                }

                list.add(value);
            }
        } catch (Exception e) {
            Log.e("JSON to List Error", e.getMessage());
        }

        return list;
    }

    public static Map<String, Object> jsonToMap(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return jsonObjectToMap(jsonObject);
        } catch (Exception e) {
            Log.e("JSON to Map Error", e.getMessage());
        }

        // Null only when the text itself can't be parsed; a failure during the walk still yields a
        // partial map.
        return null;
    }

    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();

        try {
            Iterator<String> keysIterator = jsonObject.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                Object value = jsonObject.get(key);

                // A nested object becomes a HashMap, so the key order of the source JSON is not
                // kept.
                if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                }

                map.put(key, value);
            }
        } catch (Exception e) {
            Log.e("JSON to Map Error", e.getMessage());
        }

        return map;
    }

    public static void runDemo() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "John");
        map.put("age", 30);
        Map<String, String> address = new HashMap<>();
        address.put("city", "New York");
        address.put("country", "USA");
        map.put("address", address);

        String json = ConfigCodec.mapToJson(map);
        Log.e("JSON", json);

        // Parses the text just produced by mapToJson, turning the address object back into a Map.
        Map<String, Object> convertedMap = ConfigCodec.jsonToMap(json);
        Log.e("MAP", convertedMap.toString());

        Log.e("devuser", "test-json res:" + JsonUtils.parseToModel("     {\n" +
                        "            \"content\": {\n" +
                        "            \"beacon_log_enable\": false\n" +
                        "        }}"
                ,
                ContentData.class));
    }

    // 将 Map<String, String> 转换为 JSON 字符串
    public static String stringMapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    // 将 JSON 字符串转换为 Map<String, String>
    public static Map<String, String> jsonToStringMap(String jsonString) {
        Map<String, String> map = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keysIterator = jsonObject.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                // An error stops the walk, and the entries read so far are returned; unparseable
                // text gives an empty map, not null.
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Model parsed in runDemo: the Json annotation names MapDeserializer to turn the content
     * object into a Map<String, String>.
     */
    public static class ContentData extends JsonModel {
        @Json(name = "content", deserializer = MapDeserializer.class)
        public Map<String, String> content;


        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Data{");
            sb.append(", content=").append(content);
            sb.append('}');
            return sb.toString();
        }
    }
}
