/*
 * Supplies app, device, SDK-build and identity values by delegating most getters to a
 * DeviceInfoProvider built in onCreated. A few getters first read the SDKContext options (set
 * through SDKInfoOptionsImpl) and fall back to a provider value when the option is absent.
 * Identifier values leaving through getSdkDUID, getSdkSUID and the DUID callback are passed
 * through MD5Tool.md5 first. The current LocationRegion is never computed here; it only changes
 * when the listener handed out by getLocationRegionChangedListener is invoked. onCreated must run
 * before any getter that touches infoProvider.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Bundle;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.models.info.AndroidSystem;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.MD5Tool;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.tencentmap.mapsdk.maps.model.LocationRegion;

import java.lang.ref.WeakReference;

@SDKCompRefer(interfaceCls = SDKInfo.class, optionsClasses = SDKInfoOptionsImpl.class)
public class SDKInfoComponent extends StatelessComponent implements SDKInfo {

    /**
     * Stays null until onCreated runs, and every delegating getter dereferences it.
     */
    public DeviceInfoProvider infoProvider;

    /**
     * Only assigned by locationRegionListener, so it is null until the first region change is
     * reported.
     */
    public LocationRegion locationRegion;

    @Override
    public void onCreated(SDKContext sdkContext) {
        super.onCreated(sdkContext);
        // Built from the context passed here, so every provider read depends on this context.
        infoProvider = new DeviceInfoProvider(sdkContext);
    }

    @Override
    public String getAppPackage(){
        return infoProvider.getPackageName();
    }
    @Override
    public String getAppName() {
        return infoProvider.getAppName();
    }

    @Override
    public String getAppVersion() {
        return infoProvider.getAppVersion();
    }

    @Override
    public Bundle getExtra() {
        // Returns the Bundle that SDKInfoOptionsImpl.extraData stores under EXTRA_DATA, which
        // already holds every pair merged across calls there.
        return mSDKContext.getOptions().getValue(Options.Attribute.EXTRA_DATA, Bundle.class);
    }

    @Override
    public LocationRegion getLocationRegion() {
        return locationRegion;
    }

    @Override
    public LocationRegion.LocationRegionChangedListener getLocationRegionChangedListener() {
        return locationRegionListener;
    }


    @Override
    public String getDeviceModel() {
        return infoProvider.getEmptyText();
    }

    @Override
    public float getDeviceDensity() {
        return infoProvider.getDensity();
    }

    @Override
    public String getDeviceResolution() {
        return infoProvider.getScreenSizeText();
    }

    @Override
    public String getPlatform() {
        // An explicit PLATFORM option wins; otherwise the provider's platform string is used,
        // which is also what getSystemUserAgent returns.
        return mSDKContext.getOptions().getStringValue(Options.Attribute.PLATFORM, infoProvider.getPlatform());
    }

    @Override
    public String getSdkApiKey() {
        return infoProvider.getApiKey();
    }

    @Override
    public String getSdkBuildType() {
        return infoProvider.getBuildType();
    }

    @Override
    public String getSdkDUID() {
        return getSdkDUID(false);
    }

    @Override
    public String getSdkDUID(boolean reCalc) {
        // reCalc is forwarded to the provider and the raw id is hashed here, so callers only see
        // the MD5 form; the no-argument overload passes false.
        return MD5Tool.md5(infoProvider.getDuid(reCalc));
    }

    @Override
    public String getSdkFlavor() {
        return infoProvider.getFlavor();
    }

    @Override
    public String getSdkRepoVersion() {
        // With no REPO option set, the empty-string default is returned.
        return mSDKContext.getOptions().getStringValue(Options.Attribute.REPO, "");
    }

    @Override
    public String getSdkSUID() {
        // Hashed the same way as the DUID.
        return MD5Tool.md5(infoProvider.getSuid());
    }

    @Override
    public String getSdkVersion() {
        // getSdkVersion and getSdkVersionName read the same provider value.
        return infoProvider.getVersionName();
    }

    @Override
    public String getSdkVersionCode() {
        return infoProvider.getVersionCode();
    }

    @Override
    public String getSdkVersionName() {
        return infoProvider.getVersionName();
    }

    @Override
    public int getSystemGLEsVersion() {
        return infoProvider.getGlEsVersion();
    }

    @Override
    public AndroidSystem.NetworkType getSystemNetType() {
        return infoProvider.getNetworkType();
    }

    @Override
    public String getSystemUserAgent() {
        return infoProvider.getPlatform();
    }

    @Override
    public int getSystemVersion() {
        return infoProvider.getSdkInt();
    }

    @Override
    public String getUserApiKey() {
        // The apiKey given to identify() takes precedence; the provider key, the same one
        // getSdkApiKey returns, is only the fallback.
        return mSDKContext.getOptions().getStringValue(
                Options.Attribute.API_KEY,
                infoProvider.getApiKey()
        );
    }
    @Override
    public String getUserApiKey2() {
        // Unlike getUserApiKey, no provider fallback is supplied for the secondary key.
        return mSDKContext.getOptions().getStringValue(Options.Attribute.API_KEY2);
    }

    @Override
    public String getUserAppID() {
        // Falls back to the package name when no APP_ID option is set.
        return mSDKContext.getOptions().getStringValue(Options.Attribute.APP_ID, infoProvider.getPackageName()
        );
    }
    @Override
    public String getUserAppID2() {
        return mSDKContext.getOptions().getStringValue(Options.Attribute.APP_ID2);
    }

    @Override
    public String getUserID() {
        // The fallback is the raw provider SUID, not the MD5 form that getSdkSUID returns.
        return mSDKContext.getOptions().getStringValue(Options.Attribute.USE_ID, infoProvider.getSuid());
    }

    @Override
    public int[] getWindowDisplaySize() {
        return infoProvider.getScreenSize();
    }

    @Override
    public int getWindowHeight() {
        return infoProvider.getScreenHeight();
    }

    @Override
    public int getWindowWidth() {
        return infoProvider.getScreenWidth();
    }

    @Override
    public int getWindowPixels() {
        return infoProvider.getScreenArea();
    }

    @Override
    public boolean isPrivacyProtection() {
        return infoProvider.isPrivacyAgreed();
    }

    @Override
    public boolean isSupportDUID() {
        return infoProvider.isReady();
    }

    @Override
    public void setDuidCallback(final Streams.Callback<String> callback) {
        // A null callback is ignored, leaving whatever callback the provider already has in place.
        if (callback != null) {
            // weak reference so the provider does not keep the caller alive
            final WeakReference<Streams.Callback<String>> weakReference = new WeakReference<>(callback);
            infoProvider.setCallback(v -> {
                Streams.Callback<String> cb = weakReference.get();
                if (cb != null) {
                    // The provider hands over the raw id and it is hashed here, so this path
                    // yields the same form as getSdkDUID; once the caller's callback is collected,
                    // the value is dropped.
                    cb.callback(MD5Tool.md5(v));
                }
            });
        }
    }

    /**
     * Logs the transition under the LOCATOR tag, then keeps only the current region; prevRegion is
     * not stored.
     */
    public final LocationRegion.LocationRegionChangedListener locationRegionListener = new LocationRegion.LocationRegionChangedListener() {
        @Override
        public void onLocationRegionChanged(LocationRegion prevRegion, LocationRegion currentRegion) {
            mSDKContext.getComponent(SDKLog.class).i(LogTags.LOCATOR, "onLocationRegionChanged prev:" + prevRegion+" current:"+currentRegion);
            // Overwritten unconditionally, so a null currentRegion clears the cached region.
            locationRegion = currentRegion;
        }
    };

}
