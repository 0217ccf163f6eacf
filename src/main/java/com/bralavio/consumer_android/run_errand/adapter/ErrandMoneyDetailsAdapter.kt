/*
 * Fills each amount-detail row with the item's title and value exactly as given. No formatting or
 * conversion is applied.
 */
package com.bralavio.consumer_android.run_errand.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.run_errand.bean.DataMoneyDetails

/**
 * 金额明细
 */
class ErrandMoneyDetailsAdapter : BaseQuickAdapter<DataMoneyDetails, BaseViewHolder>(R.layout.item_money_details) {


  override fun convert(holder: BaseViewHolder, item: DataMoneyDetails) {
    holder.setText(R.id.remark_one, item.title)
      .setText(R.id.basics_money, item.value)
  }
}
