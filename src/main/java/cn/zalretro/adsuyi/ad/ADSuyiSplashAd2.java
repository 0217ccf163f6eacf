/*
 * Coordinates a splash ad load that can issue one or two parallel ADSuyiSplashAd requests and
 * presents them to the caller as a single ad. A strategy looked up by the adapter name decides the
 * request count and the switch delay. Each child ad's listener feeds shared state: the info-to-ad
 * map, the current info, showState and failCount. ListenerStatus limits receive, skip, expose,
 * click and close to one delivery each. After showSplash, a switch timer may replace the shown ad
 * with the other received one, while a separate timeout timer forces a close or an error; loadOnly
 * must come before showSplash, which is accepted once per load.
 */
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.zalretro.adsuyi.core.base.BaseAdLoader;
import cn.zalretro.adsuyi.core.manager.StrategyManager;
import cn.zalretro.adsuyi.core.strategy.SplashStrategy;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADSuyiSplashAd2 extends BaseAdLoader<ADSuyiSplashAdListener> {

    /**
     * Per-load one-shot flags, recreated by resetState and nulled by release; while null, the
     * duplicate checks are skipped and every callback passes through.
     */
    private ListenerStatus listenerStatus;
    /**
     * Carries only the switch timer, so cancelSwitchTimer can clear everything on it without
     * touching the timeout timer on timeoutHandler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs timeoutMillis after a show and does nothing unless at least two ads were received, so a
     * single-ad load is never switched.
     */
    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (adInfoMap == null || adInfoMap.size() < 2) {
                return;
            }

            switchToNextAd();
        }
    };

    /**
     * A separate handler lets onAdSkip stop switching while the timeout keeps running.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Fires when no close arrived in time: closes the current ad if there is one, otherwise
     * reports -20133.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentAdInfo != null) {
                notifyAdClose(currentAdInfo);
            } else {
                reportError(-20133, "开屏广告展示超时");
            }
        }
    };

    private ADSuyiSplashAdListener listener;
    private ViewGroup container;
    private SplashStrategy loadStrategy;
    /**
     * Either 1 or 2, chosen by loadStrategy and compared with failCount and in startTimeoutTimer.
     */
    private int requestCount = 1;
    private int failCount = 0;
    /**
     * 0 means not shown, 1 means the first ad was shown by showSplash, 2 means the switched ad is
     * showing; handleAdFailed branches on it.
     */
    private int showState = 0;
    private List<ADSuyiSplashAd> splashAds;
    /**
     * Holds every received ad, including ones that arrive after the first, so switchToNextAd can
     * find a replacement here.
     */
    private Map<ADSuyiAdInfo, ADSuyiSplashAd> adInfoMap;
    private ADSuyiAdInfo currentAdInfo;
    /**
     * Limits the load to one switch attempt until resetState clears it.
     */
    private boolean switching;
    /**
     * Switch delay copied from the strategy only when it lies strictly between 0 and 5000 ms.
     */
    private long timeoutMillis;
    private String supportPlatform;
    private boolean immersive;
    private ADSuyiExtraParams extraParams;
    private boolean splashShown;
    /**
     * Set only by loadAd, so the first receive calls showSplash(container) once and then clears
     * it.
     */
    private boolean showOnReceive;

    /**
     * 构造方法
     *
     * @param fragment  fragment
     * @param container 父布局
     */
    @Deprecated
    public ADSuyiSplashAd2(Fragment fragment, ViewGroup container) {
        super(fragment);
        this.container = container;
    }

    /**
     * 构造方法
     *
     * @param activity  activity
     * @param container 父布局
     */
    @Deprecated
    public ADSuyiSplashAd2(Activity activity, ViewGroup container) {
        super(activity);
        this.container = container;
    }

    public ADSuyiSplashAd2(Activity activity) {
        super(activity);
    }

    public ADSuyiSplashAd2(Fragment fragment) {
        super(fragment);
    }

    private void startSwitchTimer() {
        // A zero delay means no switch is ever scheduled.
        if (mainHandler != null && timeoutMillis > 0) {
            mainHandler.postDelayed(switchRunnable, timeoutMillis);
        }
    }

    private void cancelTimeoutTimer() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelSwitchTimer() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Deprecated
    @Override
    public void loadAd(String mMaxAdapterName) {
        // Auto-shows into the container given to the deprecated constructors once the first ad
        // arrives.
        showOnReceive = true;
        loadOnly(mMaxAdapterName);
    }

    public void loadOnly(String mMaxAdapterName) {
        // Resets before choosing the request count, so the previous load's children and timers
        // cannot leak into this one; all requests share the same adapter name and report through
        // their listeners.
        resetState();
        loadStrategy(mMaxAdapterName);

        for (int i = 0; i < requestCount; i++) {
            loadSplashAd(mMaxAdapterName);
        }
    }

    /**
     * 加载策略
     *
     * @param mMaxAdapterName api code
     */
    private void loadStrategy(String mMaxAdapterName) {
        // Any failed check falls back to one request: no strategy, delay outside (0, 5000),
        // switching closed, or limit reached. Example: delay 3000 with every check passing and
        // double request enabled gives requestCount 2 and timeoutMillis 3000.
        loadStrategy = StrategyManager.getInstance().getStrategy(mMaxAdapterName);
        if (loadStrategy == null) {
            requestCount = 1;
            return;
        }

        long duration = loadStrategy.getSwitchDelay();
        if (duration <= 0 || duration >= 5000) {
            requestCount = 1;
            return;
        }

        timeoutMillis = duration;

        if (loadStrategy.isSwitchClosed()) {
            requestCount = 1;
            return;
        }

        // The request is recorded before the limit check, so this load counts toward the limit it
        // is checked against.
        loadStrategy.recordRequest();
        if (loadStrategy.isRequestLimitReached()) {
            requestCount = 1;
            return;
        }

        if (loadStrategy.isDoubleRequestEnabled()) {
            requestCount = 2;
        } else {
            requestCount = 1;
        }
    }

    /**
     * 加载单个开屏广告
     *
     * @param mMaxAdapterName api code
     */
    private void loadSplashAd(String mMaxAdapterName) {
        // Children take the immersive, platform and extra-param values current at load time, so
        // those setters must be called before loadOnly.
        final ADSuyiSplashAd splashAd = new ADSuyiSplashAd(getActivity());
        if (splashAds == null) {
            splashAds = new ArrayList<>();
        }

        splashAds.add(splashAd);
        splashAd.setImmersive(immersive);
        splashAd.setOnlySupportPlatform(supportPlatform);
        splashAd.setLocalExtraParams(extraParams);
        splashAd.setListener(new ADSuyiSplashAdListener() {

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                if (adInfoMap == null) {
                    adInfoMap = new HashMap<>();
                }

                // Stored before the duplicate check, so a second ad becomes a switch candidate
                // even though only the first is reported and made current.
                adInfoMap.put(adInfo, splashAd);
                if (listenerStatus != null) {
                    if (listenerStatus.isAdReceive()) {
                        return;
                    } else {
                        listenerStatus.setAdReceive(true);
                    }
                }
                currentAdInfo = adInfo;
                if (listener != null) {
                    listener.onAdReceive(adInfo);
                }

                if (showOnReceive) {
                    showSplash(container);
                    showOnReceive = false;
                }
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {
                // Skipping stops a pending switch; the timeout timer keeps running until a close
                // arrives.
                cancelSwitchTimer();

                if (listenerStatus != null) {
                    if (listenerStatus.isAdSkip()) {
                        return;
                    } else {
                        listenerStatus.setAdSkip(true);
                    }
                }

                if (listener != null) {
                    listener.onAdSkip(adInfo);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onADTick(millisUntilFinished);
                }
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                // Routed through notifyAdClose so a close from either child, or from
                // timeoutRunnable, reaches the caller once.
                notifyAdClose(adInfo);
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                handleAdFailed(error, splashAd);
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                if (listenerStatus != null) {
                    if (listenerStatus.isAdExpose()) {
                        return;
                    } else {
                        listenerStatus.setAdExpose(true);
                    }
                }

                if (listener != null) {
                    listener.onAdExpose(adInfo);
                }
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                // Cancels both timers so the ad the user engaged with is neither replaced nor
                // force-closed.
                cancelSwitchTimer();
                cancelTimeoutTimer();
                if (listenerStatus != null) {
                    if (listenerStatus.isAdClick()) {
                        return;
                    } else {
                        listenerStatus.setAdClick(true);
                    }
                }

                if (listener != null) {
                    listener.onAdClick(adInfo);
                }
            }

            @Override
            public void onReward(ADSuyiAdInfo adInfo) {
                if (listener != null) {
                    listener.onReward(adInfo);
                }
            }
        });
        splashAd.loadOnly(mMaxAdapterName);
    }

    @Override
    public void setListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Unlike resetState, nulls the collections and listenerStatus; a later loadOnly rebuilds
        // them.
        cancelSwitchTimer();
        cancelTimeoutTimer();

        if (splashAds != null) {
            for (ADSuyiSplashAd splashAd : splashAds) {
                if (splashAd != null) {
                    splashAd.release();
                }
            }
            splashAds.clear();
            splashAds = null;
        }

        if (adInfoMap != null) {
            adInfoMap.clear();
            adInfoMap = null;
        }

        currentAdInfo = null;
        listenerStatus = null;
    }

    /**
     * 兼容方法，传入的跳过视图会被隐藏
     */
    @Deprecated
    public void setSkipView(View view) {
        // Both setSkipView variants only hide the given view.
        setSkipView(view, 0);
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /**
     * 兼容方法，仅隐藏传入的跳过视图
     */
    @Deprecated
    public void setSkipView(View view, long maxDelay) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void setOnlySupportPlatform(String platformId) {
        this.supportPlatform = platformId;
    }

    public void showSplash(ViewGroup container) {
        // 尚未收到广告时不能展示
        if ((currentAdInfo == null && adInfoMap == null) || adInfoMap.size() == 0) {
            reportError(-20123, "广告还未准备好，请在onAdReceive回调后再展示广告");
            return;
        }

        if (container == null || container.getVisibility() != View.VISIBLE) {
            reportError(-20130, "开屏父布局为空或不可见");
            return;
        }

        // Stored so that switchToNextAd and showSplash() later show into the same parent.
        this.container = container;
        ADSuyiSplashAd splashAd = adInfoMap.get(currentAdInfo);
        if (splashAd == null) {
            reportError(-20123, "广告还未准备好，请在onAdReceive回调后再展示广告");
            return;
        }

        if (splashShown) {
            ADSuyiLogUtil.d("已经调用展示，请勿重复调用");
            return;
        }

        // Marked before the child's show call so a re-entrant showSplash is refused; both timers
        // start only after the show.
        splashShown = true;
        showState = 1;
        splashAd.showSplash(this.container);
        startTimeoutTimer();
        startSwitchTimer();
    }

    public void showSplash() {
        // 尚未收到广告时不能展示
        if ((currentAdInfo == null && adInfoMap == null) || adInfoMap.size() == 0) {
            reportError(-20123, "广告还未准备好，请在onAdReceive回调后再展示广告");
            return;
        }

        if (container == null || container.getVisibility() != View.VISIBLE) {
            reportError(-20130, "开屏父布局为空或不可见");
            return;
        }

        // Uses the container from the deprecated constructors or from an earlier
        // showSplash(ViewGroup) call.
        ADSuyiSplashAd splashAd = adInfoMap.get(currentAdInfo);
        if (splashAd == null) {
            reportError(-20123, "广告还未准备好，请在onAdReceive回调后再展示广告");
            return;
        }

        if (splashShown) {
            ADSuyiLogUtil.d("已经调用展示，请勿重复调用");
            return;
        }

        splashShown = true;
        showState = 1;
        splashAd.showSplash(this.container);
        startTimeoutTimer();
        startSwitchTimer();
    }

    private void startTimeoutTimer() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            // Example: one request waits 5500 ms; two requests with a 3000 ms delay wait 8500 ms,
            // leaving room for the switch.
            if (requestCount == 1) {
                timeoutHandler.postDelayed(timeoutRunnable, 5500);
            } else {
                timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis + 5500);
            }
        }
    }

    private void releaseCurrentAd() {
        // Acts only when a replacement exists, and detaches the child's container from its parent
        // before releasing it so the next ad can use the parent.
        if (currentAdInfo == null || adInfoMap == null || adInfoMap.size() < 2) {
            return;
        }

        try {
            ADSuyiSplashAd splashAd = adInfoMap.get(currentAdInfo);
            if (splashAd != null) {
                ADSuyiViewUtil.removeSelfFromParent(splashAd.getContainer());
                splashAd.release();
            }
        } catch (Exception e) {
            reportError(-20124, "开屏广告出现未知异常");
        }
    }

    private void resetState() {
        // Cancels both timers, releases the previous load's children and clears the per-load
        // flags; requestCount and timeoutMillis are left to loadStrategy.
        cancelTimeoutTimer();
        cancelSwitchTimer();

        if (splashAds != null) {
            for (ADSuyiSplashAd splashAd : splashAds) {
                if (splashAd != null) {
                    splashAd.release();
                }
            }
            splashAds.clear();
        }

        if (adInfoMap != null) {
            adInfoMap.clear();
        }

        listenerStatus = new ListenerStatus();
        currentAdInfo = null;
        showState = 0;
        failCount = 0;
        switching = false;
        splashShown = false;
    }

    private void switchToNextAd() {
        if (switching) {
            return;
        }
        // Set before any check, so even a switch that returns early blocks later attempts in this
        // load.
        switching = true;

        cancelSwitchTimer();
        releaseCurrentAd();

        if (currentAdInfo == null || adInfoMap == null || adInfoMap.size() < 2) {
            return;
        }

        adInfoMap.remove(currentAdInfo);
        try {
            // When one entry remains after the removal it is the one taken; otherwise HashMap
            // iteration order decides.
            currentAdInfo = adInfoMap.keySet().iterator().next();
            ADSuyiSplashAd splashAd = adInfoMap.get(currentAdInfo);
            if (splashAd != null) {
                // showState 2 makes a later failure close instead of switching again; no new
                // switch timer is started, so the timeout set by showSplash still governs.
                showState = 2;
                splashAd.showSplash(container);
            }
        } catch (Exception e) {
            reportError(-20125, "开屏广告出现未知异常");
        }
    }

    private void handleAdFailed(ADSuyiError error, ADSuyiSplashAd splashAd) {
        // Counted even with no listener, so later failures compare against the full total.
        failCount++;

        if (listener == null) {
            return;
        }

        try {
            if (error == null) {
                reportError(-20131, "开屏广告错误信息为空");
                return;
            }

            ADSuyiLogUtil.d(error.toString());
            // Example with two requests: the first fails before any receive, failCount 1 differs
            // from 2 and the map is null, so it waits; the second failure makes failCount 2 and is
            // reported.
            if (requestCount == 1 || failCount == requestCount) {
                notifyFailed(error);
                return;
            }

            if (adInfoMap == null) {
                return;
            }

            // Ignores a failure from a request whose ad was never received while the other one
            // was.
            if (adInfoMap.size() > 0 && !adInfoMap.containsValue(splashAd)) {
                return;
            }

            // With showState 0 a failure produces no callback; 1 falls back to the other ad when
            // there is one; 2 closes the shown ad.
            if (showState == 1) {
                if (adInfoMap != null && adInfoMap.size() > 1) {
                    switchToNextAd();
                } else {
                    notifyFailed(error);
                }
            } else if (showState == 2) {
                if (currentAdInfo != null) {
                    notifyAdClose(currentAdInfo);
                } else {
                    reportError(-20132, "开屏广告对象为空");
                }
            }
        } catch (Exception e) {
            reportError(-20126, "开屏广告出现未知异常");
        }
    }

    private void reportError(int code, String message) {
        // Wraps a local code and message so internal errors reach the caller through onAdFailed.
        notifyFailed(new ADSuyiError(code, message));
    }

    private void notifyFailed(ADSuyiError error) {
        // Failures are not deduplicated, but both timers stop so no switch or timeout follows a
        // reported failure.
        cancelSwitchTimer();
        cancelTimeoutTimer();

        ADSuyiAdListener adListener = listener;
        if (adListener != null && error != null) {
            adListener.onAdFailed(error);
        }
    }

    private void notifyAdClose(ADSuyiAdInfo adInfo) {
        cancelSwitchTimer();
        cancelTimeoutTimer();

        // A close is delivered at most once per load, whichever path triggers it.
        if (listenerStatus != null) {
            if (listenerStatus.isAdClose()) {
                return;
            } else {
                listenerStatus.setAdClose(true);
            }
        }

        ADSuyiAdListener adListener = listener;
        if (adListener != null && adInfo != null) {
            adListener.onAdClose(adInfo);
        }
    }

    @Override
    public String getAdType() {
        // Fixed type string returned to BaseAdLoader for this loader.
        return "splashad";
    }

}
