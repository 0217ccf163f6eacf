/*
 * Signs outgoing network requests by collecting the request's parameters, sorting them by name and
 * joining them after the URL path. The signing key is appended, the whole string is hashed with
 * MD5, and the hash is added to the URL as the "sig" query parameter. GET parameters come from the
 * URL query and POST parameters from the top-level fields of a JSON body. onRequest applies this
 * with the key given at construction.
 */
package com.tencent.gaya.foundation.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.framework.tools.MD5Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignatureProcessor implements RequestProcessor {

    public final String signKey;

    public SignatureProcessor(String key) {
        this.signKey = key;
    }

    public static SignatureProcessor create(String key) {
        return new SignatureProcessor(key);
    }

    /**
     * A null request or an empty key leaves the request untouched, so no sig parameter is added.
     */
    public final void signRequest(NetRequest request, String key) {
        if (null != request && !TextUtils.isEmpty(key)) {
            Uri uri = Uri.parse(request.getUrl());
            Map<String, Object> argMap = new HashMap<>();
            switch (request.getMethod()) {

                case GET: {
                    String query = uri.getQuery();
                    if (!TextUtils.isEmpty(query)) {
                        assert query != null;
                        String[] queryArray = query.split("&");
                        for (String kv : queryArray) {
                            String[] kvPair = kv.split("=");
                            // The value is re-taken as everything after the first '=', so "a=b=c"
                            // gives key a and value "b=c" rather than just "b".
                            String value = kv.length() > kvPair[0].length() ? kv.substring(kvPair[0].length() + 1) : "";
                            argMap.put(kvPair[0], value);
                        }
                    }
                    break;
                }

                case POST: {
                    if (null != request.getPostData() && request.getPostData().length > 0) {
                        String rawPost = new String(request.getPostData());
                        try {
                            JSONObject jsonObject = new JSONObject(rawPost);
                            JSONArray names = jsonObject.names();
                            for (int i = 0; names != null && i < names.length(); i++) {
                                String name = names.optString(i);
                                // Nested JSON objects or arrays are stored as they are and later
                                // signed as their toString text.
                                argMap.put(name, jsonObject.opt(name));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is logged and signing continues with
                            // no parameters, so only the path and the key are hashed.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }

            // Parameters are signed in sorted key order, followed by the key
            StringBuilder sb = new StringBuilder();
            // Example: path /v1/q with parameters b=2 and a=1 and key K hashes the string
            // "/v1/q?a=1&b=2K". Methods other than GET and POST add no parameters.
            sb.append(uri.getPath()).append("?");
            if (!argMap.isEmpty()) {
                List<String> keyList = new ArrayList<>(argMap.keySet());
                Collections.sort(keyList);
                for (int i = 0; i < keyList.size(); i++) {
                    String name = keyList.get(i);
                    Object val = argMap.get(name);
                    if (null != val) {
                        int lastFlag = keyList.size() - 1;
                        sb.append(name).append("=").append(val.toString());
                        if (i != lastFlag) {
                            sb.append("&");
                        }
                    }
                }
            }
            sb.append(key);
            String signature = MD5Tool.md5(sb.toString());
            // buildUpon keeps the existing query, so sig is added after the original parameters.
            request.getBuilder().url(uri.buildUpon().appendQueryParameter("sig", signature).build().toString());
        }
    }

    @Override
    public void onRequest(NetRequest request) {
        signRequest(request, signKey);
    }
}
