/*
 * Binds UseCardResult entries into card-usage rows, putting a fixed label before the order time,
 * start name, end name and order number.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.UseCardResult

class CardDetailAdapter : BaseQuickAdapter<UseCardResult, BaseViewHolder>(R.layout.item_card_use) {

    override fun convert(holder: BaseViewHolder, item: UseCardResult) {
        // Values go straight into string templates, so a null field would show as the text "null".
        holder.setText(R.id.item_card_use_time, "下单时间: ${item.order_time}")
            .setText(R.id.item_card_use_start, "起点名称: ${item.start_name}")
            .setText(R.id.item_card_use_end, "终点名称: ${item.end_name}")
            .setText(R.id.item_card_use_code, "订单编号: ${item.billno}")
    }
}
