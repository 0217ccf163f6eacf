/*
 * Wraps a single Tanx feed express ad in the BaseNativeBridge lifecycle. toLoadAd builds a one-ad
 * slot and creates a loader for the current activity. The first returned ad is stored, and success
 * or failure is reported to the base class. getEcpm, isUsable, toShowAd, both bidding callbacks
 * and destroyAd all read the loader and ad fields, and destroyAd clears them. toShowAd
 * dereferences the ad without a null check, so a successful load must come first.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TxNativeAdapter extends BaseNativeBridge {
    private static final String FRONT = "TX";
    private static final String ADVERTISERS = "tanx";
    private static final String TAG = "TxNativeAdapter";
    /**
     * Kept after loading so bid results can be sent through it and it can be destroyed later;
     * isUsable requires it to be non-null.
     */
    private ITanxAdLoader iTanxAdLoader;
    private ITanxFeedExpressAd iTanxFeedExpressAd;
    /**
     * Holds the rendered view weakly; the event callbacks forward null when it is unset or has
     * been collected.
     */
    private WeakReference<View> adView;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public void toLoadAd() {
        // Requests one ad; onLoaded keeps only index 0 of whatever list comes back.
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(getPosId())
                .setExpressViewAcceptedSize(0)
                .setFeedBackDialog(false)
                .build();
        iTanxAdLoader = TanxSdk.getSDKManager().createAdLoader(getActivity());
        loadAndSetAdLoadListener(iTanxAdLoader, adSlot);
    }

    private void loadAndSetAdLoadListener(ITanxAdLoader iTanxAdLoader, TanxAdSlot adSlot) {
        iTanxAdLoader.loadFeedAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {

            @Override
            public void onError(TanxError tanxError) {
                doAdLoadFailed(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onLoaded(List<ITanxFeedExpressAd> list) {
                // A null or empty list counts as a load failure with a fixed code, and the list is
                // appended to the message for diagnostics.
                if (list != null && !list.isEmpty()) {
                    iTanxFeedExpressAd = list.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "\u963f\u91cc\u5988\u5988\u4fe1\u606f\u6d41\u6a21\u677f\u6e32\u67d3\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u4f46\u662f\u8fd4\u56de\u5bf9\u8c61\u4e3a\u7a7a\u3002list=" + list);
                }
            }

            @Override
            public void onTimeOut() {
                // A timeout is reported as a load failure with its own code, separate from
                // onError.
                doAdLoadFailed(String.valueOf(70038), "\u963f\u91cc\u5988\u5988\u4fe1\u606f\u6d41\u6a21\u677f\u6e32\u67d3\u5e7f\u544a\u8bf7\u6c42\u8d85\u65f6");
            }
        });
    }

    @Override
    public int getEcpm() {
        if (iTanxFeedExpressAd != null) {
            // Declared outside the try so the catch message can include the raw price; it stays 0
            // if getBidInfo or getBidPrice throws.
            long ecpm = 0L;
            try {
                ecpm = iTanxFeedExpressAd.getBidInfo().getBidPrice();
                // BigDecimal(long).intValue keeps the low 32 bits, so a price such as 150 returns
                // 150, but a value beyond int range wraps instead of failing.
                return new BigDecimal(ecpm).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "\u4ef7\u683c\u8fd4\u56de\u5f02\u5e38\uff0c\u539f\u59cb\u4ef7\u683c ecpm=" + ecpm + " \u5f02\u5e38\u4fe1\u606f=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        // Without a loaded ad, the base class's fallback price is returned after logging the
        // error.
        requestErrorLogUpLoad(String.valueOf(70043), "\u4ef7\u683c\u83b7\u53d6\u5f02\u5e38\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getRawEcpm() {
        // Unlike getEcpm, this has no exception handling, and it returns null when no ad is
        // loaded.
        return iTanxFeedExpressAd != null ? String.valueOf(iTanxFeedExpressAd.getBidInfo().getBidPrice()) : null;
    }

    @Override
    public String getParentAdId() {
        if (iTanxFeedExpressAd != null) {
            try {
                return iTanxFeedExpressAd.getRequestId();
            } catch (Exception e) {
                // The exception text is appended to the fixed prefix, so the fallback id still
                // records why the lookup failed.
                return "tx_native" + e;
            }
        }
        return "tx_native";
    }

    @Override
    public boolean isUsable() {
        // Usable only while both fields are set and the cache age is strictly below the limit. For
        // example, a start of 10000 ms, now 12000 and a limit of 3000 gives 2000 < 3000, so it is
        // usable. elapsedRealtime is monotonic, so wall-clock changes do not affect the age.
        return iTanxAdLoader != null && iTanxFeedExpressAd != null && (SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime());
    }

    @Override
    public void toShowAd(Activity activity) {
        // The callbacks read adView, which is assigned on the next line; a callback that arrives
        // before then forwards null.
        setAdPlayEventListener();
        adView = new WeakReference<>(iTanxFeedExpressAd.getAdView(activity));
        viewLoadToShow(adView.get());
    }

    private void setAdPlayEventListener() {
        iTanxFeedExpressAd.setOnFeedAdListener(new ITanxFeedExpressAd.OnFeedAdListener() {
            @Override
            public void onAdShow(ITanxAd iTanxAd) {
                doAdImp(adView == null ? null : adView.get());
            }

            @Override
            public void onError(String s) {
                doAdShowFail(String.valueOf(70031), s);
            }

            @Override
            public void onAdClose(ITanxAd iTanxAd) {
                doAdClose(adView == null ? null : adView.get());
            }

            @Override
            public void onClick(ITanxAd iTanxAd) {
                doAdClick(adView == null ? null : adView.get());
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean z) {
        // When z is true, nothing is reported to the loader and doBidFail is not called.
        if (z) {
            return;
        }
        if (iTanxFeedExpressAd != null && iTanxAdLoader != null) {
            TanxBiddingInfo biddingInfo = iTanxFeedExpressAd.getBiddingInfo();
            // On a loss, the win price comes from the winning data and the ad price is this
            // adapter's own getPrice.
            biddingInfo.setBidResult(false);
            biddingInfo.setWinPrice(winAdData.getPrice());
            biddingInfo.setAdPrice(getPrice());
            iTanxFeedExpressAd.setBiddingResult(biddingInfo);
            List<ITanxAd> list = new ArrayList<>();
            list.add(iTanxFeedExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "\u963f\u91cc\u5988\u5988\u4fe1\u606f\u6d41\u6a21\u677f\u5e7f\u544a\u53d1\u8d77\u7ade\u8d25\u4e0a\u62a5");
            // The loader's result callback only writes a debug log.
            iTanxAdLoader.biddingResult(list, tanxAds -> LogUtilsBridge.writeD(getLogTag(), "\u963f\u91cc\u5988\u5988\u4fe1\u606f\u6d41\u6a21\u677f\u5e7f\u544a\u7ade\u8d25\u4e0a\u62a5\u56de\u8c03"));
            // The extra info is built from the bidding info after it has been updated above.
            doBidFail(TXInitAdapter.getBidExtraInfo(biddingInfo));
        } else {
            // If the ad or loader is missing, only an error of the other type is logged, and
            // doBidFail is not called.
            requestErrorLogUpLoad(String.valueOf(70017), " iTanxFeedExpressAd=" + iTanxFeedExpressAd + ",iTanxAdLoader=" + iTanxAdLoader, getErrorTypeOther());
        }

    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (iTanxFeedExpressAd != null && iTanxAdLoader != null) {
            TanxBiddingInfo biddingInfo = iTanxFeedExpressAd.getBiddingInfo();
            biddingInfo.setBidResult(true);
            // On a win, both the win price and the ad price are this adapter's own price.
            biddingInfo.setWinPrice(getPrice());
            biddingInfo.setAdPrice(getPrice());
            iTanxFeedExpressAd.setBiddingResult(biddingInfo);
            List<ITanxAd> list = new ArrayList<>();
            list.add(iTanxFeedExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "\u963f\u91cc\u5988\u5988\u4fe1\u606f\u6d41\u6a21\u677f\u5e7f\u544a\u53d1\u8d77\u7ade\u80dc\u4e0a\u62a5");
            iTanxAdLoader.biddingResult(list, tanxAds -> LogUtilsBridge.writeD(getLogTag(), "\u963f\u91cc\u5988\u5988\u4fe1\u606f\u6d41\u6a21\u677f\u5e7f\u544a\u7ade\u80dc\u4e0a\u62a5\u56de\u8c03"));
            doBidSuccess(TXInitAdapter.getBidExtraInfo(biddingInfo));
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), " iTanxFeedExpressAd=" + iTanxFeedExpressAd + ",iTanxAdLoader=" + iTanxAdLoader, getErrorTypeOther());
        }

    }


    @Override
    public void destroyAd() {
        // Destroying the loader and clearing both fields makes isUsable return false afterwards,
        // and a repeated call is harmless.
        if (iTanxAdLoader != null) {
            iTanxAdLoader.destroy();
            iTanxAdLoader = null;
        }
        iTanxFeedExpressAd = null;
    }
}
