/*
 * Dislike callback for the splash ad: choosing a dislike option reports the ad as closed to the
 * listener when both the listener and ad info exist, while show and cancel do nothing.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class SplashDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final SplashAdapter adapter;

    SplashDislikeListener(SplashAdapter adapter) {
        this.adapter = adapter;
    }

    public void onShow() {
    }

    public void onCancel() {
    }

    public void onSelected(int i, String s, boolean b) {
        if (this.adapter.getAdListener() != null && this.adapter.adInfo != null) {
            ((ADSuyiSplashAdListener) this.adapter.getAdListener()).onAdClose(this.adapter.adInfo);
        }

    }
}
