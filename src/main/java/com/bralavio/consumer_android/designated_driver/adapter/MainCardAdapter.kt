/*
 * Shows each card's name and price in a row.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.CardResult

class MainCardAdapter : BaseQuickAdapter<CardResult, BaseViewHolder>(R.layout.item_main_card) {
    override fun convert(holder: BaseViewHolder, item: CardResult) {
        holder.setText(R.id.item_card_title,item.name)
            .setText(R.id.item_card_price,item.price)
    }
}
