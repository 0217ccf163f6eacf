// Stand-in for MarqueeView's adapter (com.xj.marqueeview; not served): rows made from one layout, filled by convert().
package com.xj.marqueeview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Inflates one layout per row for convert() to fill; null data gives zero rows.
 */
public abstract class CommonAdapter<T> {
    protected final Context context;
    private final int layoutId;
    private final List<T> datas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public int getCount() { return datas == null ? 0 : datas.size(); }

    public View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convert(new ViewHolder(view), datas.get(position), position);
        return view;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
