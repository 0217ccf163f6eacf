// Stand-in for MarqueeView's view holder (com.xj.marqueeview; not served): finds the views of one row.
package com.xj.marqueeview.base;

import android.view.View;

public class ViewHolder {
    private final View itemView;

    public ViewHolder(View itemView) { this.itemView = itemView; }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) { return (V) itemView.findViewById(id); }
}
