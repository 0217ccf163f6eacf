/*
 * Shows errand orders with the same row layout and view ids as the trip history list, filling
 * time, status alias, start and end names.
 */
package com.bralavio.consumer_android.adapter.errand;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.errandbean.ErrandOrderInfo;

public class ErrordOrderAdapter extends BaseQuickAdapter<ErrandOrderInfo.DataBean.ResultBean, BaseViewHolder> {

    public ErrordOrderAdapter() {
        super(R.layout.trip_recor_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ErrandOrderInfo.DataBean.ResultBean item) {
        // Appending "" means a missing value prints as "null" instead of throwing inside setText.
        helper.setText(R.id.trip_recor_time,item.getOrder_time().getYmdHis()+"");
        helper.setText(R.id.trip_recor_status,item.getStatus().getAlias()+"");
        helper.setText(R.id.start_address_trip,item.getStart_name()+"");
        helper.setText(R.id.end_address_trip,item.getEnd_name() + "");
    }
}
