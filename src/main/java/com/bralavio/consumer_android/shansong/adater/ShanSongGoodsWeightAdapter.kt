/*
 * Draws each goods type as a pill and highlights the row whose adapter position equals the stored
 * selection; -1 highlights none.
 */
package com.bralavio.consumer_android.shansong.adater

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.shansong.json.ShanSongGoodsData

/**
 * ShanSong goods types, single choice; position -1 means nothing is selected.
 */
class ShanSongGoodsWeightAdapter : BaseQuickAdapter<ShanSongGoodsData, BaseViewHolder>(R.layout.item_goods_info) {
    private var selected = -1
    val position get() = selected

    /**
     * Only stores the index; rows take the new look when they are next bound, such as after
     * notifyDataSetChanged.
     */
    fun setPosition(position: Int) {
        selected = position
    }

    override fun convert(holder: BaseViewHolder, item: ShanSongGoodsData) {
        val view = holder.getView<TextView>(R.id.item_title)
        // The chosen row gets the gradient background with white text; every other row gets the
        // outlined background with grey text.
        if (position == holder.adapterPosition) {
            view.setBackgroundResource(R.drawable.gradients_50)
            view.setTextColor(Color.parseColor("#ffffff"))
        } else {
            view.setBackgroundResource(R.drawable.ed_dian_shape50)
            view.setTextColor(Color.parseColor("#555555"))
        }
        view.text = item.name
    }
}
