// Stand-in for OkGo 3 (not served by any registry here): a form POST over OkHttp; the callback runs on the main thread.
package com.lzy.okgo.request;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

public class PostRequest {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public PostRequest(String url) { this.url = url; }

    public PostRequest tag(Object tag) { this.tag = tag; return this; }

    public PostRequest headers(String key, String value) {
        if (value != null) headers.add(key, value);
        return this;
    }

    public PostRequest params(HttpParams params) {
        params.urlParamsMap.forEach(form::add);
        return this;
    }

    public void execute(StringCallback callback) {
        // OkGo sends a browser-like User-Agent of its own (OkHttp alone sends okhttp/<version>)
        headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") OkGo");
        Request request = new Request.Builder().url(url).headers(headers.build()).post(form.build()).tag(Object.class, tag).build();
        Handler main = new Handler(Looper.getMainLooper());
        // Only onSuccess or onError reaches the callback here, unlike OkGo, which also calls the
        // callback's onStart before the request is sent and onFinish after either result.
        OkGo.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) main.post(() -> callback.onError(new Response<>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) main.post(() -> callback.onSuccess(new Response<>(body, null)));
                else main.post(() -> callback.onError(new Response<>(body, new IOException("HTTP " + response.code()))));
            }
        });
    }
}
