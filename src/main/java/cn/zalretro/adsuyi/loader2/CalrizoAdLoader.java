/*
 * Singleton that turns an SDK ad-type name into the calrizo adapter's request type and asks that
 * adapter to load it, but only when every enabling check passes.
 */
package cn.zalretro.adsuyi.loader2;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiCalrizoAdapterIniter;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.internal.util.AdSwitch;
import cn.zalretro.adsuyi.internal.util.ConfigCheck;

/**
 * @Info: 天目广告数据加载类
 */

public class CalrizoAdLoader {

    private static CalrizoAdLoader instance;
    /**
     * Stays 0 until setPlatformType is called; loadAd checks it with ConfigCheck before doing
     * anything else.
     */
    private int platformType;

    private CalrizoAdLoader() {
    }

    public static CalrizoAdLoader getInstance() {
        if (instance == null) {
            synchronized (CalrizoAdLoader.class) {
                if (instance == null) {
                    instance = new CalrizoAdLoader();
                }
            }
        }
        return instance;
    }

    void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    /**
     * Always asks for a real load, so the check-only branch of loadAd is not taken from here.
     */
    public boolean load(String adType) {
        return loadAd(adType, false);
    }

    private boolean loadAd(String adType, boolean checkResOnly) {
        // 检查平台类型
        if (ConfigCheck.isPlatformTypeEnabled(platformType)) {
            // 将广告类型映射为天目的请求类型
            String type = "other";
            // For example, "splashad" becomes "startup", "banner" and "other" keep their names,
            // and any other value, including null, becomes "flow".
            if ("splashad".equals(adType)) {
                type = "startup";
            } else if ("banner".equals(adType)) {
                type = "banner";
            } else if ("other".equals(adType)) {
                type = "other";
            } else {
                type = "flow";
            }

            if (AdSwitch.isEnabled()) {
                // In check-only mode the result is false without contacting the adapter.
                if (checkResOnly) {
                    return false;
                }
                ADSuyiCalrizoAdapterIniter adapter = AdManager.getInstance().getCalrizoAdapterIniter();
                ADSuyiPlatform adPlatform = AdManager.getInstance().getPlatform("calrizo");
                if (adapter != null) {
                    if (adPlatform != null) {
                        // False is also returned when the switch is off or AdManager has no
                        // adapter or no "calrizo" platform.
                        return adapter.apiLoad(type);
                    }
                }
            }
        }

        return false;
    }
}
