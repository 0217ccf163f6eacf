// Stand-in for SmartRefreshLayout v1 (not served by any registry here): the states the plain
// stand-in layout passes to its header and footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish,
    NoMoreData
}
