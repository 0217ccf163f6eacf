/*
 * Colours the row whose layoutPosition equals position blue (#2B80FF) and every other row dark
 * grey (#333333).
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.graphics.Color
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.PartnerModeX
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 合作模式列表
 */
class MainPartnerModeAdapter : BaseQuickAdapter<PartnerModeX, BaseViewHolder>(R.layout.item_main_partner_mode) {
    /**
     * -1 matches no row, so nothing is blue until the owner sets an index and rebinds.
     */
    var position = -1

    override fun convert(holder: BaseViewHolder, item: PartnerModeX) {
        holder.setText(R.id.item_main_partner_txt, item.name)
            .setTextColor(R.id.item_main_partner_txt, Color.parseColor(if (holder.layoutPosition == position) "#2B80FF" else "#333333"))
    }
}
