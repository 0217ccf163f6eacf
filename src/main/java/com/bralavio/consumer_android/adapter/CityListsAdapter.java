/*
 * Binds city entries into list rows, writing each item's name into the city_name text view when
 * BaseQuickAdapter binds the row.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.CityListsBean;

import java.util.List;

public class CityListsAdapter extends BaseQuickAdapter<CityListsBean.DataBean, BaseViewHolder> {
    private int position;

    public CityListsAdapter(int layoutResId, @Nullable List<CityListsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityListsBean.DataBean item) {
        // Overwritten on each bind and holds only the last bound row's layout position.
        position = helper.getLayoutPosition();
        // A null name is shown as the text "null" because of the empty-string concatenation.
        helper.setText(R.id.city_name, item.getName()+"");
    }
}
