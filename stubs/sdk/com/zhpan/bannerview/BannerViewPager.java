// Stand-in for BannerViewPager 3 (com.zhpan.bannerview, not served by any registry here): pages over the served
// ViewPager2, filled by the app's BaseBannerAdapter.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Wraps a ViewPager2 that takes the adapter when create() or refreshData() runs; pages never move
 * on their own.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;

    /** a tap on a page */
    public interface OnPageClickListener { void onPageClick(View clickedView, int position); }

    public BannerViewPager(Context context) { this(context, null); }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() { return adapter; }

    /**
     * Ignores the lifecycle, which the library uses to pause looping.
     */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) { return this; }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        adapter.pageClickListener = listener;
        return this;
    }

    public void create() {
        pager.setAdapter(adapter);
    }

    public void create(List<T> data) {
        pager.setAdapter(adapter);
        refreshData(data);
    }

    public void refreshData(List<T> data) {
        if (pager.getAdapter() == null) pager.setAdapter(adapter);
        adapter.setData(data);
    }

    public int getCurrentItem() { return pager.getCurrentItem(); }
}
