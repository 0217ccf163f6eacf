/*
 * Records SDK identity, build, platform and extra-data options in the OptionsModel bundle under
 * the SDKInfo.Options attribute keys that SDKInfoComponent reads back, each setter returning this
 * for chaining.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Bundle;

import com.tencent.gaya.foundation.api.comps.models.OptionsModel;
import com.tencent.gaya.foundation.api.comps.models.SDKInfo;

public class SDKInfoOptionsImpl extends OptionsModel implements SDKInfo.Options {

    @Override
    public SDKInfo.Options extraData(Bundle data) {
        Bundle bundle = new Bundle();
        // The first call stores a new Bundle under EXTRA_DATA and later calls merge into that
        // stored Bundle, so keys accumulate and a repeated key takes the newest value.
        if (!asBundle().has(Attribute.EXTRA_DATA)) {
            asBundle().setObj(Attribute.EXTRA_DATA, bundle);
        } else bundle = (Bundle) asBundle().getObj(Attribute.EXTRA_DATA);
        bundle.putAll(data);
        return this;
    }
    @Override
    public SDKInfo.Options identify(String apiKey, String apiKey2, String appID, String appID2, String userID) {
        // All five identifiers are written together, so a null argument still overwrites any
        // earlier value for its key.
        asBundle().set(Attribute.API_KEY, apiKey);
        asBundle().set(Attribute.API_KEY2, apiKey2);
        asBundle().set(Attribute.APP_ID, appID);
        asBundle().set(Attribute.APP_ID2, appID2);
        asBundle().set(Attribute.USE_ID, userID);
        return this;
    }

    @Override
    public SDKInfo.Options repoVersion(String repoVersion) {
        asBundle().set(Attribute.REPO, repoVersion);
        return this;
    }

    @Override
    public SDKInfo.Options platform(String platform) {
        asBundle().set(SDKInfo.Options.Attribute.PLATFORM, platform);
        return this;
    }

    @Override
    public SDKInfo.Options buildInfo(String versionName, int versionCode, String buildType, String flavor) {
        asBundle().set(Attribute.VERSION_NAME, versionName);
        // versionCode is stored as an int, while the other build values are strings.
        asBundle().set(Attribute.VERSION_CODE, versionCode);
        asBundle().set(Attribute.BUILD_TYPE, buildType);
        asBundle().set(Attribute.FLAVOR, flavor);
        return this;
    }
}
