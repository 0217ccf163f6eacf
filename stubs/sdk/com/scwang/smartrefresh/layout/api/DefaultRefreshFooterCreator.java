// Stand-in for SmartRefreshLayout v1 (not served by any registry here): makes the footer every
// new SmartRefreshLayout gets (set with a Kotlin lambda { context, layout -> footer }).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
