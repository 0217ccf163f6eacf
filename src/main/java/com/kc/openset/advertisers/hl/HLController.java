/*
 * Supplies device identifiers and the installed-app list to the Hailiang SDK through
 * QMCustomControl overrides, reading every value and permission flag from GlobalConfigBridge. IMSI
 * and location are left to the superclass.
 */
package com.kc.openset.advertisers.hl;

import android.content.pm.PackageInfo;

import com.hailiang.advlib.core.IQLocation;
import com.hailiang.advlib.core.QMCustomControl;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;

import java.util.ArrayList;
import java.util.List;

public class HLController extends QMCustomControl {

    /**
     * Caches the app list once it has been filled; if uploading is disabled, it stays empty and
     * the flag is checked again on the next call.
     */
    private final List<PackageInfo> appList = new ArrayList<>();

    @Override
    public String getAndroidId() {
        return GlobalConfigBridge.getAndroidId();
    }

    @Override
    public List<PackageInfo> getAppList() {
        if (!appList.isEmpty()) {
            return appList;
        }

        if (GlobalConfigBridge.isUploadAppList()) {
            for (String s : GlobalConfigBridge.getAppPackageInfoList()) {
                // Only packageName is filled in; the other PackageInfo fields keep their defaults.
                PackageInfo packageInfo = new PackageInfo();
                packageInfo.packageName =s;
                appList.add(packageInfo);
            }

        }
        return appList;
    }

    @Override
    public String getDevImei() {
        return GlobalConfigBridge.getIMEI();
    }

    @Override
    public String getDevImsi() {
        return super.getDevImsi();
    }

    @Override
    public String getMacAddress() {
        return GlobalConfigBridge.getMac();
    }

    @Override
    public String getOaid() {
        return GlobalConfigBridge.getOAID();
    }

    @Override
    public IQLocation getQLocation() {
        return super.getQLocation();
    }

    @Override
    public boolean isCanUseAndroidId() {
        // Both the Android ID permission and the phone-state permission follow the same device-id
        // upload flag.
        return GlobalConfigBridge.isUploadDeviceId();
    }

    @Override
    public boolean isCanUseAppList() {
        return GlobalConfigBridge.isUploadAppList();
    }

    @Override
    public boolean isCanUsePhoneState() {
        return GlobalConfigBridge.isUploadDeviceId();
    }
}
