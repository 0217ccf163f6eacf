/*
 * Adapts a private SharedPreferences file, named by shareName, to the FileSharePrefer interface
 * for reading, writing and deleting string values.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.gaya.foundation.api.comps.tools.files.FileSharePrefer;
import com.tencent.gaya.framework.tools.FileUtil;

import java.io.File;

public class SharePreferenceWrapper implements FileSharePrefer {

    public final SharedPreferences prefs;
    public final String shareName;


    public SharePreferenceWrapper(Context context, String shareName) {
        this.shareName = shareName;
        this.prefs = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
    }

    @Override
    public void deleteShare(Context context) {
        // API 24 added deleteSharedPreferences; older versions clear the contents and then delete
        // the backing XML file under the app's shared_prefs directory.
        if (Build.VERSION.SDK_INT >= 24) {
            context.deleteSharedPreferences(shareName);
        } else {
            this.prefs.edit().clear().apply();
            File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            FileUtil.delete(new File(prefsDir, shareName + ".xml"));
        }
    }

    @Override
    public String getShareValue(String key) {
        // A missing key reads as an empty string, not null.
        return this.prefs.getString(key, "");
    }

    @Override
    public void saveShareValue(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, while the new value is visible in memory at once.
        editor.apply();
    }
}
