/*
 * Binds CardListResult entries into card rows showing the card name, limit_num as a yen-prefixed
 * figure, and a validity span.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.CardListResult

class CardListAdapter : BaseQuickAdapter<CardListResult, BaseViewHolder>(R.layout.item_card_list) {

    override fun convert(holder: BaseViewHolder, item: CardListResult) {
        holder.setText(R.id.card_title, item.card_name)
            .setText(R.id.card_balance, "¥ ${item.limit_num}")
            .setText(R.id.card_time, "有效期: ${item.buy_time}至${item.expire_time}")
    }
}
