// Stand-in for SmartRefreshLayout v1's classic footer (not served by any registry here): a
// spinner and a state text; setDrawableSize sets the spinner size in dp.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

/**
 * Shows one fixed text per state, with the spinner only while Loading; uncased states,
 * PullUpToLoad included, get the default text.
 */
public class ClassicsFooter extends ClassicsView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(RefreshState.None);
    }

    public ClassicsFooter setDrawableSize(float sizeDp) {
        setSpinnerSize(sizeDp);
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        switch (state) {
            case ReleaseToLoad:
                show("释放立即加载", false);
                break;
            case Loading:
                show("正在加载...", true);
                break;
            case LoadFinish:
                show("加载完成", false);
                break;
            case NoMoreData:
                show("没有更多数据了", false);
                break;
            default:
                show("上拉加载更多", false);
                break;
        }
    }
}
