/*
 * Fills one order-list row per SSResult: BaseQuickAdapter inflates item_errand_order_list and
 * calls convert for each item, which sets time, status and both addresses.
 */
package com.bralavio.consumer_android.shansong.adater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.shansong.json.SSResult
import com.bralavio.consumer_android.utils.ToolsUtils

class SSErrandOrderListAdapter : BaseQuickAdapter<SSResult, BaseViewHolder>(R.layout.item_errand_order_list) {

    override fun convert(holder: BaseViewHolder, item: SSResult) {
        // Status shows subStatusDesc when ToolsUtils.isNullString is false for it, otherwise
        // orderStatusDesc.
        holder.setText(R.id.order_list_time, item.time.YmdHis)
            .setText(R.id.order_list_status, if (!ToolsUtils.isNullString(item.subStatusDesc)) item.subStatusDesc else item.orderStatusDesc)
            .setText(R.id.order_list_start_address, item.fromAddress)


        // A missing destination shows fixed placeholder text rather than a blank line.
        if (ToolsUtils.isNullString(item.toAddress)) {
            holder.setText(R.id.order_list_end_address, "未添加目的地")
        } else {
            holder.setText(R.id.order_list_end_address, item.toAddress)
        }

    }
}
