/*
 * Base for loaders whose ad source returns a list of ads. It receives the list, validates it,
 * stops both timers and remembers which request produced each item. It then reports success and
 * passes the list to the app listener.
 */
package cn.zalretro.adsuyi.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListListener;
import cn.zalretro.adsuyi.internal.report.EventTracker;
import cn.zalretro.adsuyi.internal.report.LoadReporter;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import java.util.List;

/**
 * 列表型广告加载器基类
 */
public abstract class ListAdLoader<K extends AdRequestParams, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoListListener<T>, E extends ADSuyiAd<R>> extends AdCallbacks<K, T, R, E> implements ADSuyiAdInfoListListener<T> {

    public ListAdLoader(E abstractAd, Handler adHandler) {
        super(abstractAd, adHandler);
    }

    @Override
    public void onAdReceive(List<T> list) {
        // Results that arrive after release, or that isStaleResult flags, are dropped silently.
        if(isReleased() || isStaleResult(list)){
            return;
        }
        if (list == null || list.isEmpty()) {//广告返回空
            // An empty result goes through onAdFailed with code -20110 instead of being delivered.
            onAdFailed(ADSuyiError.createErrorDesc(getPlatform(), getPlatformPosId(), -20110,"返回的广告数据为空"));
            return;
        }
        // Both timers are cancelled only once a non-empty list is in hand, so a null or empty list
        // leaves them running.
        removeAdSourceTimeout();
        removeAdTimeout();
        //按广告数据的hashCode记录请求参数，之后可通过广告数据取回
        for (int i = 0; i < list.size(); i++) {
            getRequestParamsMap().put(list.get(i).hashCode(), getRequestParams());
        }
        LoadReporter.report("success", getAdType(), list.size(), getPosId(), getAdSourceInfo(), getExtra());
        EventTracker.track("success", getAdType(), list.size(), getPosId(), getRequestId(), getAdSourceInfo(), getExtra());
        finishLoad();
        if (ADSuyiAdUtil.canCallBack(getAd())) {
            getListener().onAdReceive(list);
        }
    }
}
