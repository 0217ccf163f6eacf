/*
 * Starts the ad SDK with mediation turned on and reports the result to BaseInit under the
 * "gromore" key. init marks the start, initializes the SDK with a config built from the app id,
 * and then calls start, whose callback reports success or failure.
 */
package com.kc.openset.advertisers.gm;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

public class GMInitAdapter extends BaseInit {

    private static final String TAG = "GMInitAdapter";

    protected static TTAdConfig getTTAdConfig(String appId) {
        // Debug is off and notifications are allowed. Mediation and multi-process support are on,
        // and GMController is supplied as the custom controller.
        return new TTAdConfig.Builder().appId(appId).debug(false).allowShowNotify(true).useMediation(true).supportMultiProcess(true).customController(new GMController()).build();
    }

    @Override
    public String getCurrentVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public void init(String appID, String appKey) {
        // Marked before TTAdSdk.init so that the start is recorded even if the start callback
        // never fires.
        startInit("gromore");
        TTAdSdk.init(ContextUtils.getContext(), getTTAdConfig(appID));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                LogUtilsBridge.d(TAG, "GroMore初始化成功 " + GMInitAdapter.this.getCurrentVersion());
                // The success callback logs the SDK version before reporting success.
                initSuccess("gromore");
            }

            @Override
            public void fail(int i, String s) {
                LogUtilsBridge.e(TAG, "GM初始化失败 code=" + i + "-message=" + s);
                initFail("gromore");
            }
        });
    }
}
