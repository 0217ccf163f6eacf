/*
 * Lists cancellation reasons as radio rows, with a single selected position held in the adapter
 * and applied during each bind.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.Label

/**
 * 取消订单原因适配器
 */
class OrderCancelAdapter : BaseQuickAdapter<Label, BaseViewHolder>(R.layout.item_order_cancel) {

    //单选框状态
    private var index: Int = -1

    override fun convert(holder: BaseViewHolder, item: Label) {
        val item_layout = holder.getView<LinearLayout>(R.id.item_layout)
        val radioButton = holder.getView<RadioButton>(R.id.cancle_item_btn)
        radioButton.text = item.label

        val tips_msg = holder.getView<TextView>(R.id.tips_msg)
        // Only the row whose adapter position equals index is checked and shows tips_msg. All
        // other rows are explicitly unchecked, so a recycled holder does not keep an old check.
        if(index == holder.adapterPosition){
            tips_msg.visibility = View.VISIBLE
            radioButton.isChecked = true
        }else {
            tips_msg.visibility = View.GONE
            radioButton.isChecked = false
        }
    }

    /**
     * This only stores the position. Rows change only when they are bound again, so the caller
     * must notify the adapter after calling it.
     */
    fun setIndex(index:Int){
        this.index = index
    }

}
