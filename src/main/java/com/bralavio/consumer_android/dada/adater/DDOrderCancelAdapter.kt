/*
 * Lists cancel reasons as radio rows and marks one as chosen through index. This class only reads
 * index, so a new value shows only after rows are rebound.
 */
package com.bralavio.consumer_android.dada.adater

import android.widget.LinearLayout
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.dada.json.OrderCancelData

class DDOrderCancelAdapter : BaseQuickAdapter<OrderCancelData, BaseViewHolder>(R.layout.item_order_cancel){
    // Position of the selected reason, -1 when nothing is selected
    public var index = -1
    override fun convert(holder: BaseViewHolder, item: OrderCancelData) {
        val layout = holder.getView<LinearLayout>(R.id.item_layout)

        val cancleitem = holder.getView<RadioButton>(R.id.cancle_item_btn)

        cancleitem.text = item.reason

        // Each bind resets both the background and the check state because rows are recycled. With
        // index 2, only position 2 is checked and highlighted.
        if (index == holder.adapterPosition) {
            layout.setBackgroundResource(R.drawable.orage_kuang_shape)
            cancleitem.isChecked = true
        }else{
            layout.setBackgroundResource(R.drawable.white_shape6)
            cancleitem.isChecked = false
        }

    }
}
