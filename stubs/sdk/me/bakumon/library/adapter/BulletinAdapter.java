// Stand-in for BulletinView's adapter (me.bakumon.library, no registry serves it): gives SaleAdapter its list, context and page inflater.
package me.bakumon.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class BulletinAdapter<T> {
    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract View getView(int position);

    /** one page of the bulletin, inflated from the given layout */
    protected View getRootView(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }
}
