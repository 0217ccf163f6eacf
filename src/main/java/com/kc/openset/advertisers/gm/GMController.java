/*
 * Answers the ad SDK's privacy and permission queries from GlobalConfigBridge, so the host's
 * global settings decide what the SDK may collect. Several answers share one switch:
 * write-external and location both follow isOpenSysPermission, while phone state, Android ID and
 * Wi-Fi state all follow isUploadDeviceId. Audio recording always returns true and getTTLocation
 * returns null. getMediationPrivacyConfig adds the mediation layer's settings, taking the app
 * list, IMEI and OAID permission from the same bridge and keeping the parent's answers for
 * personalised and programmatic ads.
 */
package com.kc.openset.advertisers.gm;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;

import java.util.ArrayList;
import java.util.List;

public class GMController extends TTCustomController {

    @Override
    public boolean alist() {
        return GlobalConfigBridge.isUploadAppList();
    }

    @Override
    public String getDevImei() {
        return GlobalConfigBridge.getIMEI();
    }

    @Override
    public String getMacAddress() {
        return GlobalConfigBridge.getMac();
    }

    @Override
    public String getAndroidId() {
        return GlobalConfigBridge.getAndroidId();
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return GlobalConfigBridge.isOpenSysPermission();
    }

    @Override
    public boolean isCanUseLocation() {
        return GlobalConfigBridge.isOpenSysPermission();
    }

    @Override
    public boolean isCanUsePhoneState() {
        return GlobalConfigBridge.isUploadDeviceId();
    }

    @Override
    public boolean isCanUseAndroidId() {
        return GlobalConfigBridge.isUploadDeviceId();
    }

    @Override
    public boolean isCanUseWifiState() {
        return GlobalConfigBridge.isUploadDeviceId();
    }

    @Override
    public String getDevOaid() {
        return GlobalConfigBridge.getOAID();
    }

    @Override
    public LocationProvider getTTLocation() {
        return null;
    }

    @Override
    public IMediationPrivacyConfig getMediationPrivacyConfig() {

        // An anonymous subclass is created on each call; only the overridden methods differ from
        // the MediationPrivacyConfig defaults.
        return new MediationPrivacyConfig(){
            @Override
            public List<String> getCustomAppList() {
                return GlobalConfigBridge.getAppPackageInfoList();
            }

            @Override
            public List<String> getCustomDevImeis() {
                // Wraps the single bridge IMEI in a new one-element list on every call; if the
                // bridge returns null, the list holds a null element.
                List<String> customDeviceIds = new ArrayList<>();
                customDeviceIds.add(GlobalConfigBridge.getIMEI());
                return customDeviceIds;
            }

            // Delegates to the parent default unchanged, as does isProgrammaticRecommend below.
            @Override
            public boolean isLimitPersonalAds() {
                return super.isLimitPersonalAds();
            }

            @Override
            public boolean isProgrammaticRecommend() {
                return super.isProgrammaticRecommend();
            }

            @Override
            public boolean isCanUseOaid() {
                return GlobalConfigBridge.isUploadOAID();
            }

        };
    }
}
