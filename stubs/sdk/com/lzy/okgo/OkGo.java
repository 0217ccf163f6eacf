// Stand-in for OkGo 3 (not served by any registry here): posts over OkHttp, and cancels the requests of a tag.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    public final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() { return INSTANCE; }

    public static PostRequest post(String url) { return new PostRequest(url); }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag(Object.class))) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag(Object.class))) call.cancel();
    }
}
