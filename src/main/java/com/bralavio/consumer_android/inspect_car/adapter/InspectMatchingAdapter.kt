/*
 * Lists matching orders, with one row each showing the order time and the bill number.
 */
package com.bralavio.consumer_android.inspect_car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.inspect_car.bean.DataItemMatching

class InspectMatchingAdapter :
    BaseQuickAdapter<DataItemMatching, BaseViewHolder>(R.layout.item_matching_order) {
    //设置点击哪个item的id才会触发点击事件
    init {
        // Only the cancel button is registered for child clicks, so taps on it reach the adapter's
        // child click listener.
        addChildClickViewIds(R.id.item_cancel_order)
    }
    override fun convert(holder: BaseViewHolder, item: DataItemMatching) {
        holder.setText(R.id.start_time, item.order_time.YmdHis).
                setText(R.id.start_position, item.billno)

    }

}
