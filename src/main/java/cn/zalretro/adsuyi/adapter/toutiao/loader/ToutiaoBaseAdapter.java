/*
 * Shared base for these adapters that passes the position id and listener to the adapter listener
 * base and supplies the fixed platform key.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterBaseAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

public class ToutiaoBaseAdapter<T extends ADSuyiAdListener> extends ADSuyiAdapterBaseAdListener<T> {

    public ToutiaoBaseAdapter(String platformPosId, T listener) {
        super(platformPosId, listener);
    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }
}
