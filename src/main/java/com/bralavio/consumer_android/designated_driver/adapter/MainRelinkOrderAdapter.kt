/*
 * Shows orders that can be resumed: the start name highlighted inside a sentence, the order time
 * and the status alias.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.RelinkResult

class MainRelinkOrderAdapter : BaseQuickAdapter<RelinkResult, BaseViewHolder>(R.layout.item_main_relink_dialog) {
    override fun convert(holder: BaseViewHolder, item: RelinkResult) {
        // start_name is placed inside a font tag and parsed with fromHtml in legacy mode, so only
        // the start name is colored.
        holder.setText(R.id.order_start_address,
            HtmlCompat.fromHtml("订单从 <font color =\"#0076FF\">${item.start_name}</font> 出发",HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setText(R.id.order_start_time, "开始时间：${item.order_time.YmdHis}")
            .setText(R.id.order_status, "服务状态：${item.status.alias}")
        // Registers main_relink_going so taps on it reach the item-child click listener.
        addChildClickViewIds(R.id.main_relink_going)
    }
}
