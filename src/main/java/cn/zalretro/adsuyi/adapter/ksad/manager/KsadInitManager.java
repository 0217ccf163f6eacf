/*
 * Holds the settings for starting the KsAdSDK library, as a lazily created shared instance.
 * Callers set appId and the flags first. init builds an SdkConfig and starts the SDK, unless the
 * developer starts it or appId is empty. resetAppId re-runs init when the SDK's current appId
 * differs from the configured one. setSplashStartCallback does its own init and start, reports the
 * start result to a splash callback, and leaves success in sdkInited.
 */
package cn.zalretro.adsuyi.adapter.ksad.manager;

import android.text.TextUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.adapter.ksad.controller.KsadCustomController;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

public class KsadInitManager {

    private static KsadInitManager instance;
    /**
     * Package-private so StartCallbackWrapper can set it after a successful start. Only that path
     * sets it.
     */
    boolean sdkInited;
    private boolean developerInit;
    private String appId;
    /**
     * When false, resetAppId returns at once and never re-runs init.
     */
    private boolean resetOnMismatch;

    public static KsadInitManager getInstance(){
        if (instance == null){
            synchronized (KsadInitManager.class){
                if (instance == null){
                    instance = new KsadInitManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // A developer-run start skips this init entirely, including resets made by resetAppId.
        if (developerInit) {
            ADSuyiLogUtil.d("当前快手渠道设置类由开发者自行初始化");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        KsAdSDK.init(ADSuyiSdk.getInstance().getContext(), new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .debug(ADSuyiSdk.getInstance().isDebug())
                .customController(new KsadCustomController())
                .setStartCallback(new SdkStartCallback(this))
                .setInitCallback(new SdkInitCallback(this))
                .build());
        // Start follows init; the results go to SdkStartCallback and SdkInitCallback.
        KsAdSDK.start();
    }

    public boolean isDeveloperInit() {
        return developerInit;
    }

    /**
     * 当快手当前的 appId 与配置的不一致时，重新初始化 sdk
     */
    public void resetAppId(){
        if (!resetOnMismatch)
            return;
        if (TextUtils.isEmpty(appId))
            return;
        // For example, with "A" configured and the SDK reporting "B", it logs both values and
        // calls init; with "A" on both sides it returns.
        if (appId.equals(KsAdSDK.getAppId()))
            return;
        ADSuyiLogUtil.d("当前快手渠道 appId : " + KsAdSDK.getAppId() +  " 与 SUYI 配置的不一致开始重置");
        init();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeveloperInit(boolean init) {
        developerInit = init;
    }

    public void setResetAppId(boolean resetAppId) {
        this.resetOnMismatch = resetAppId;
    }

    public void setSplashStartCallback(KsInitCallback startCallback) {
        if (startCallback == null) {
            return;
        }
        // Once a splash start has succeeded, success is reported right away without starting the
        // SDK again.
        if (sdkInited) {
            if(startCallback != null) {
                startCallback.onSuccess();
            }
            return;
        }

        // An empty appId is reported to the callback as failure code -1 instead of starting the
        // SDK.
        if (TextUtils.isEmpty(appId)) {
            if (startCallback != null) {
                startCallback.onFail(-1, "appid is null");
            }
            return;
        }
        // Here the start result goes through StartCallbackWrapper, which sets sdkInited before
        // forwarding, and no init callback is set.
        KsAdSDK.init(ADSuyiSdk.getInstance().getContext(), new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .debug(ADSuyiSdk.getInstance().isDebug())
                .customController(new KsadCustomController())
                .setStartCallback(new StartCallbackWrapper(this, startCallback))
                .build());
        KsAdSDK.start();
    }
}
