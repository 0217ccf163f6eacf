/*
 * Answers the Beizi SDK's privacy questions from the app's global config. Location follows the
 * system permission switch, OAID use and value follow the OAID settings, phone and Wi-Fi state
 * both follow the device ID switch, and GAID keeps the SDK's default.
 */
package com.kc.openset.advertisers.bz;

import com.beizi.fusion.BeiZiCustomController;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;

public class BZController extends BeiZiCustomController {

    @Override
    public boolean isCanUseLocation() {
        return GlobalConfigBridge.isOpenSysPermission();
    }

    @Override
    public boolean isCanUseGaid() {
        return super.isCanUseGaid();
    }

    @Override
    public boolean isCanUseOaid() {
        return GlobalConfigBridge.isUploadOAID();
    }

    @Override
    public String getDevOaid() {
        return GlobalConfigBridge.getOAID();
    }

    @Override
    public boolean isCanUsePhoneState() {
        return GlobalConfigBridge.isUploadDeviceId();
    }

    @Override
    public boolean isCanUseWifiState() {
        return GlobalConfigBridge.isUploadDeviceId();
    }
}
