package com.bralavio.consumer_android.tools;

import android.content.Context;
import android.util.Log;

import com.bralavio.consumer_android.utils.MMKVUtils;
import com.bralavio.consumer_android.utils.PostMd5;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.renvivex.newcarv3.api.ApiUrl;

/**
 * 旧版页面的网络请求：带上与 RxHttp 相同的公共请求头，返回原始 JSON 字符串
 */
public abstract class OkGoUtil {

    protected abstract void _onResponse(String response);

    protected void _onError(String error) {
        Log.e("OkGoUtil", "_onError: " + error);
    }

    /** 默认域名的接口 */
    public void loadDataConsumerNoDeal(HttpParams params, String path, Context context) {
        post(ApiUrl.of(ApiUrl.BASE_URL) + path, params, context);
    }

    /** normal 域名的接口 */
    public void loadDataNormal(HttpParams params, String path, Context context) {
        post(ApiUrl.of(ApiUrl.NORMAL) + path, params, context);
    }

    private void post(String url, HttpParams params, Context context) {
        MMKVUtils mmkv = MMKVUtils.INSTANCE;
        OkGo.post(url).tag(context)
                .headers("token", mmkv.decodeString("token"))
                .headers("hash-key", PostMd5.getInstance().getMd5())
                .headers("platform", "android")
                .headers("registration-id", mmkv.decodeString("jPushId"))
                .headers("app-version", ToolsUtils.INSTANCE.getAppVersionName(context))
                .headers("port", "consumer")
                .headers("city-tag", mmkv.decodeString("city_tag"))
                .headers("service-tag", mmkv.decodeString("service_tag"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        _onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        _onError(String.valueOf(response.getException()));
                    }
                });
    }
}
