/*
 * Common base for the ks ad wrappers. It passes the platform tag "ksad" and the platform icon,
 * along with the position id, to ADSuyiBaseAdInfo. It turns the container-click, action, close and
 * release hooks into no-ops, so subclasses override only what they use.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.adapter.kuaishou.R;

public class KsBaseAdInfo<T extends ADSuyiAdListener, E> extends ADSuyiBaseAdInfo<T, E> {

    public KsBaseAdInfo(String positionId) {
        super("ksad", positionId, R.drawable.adsuyi_kuaishou_platform_icon);
    }

    @Override
    public void onAdContainerClick(View container) {

    }

    @Override
    public void releaseAdapter() {

    }

    @Override
    public void onActionClick(ViewGroup clickView, View container) {

    }

    @Override
    public void onCloseClick(View container) {

    }
}
