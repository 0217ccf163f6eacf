/*
 * Renders DataResult rows as radio buttons labeled with each amount, and checks only the row whose
 * position equals the stored index.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataResult

class AddPriceAdapter: BaseQuickAdapter<DataResult, BaseViewHolder>(R.layout.item_add_price){

    /**
     * -1 matches no adapter position, so no row is checked until setIndex is called.
     */
    private var index = -1

    override fun convert(holder: BaseViewHolder, item: DataResult) {
        holder.getView<RadioButton>(R.id.cancle_item_btn).text = "加价${item.amount}元"
        holder.getView<RadioButton>(R.id.cancle_item_btn).isChecked = index==holder.adapterPosition
    }

    /**
     * Stores the index without notifying the adapter, so bound rows keep their old check state
     * until they are rebound.
     */
    fun setIndex(index:Int){
        this.index = index
    }
}
