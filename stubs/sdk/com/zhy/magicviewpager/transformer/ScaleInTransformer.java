// Stand-in for magic-viewpager's ScaleInTransformer (com.zhy:magic-viewpager is not served by the registries here, and it
// targets the support-library ViewPager): the centred page is full size, its neighbours are drawn smaller.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
