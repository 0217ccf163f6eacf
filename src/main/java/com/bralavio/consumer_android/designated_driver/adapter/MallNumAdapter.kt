/*
 * Shows points history rows with caption, the time's Ymd and the signed points amount, colored by
 * whether it is income.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.Data1

class MallNumAdapter : BaseQuickAdapter<Data1, BaseViewHolder>(R.layout.item_my_integral_detail_item) {
    override fun convert(holder: BaseViewHolder, item: Data1) {
        val title = holder.getView<TextView>(R.id.title)
        val time = holder.getView<TextView>(R.id.time)
        val integer = holder.getView<TextView>(R.id.price)
        title.text = item.caption
        time.text = item.time.Ymd
        integer.text = item.integral
        // The sign decides the color: a value containing "+", such as "+50", uses theme_color as
        // income; any other, such as "-200", is grey as spending.
        if (item.integral.contains("+")) { // 收入
            integer.setTextColor(context.resources.getColor(R.color.theme_color))
        } else {  // 支出
            integer.setTextColor(context.resources.getColor(R.color.text_color_B9B9B9))
        }
    }
}
