// Stand-in for MarqueeView (com.xj.marqueeview; not served by the registries here): a ViewFlipper that shows
// one row per adapter item, each made from the adapter's layout, and flips to the next every few seconds.
package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.xj.marqueeview.base.CommonAdapter;

public class MarqueeView<T> extends ViewFlipper {
    private CommonAdapter<T> adapter;

    public MarqueeView(Context context) { this(context, null); }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public CommonAdapter<T> getAdapter() { return adapter; }

    public void setAdapter(CommonAdapter<T> adapter) {
        this.adapter = adapter;
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) addView(adapter.getView(this, i));
        if (adapter.getCount() > 1) startFlipping();
    }
}
