/*
 * Runnable that reports a render failure for one native ad to the adapter's listener through
 * onRenderFailed. It returns silently unless a listener, adapter info and SDK ad are present and
 * the lookup finds a matching ad info.
 */
package cn.zalretro.adsuyi.adapter.calrizo.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.calrizo.ad.bean.NativeAdInfo;
import com.calrizo.ad.error.CalrizoError;

class NativeRenderFailNotifier implements Runnable {

    final CalrizoNativeAdapter adapter;
    final NativeAdInfo adInfo;
    final CalrizoError error;

    NativeRenderFailNotifier(CalrizoNativeAdapter adapter, NativeAdInfo adInfo, CalrizoError error) {
        this.adapter = adapter;
        this.adInfo = adInfo;
        this.error = error;
    }

    @Override
    public void run() {
        if (adapter.getAdListener() == null || adapter.adapterInfo == null || adInfo == null)
            return;
        // Maps the SDK ad to its ADSuyi ad info through adapterInfo; the error is checked only
        // after this lookup.
        ADSuyiNativeAdInfo nativeAdInfo = ADSuyiAdUtil.getAdInfoWithAdapterAdInfo(adapter.adapterInfo, adInfo);
        if (nativeAdInfo == null || error == null)
            return;
        adapter.getAdListener().onRenderFailed(nativeAdInfo, new ADSuyiError(error.getCode(), error.getError()));
    }
}
