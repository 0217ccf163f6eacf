// Stand-in for BannerViewPager 3 (com.zhpan.bannerview, not served by any registry here): pages over the served
// ViewPager2, filled by the app's BaseBannerAdapter.
package com.zhpan.bannerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) { super(itemView); }

    public <V extends View> V findViewById(int id) { return itemView.findViewById(id); }
}
