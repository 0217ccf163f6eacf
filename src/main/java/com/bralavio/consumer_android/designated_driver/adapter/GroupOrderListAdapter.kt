/*
 * Shows group orders one per row: the order time's YmdHis, status alias, start name and
 * consumer_phone (in the order_mode view), plus the end name or a fixed placeholder.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.OrderListResult
import com.bralavio.consumer_android.utils.ToolsUtils

/**
 * 集团订单适配器
 */
class GroupOrderListAdapter : BaseQuickAdapter<OrderListResult, BaseViewHolder>(R.layout.item_group_order_list) {

    override fun convert(holder: BaseViewHolder, item: OrderListResult) {
        holder.setText(R.id.order_list_time, item.order_time.YmdHis)
            .setText(R.id.order_list_status, item.status.alias)
            .setText(R.id.order_list_start_address, item.start_name)
            .setText(R.id.order_mode, item.consumer_phone)
        // A missing end_name, as judged by ToolsUtils.isNullString, gets fixed text; the else
        // branch keeps recycled rows from showing an earlier order's destination.
        if (ToolsUtils.isNullString(item.end_name)) {
            holder.setText(R.id.order_list_end_address, "未添加目的地")
        } else {
            holder.setText(R.id.order_list_end_address, item.end_name)
        }
    }
}
