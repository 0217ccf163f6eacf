/*
 * Fills a popup list of orders, one row each, with a running number, start place, order time and
 * status alias. It also registers the join button so the adapter's child-click listener, set by
 * whoever owns the adapter, receives its taps.
 */
package com.bralavio.consumer_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.RelinkBean;

import java.util.List;

public class RelinkPopListAdapter extends BaseQuickAdapter<RelinkBean.DataBean.ResultBean,BaseViewHolder> {
    private List<RelinkBean.DataBean.ResultBean> data;
    private int position;
    public RelinkPopListAdapter(int layoutResId, List<RelinkBean.DataBean.ResultBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RelinkBean.DataBean.ResultBean item) {
        position = helper.getLayoutPosition();

        // The layout position is zero-based, so adding 1 gives a one-based row number; position 0
        // shows "1", position 4 shows "5".
        helper.setText(R.id.r_order_num,position+1+"");
        helper.setText(R.id.r_order_address_start,item.getStart_name()+"");
        helper.setText(R.id.r_order_driver_time,item.getOrder_time().getYmdHis()+"");
        helper.setText(R.id.r_order_status,item.getStatus().getAlias()+"");
        // Without this registration, taps on join_order would not reach the adapter's child-click
        // callback.
        helper.addOnClickListener(R.id.join_order);
        data.size();
    }
}
