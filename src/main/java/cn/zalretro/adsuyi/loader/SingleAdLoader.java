/*
 * Base for loaders whose ad source returns one ad. It validates the ad, stops both timers, records
 * the request parameters under the ad's hashCode and lets subclasses prepare the ad. It then
 * reports success and hands the ad to the app listener.
 */
package cn.zalretro.adsuyi.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListener;
import cn.zalretro.adsuyi.internal.report.EventTracker;
import cn.zalretro.adsuyi.internal.report.LoadReporter;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * 单个广告加载器基类
 */
public abstract class SingleAdLoader<K extends AdRequestParams, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoListener<T>, E extends ADSuyiAd<R>> extends AdCallbacks<K, T, R, E> implements ADSuyiAdInfoListener<T> {

    public SingleAdLoader(E abstractAd, Handler adHandler) {
        super(abstractAd, adHandler);
    }

    @Override
    public void onAdReceive(T ad) {
        // Unlike the list loader, the null check runs before the released and stale checks. A null
        // ad is therefore reported as failure -20110 even after release.
        if (ad == null) {//广告返回空
            onAdFailed(ADSuyiError.createErrorDesc(getPlatform(), getPlatformPosId(), -20110, "返回的广告数据为空"));
            return;
        }
        if(isReleased() || isStaleResult(ad.hashCode())){
            return;
        }
        removeAdSourceTimeout();
        removeAdTimeout();
        //按广告数据的hashCode记录请求参数，之后可通过广告数据取回
        getRequestParamsMap().put(ad.hashCode(), getRequestParams());
        // onPrepareAd runs after the params are stored and before reporting, so subclasses can
        // adjust the ad first.
        onPrepareAd();
        LoadReporter.report("success", getAdType(), 1, getPosId(), getAdSourceInfo(), getExtra());
        EventTracker.track("success", getAdType(), 1, getPosId(), getRequestId(), getAdSourceInfo(), getExtra());
        finishLoad();
        if (ADSuyiAdUtil.canCallBack(getAd())) {//广告回调
            getListener().onAdReceive(ad);
            // loading is cleared only when the callback is actually delivered.
            this.loading = false;
        }
    }

    /**
     * 广告返回后、回调给上层之前调用
     */
    protected void onPrepareAd() {

    }

}
