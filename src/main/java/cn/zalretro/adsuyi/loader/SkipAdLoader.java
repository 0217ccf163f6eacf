/*
 * Adds skip handling to single-ad loaders. A skip is matched to its stored request params,
 * reported once as a close event and forwarded to the listener.
 */
package cn.zalretro.adsuyi.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoSkipListener;
import cn.zalretro.adsuyi.internal.params.SkipAdParams;
import cn.zalretro.adsuyi.internal.report.EventTracker;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * 可跳过广告加载器基类
 */
public abstract class SkipAdLoader<K extends SkipAdParams, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoSkipListener<T>, E extends ADSuyiAd<R>> extends SingleAdLoader<K, T, R, E> implements ADSuyiAdInfoSkipListener<T> {

    public SkipAdLoader(E abstractAd, Handler adHandler) {
        super(abstractAd, adHandler);
    }

    @Override
    public void onAdSkip(T ad) {
        if(ad == null || getRequestParamsMap() == null){
            return;
        }
        SkipAdParams params = (SkipAdParams) findRequestParams(ad);
        // The closed flag on the params makes repeated skips for the same ad a no-op. Subclasses
        // can also block the skip through shouldSkipAd.
        if(params == null || params.isClosed() || shouldSkipAd(params)){
            return;
        }
        params.setClosed(true);
        EventTracker.trackEvent("close", getAdType(), 1, getPosId(), getRequestId(), getAdSourceInfo());
        if (ADSuyiAdUtil.canCallBack(getAd())) {
            getListener().onAdSkip(ad);
        }
    }

    /**
     * Hook for subclasses; returning true suppresses both the close event and the skip callback.
     * The default never suppresses.
     */
    protected boolean shouldSkipAd(SkipAdParams params){
        return false;
    }
}
