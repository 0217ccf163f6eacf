// Stands in for BRVAH (BaseRecyclerViewAdapterHelper), v2 + v3 in one, since 2.x isn't served and both APIs share class names: v3's row click listener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
