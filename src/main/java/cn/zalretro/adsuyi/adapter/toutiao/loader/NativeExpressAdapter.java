/*
 * Loads a batch of native express ads from the ad SDK and reports the batch once each built ad
 * info has reported its own result. SDK callbacks are posted to a main-thread Handler as
 * Native*Task runnables; the receive path relies on expressAds, and createAdInfos wraps each
 * non-null entry in a NativeExpressAdInfo. Each info reports back through onSingleAdLoaded, which
 * moves successful ones from adInfos to releasedAdInfos and posts NativeLoadFinishTask when the
 * report count reaches totalCount. release() frees both lists and removes pending tasks.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.ExpressAdInfo;
import cn.zalretro.adsuyi.adapter.toutiao.control.AdController;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdapter extends ToutiaoBaseAdapter<ADSuyiNativeAdListener> implements TTAdNative.NativeExpressAdListener {

    private String posId;
    private int adWidth, adHeight;
    private ADSuyiNativeAd nativeAd;

    /**
     * Infos still waiting for or lacking a successful result; successful ones are moved into
     * releasedAdInfos.
     */
    List<ADSuyiNativeAdInfo> adInfos;
    List<ADSuyiNativeAdInfo> releasedAdInfos;

    /**
     * Set from the SDK list size in createAdInfos; loadedCount counts onSingleAdLoaded calls, and
     * the two together decide when the finish task is posted.
     */
    private int totalCount;
    private int loadedCount;

    List<TTNativeExpressAd> expressAds;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile; createAdInfos releases and clears it before building any infos.
     */
    volatile AdController adController;

    public NativeExpressAdapter(String posId, int adWidth, int adHeight, ADSuyiNativeAd nativeAd, String platformPosId, ADSuyiNativeAdListener adListener, AdController adController) {
        super(platformPosId, adListener);
        this.nativeAd = nativeAd;
        this.posId = posId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.adController = adController;
    }

    @Override
    public void onError(int i, String s) {
        if(handler != null) {
            handler.post(new NativeErrorTask(this, i, s));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list goes to the no-data task and leaves expressAds as it was.
        if(list == null || list.isEmpty()) {
            if(handler != null) {
                handler.post(new NativeNoDataTask(this));
            }
        }else {
            expressAds = list;
            if(handler != null) {
                handler.post(new NativeReceiveTask(this));
            }
        }
    }

    @Override
    public void release() {
        super.release();
        nativeAd = null;
        ADSuyiAdUtil.releaseList(releasedAdInfos);
        releasedAdInfos = null;
        ADSuyiAdUtil.releaseList(adInfos);
        adInfos = null;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Needs expressAds already set by onNativeExpressAdLoad; returns without building infos when
     * the listener is gone or the native ad was released.
     */
    public void createAdInfos() {
        if(adController != null) {
            adController.release();
            adController = null;
        }

        if(getAdListener() == null || ADSuyiAdUtil.isReleased(nativeAd)) {
            return;
        }

        adInfos = new ArrayList<>();
        releasedAdInfos = new ArrayList<>();

        totalCount = expressAds.size();

        for(int i = 0; i < expressAds.size(); i++) {
            TTNativeExpressAd expressAd = expressAds.get(i);
            if(expressAd == null) {
                continue;
            }
            NativeExpressAdInfo adInfo = new NativeExpressAdInfo(this, posId, adWidth, adHeight, nativeAd.getActivity(), getPlatformPosId());
            adInfos.add(adInfo);
            adInfo.setAdListener(getAdListener());
            adInfo.setAdapterAdInfo(expressAd);
        }
    }

    // Called once per ad; after every ad has reported, the result is posted.
    final void onSingleAdLoaded(boolean isSuccessful, ExpressAdInfo adInfo) {
        // Example: with three ads, the third call makes loadedCount 3, which meets totalCount 3
        // and posts the finish task.
        loadedCount++;
        // Failed or released infos stay in adInfos; after release() both lists are null, so late
        // reports move nothing.
        if(isSuccessful && adInfo != null && !adInfo.isReleased()) {
            if(releasedAdInfos != null && adInfos != null) {
                adInfos.remove(adInfo);
                releasedAdInfos.add(adInfo);
            }
        }
        if(loadedCount >= totalCount && handler != null) {
            handler.post(new NativeLoadFinishTask(this));
        }
    }
}
