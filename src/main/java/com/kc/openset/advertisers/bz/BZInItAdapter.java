/*
 * Starts the Beizi SDK with the app context, the given key and a BZController for privacy answers,
 * then marks the adscope advertiser as initialised and logs the SDK version.
 */
package com.kc.openset.advertisers.bz;

import com.beizi.fusion.BeiZis;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

public class BZInItAdapter extends BaseInit {
    private static final String TAG = "BZInItAdapter";

    @Override
    public void init(String advertisersNameKey, String advertisersVersion) {
        BeiZis.init(ContextUtils.getContext(), advertisersNameKey, new BZController());
        initSuccess("adscope");
        LogUtilsBridge.d(TAG, "倍孜初始化成功 " + getCurrentVersion());
    }

    @Override
    public String getCurrentVersion() {
        return BeiZis.getSdkVersion();
    }
}
