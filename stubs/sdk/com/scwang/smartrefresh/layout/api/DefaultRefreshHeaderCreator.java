// Stand-in for SmartRefreshLayout v1 (not served by any registry here): makes the header every
// new SmartRefreshLayout gets (set with a Kotlin lambda { context, layout -> header }).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
