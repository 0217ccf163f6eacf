/*
 * Common base for the Calrizo adapter listeners: hands the position id and listener to the ADSuyi
 * base and reports the platform name "calrizo".
 */
package cn.zalretro.adsuyi.adapter.calrizo.listener;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterBaseAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

public class CalrizoBaseAdapterListener<T extends ADSuyiAdListener> extends ADSuyiAdapterBaseAdListener<T> {

    public CalrizoBaseAdapterListener(String platformPosId, T adSuyiAdListener) {
        super(platformPosId, adSuyiAdListener);
    }

    @Override
    public String getPlatform() {
        return "calrizo";
    }
}
