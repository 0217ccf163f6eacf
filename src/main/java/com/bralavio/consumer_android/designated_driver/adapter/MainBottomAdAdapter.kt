/*
 * Shows each advertising item as an image loaded by Glide from the cover image url.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertisingItem

class MainBottomAdAdapter : BaseQuickAdapter<DataAdvertisingItem, BaseViewHolder>(R.layout.item_main_bottom_ad_img) {

    override fun convert(holder: BaseViewHolder, item: DataAdvertisingItem) {
        var img=holder.getView<ImageView>(R.id.item_main_bottom_img)
        // Loading into the same ImageView makes Glide cancel any earlier request for that view, so
        // a recycled row does not get the previous ad's image.
        Glide.with(context)
            .load(item.cover_img.url)
            .into(img)
    }
}
