/*
 * Shows driver-count choices and highlights the row whose adapter position equals the position
 * field.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R

class MainNeedDriverNumAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_main_partner_mode) {
    /**
     * -1 matches no row, so nothing is highlighted. The caller sets this value and must notify the
     * adapter for the highlight to move.
     */
    var position = -1
    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<TextView>(R.id.item_main_partner_txt)
        if (holder.adapterPosition == position) {
            tv.setBackgroundResource(R.drawable.shape_new_main_mode_select_bg)
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_1A7DFF))
        } else {
            tv.setBackgroundResource(R.color.white)
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_uu_details_bg))
        }
        // The item string is shown with a suffix, so "2" becomes "2名司机".
        tv.text = "${item}名司机"
    }
}
