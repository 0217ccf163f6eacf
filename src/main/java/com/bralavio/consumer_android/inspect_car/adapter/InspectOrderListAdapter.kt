/*
 * Renders inspection orders as rows showing order time, status alias and start address, with each
 * setText returning the holder so the calls chain.
 */
package com.bralavio.consumer_android.inspect_car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.OrderListResult

class InspectOrderListAdapter : BaseQuickAdapter<OrderListResult, BaseViewHolder>(R.layout.item_inspect_order_list){
    override fun convert(holder: BaseViewHolder, item: OrderListResult) {
        // The time uses the full ymdHis form, not only the date.
        holder.setText(R.id.inspect_order_list_time,item.order_time.YmdHis)
            .setText(R.id.inspect_order_list_status,item.status.alias)
            .setText(R.id.inspect_order_list_start_address,item.start_name   )
    }

}
