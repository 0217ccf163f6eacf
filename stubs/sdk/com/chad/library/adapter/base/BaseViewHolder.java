// Stands in for BRVAH (BaseRecyclerViewAdapterHelper), v2 + v3 in one, since 2.x isn't served and both APIs share class names.
// v2's row holder: v3's holder plus addOnClickListener, whose views report to the adapter's child click listener.
package com.chad.library.adapter.base;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {
    /** The adapter that created this holder (set in BaseQuickAdapter.onCreateViewHolder). */
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (!view.isClickable()) view.setClickable(true);
            view.setOnClickListener(v -> {
                if (adapter != null) adapter.dispatchItemChildClick(v, getLayoutPosition());
            });
        }
        return this;
    }
}
