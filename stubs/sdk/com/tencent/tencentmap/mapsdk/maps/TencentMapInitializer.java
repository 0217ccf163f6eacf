// Stand-in for the Tencent map SDK initializer (the in-tree one needs SDK internals that no registry here serves, so it is left out of the build): it only remembers the privacy flag.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public final class TencentMapInitializer {
    private static volatile boolean agreePrivacy;

    private TencentMapInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void start(Context context) {
    }
}
