/*
 * Shows trip history rows with order time, status alias, start and end address.
 */
package com.bralavio.consumer_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.TripRecordBean;

public class TripRecordAdapter extends BaseQuickAdapter<TripRecordBean.DataBean.ResultBean, BaseViewHolder> {

    public TripRecordAdapter() {
        // Only the row layout is fixed here; the list is given to the adapter later, because none
        // is passed at construction.
        super(R.layout.trip_recor_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TripRecordBean.DataBean.ResultBean item) {

        // Values go straight to setText with no "" appended, so these getters must return text,
        // not numbers.
        helper.setText(R.id.trip_recor_time,item.getOrder_time().getYmdHis());
        helper.setText(R.id.trip_recor_status,item.getStatus().getAlias());
        helper.setText(R.id.start_address_trip,item.getStart_name());
        helper.setText(R.id.end_address_trip,item.getEnd_name());
    }
}
