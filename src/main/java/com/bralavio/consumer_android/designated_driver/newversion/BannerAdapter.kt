/*
 * Binds advertising items to a banner view: each page inflates item_banner_layout, loads the
 * item's cover image URL into banner_img through ToolsUtils.glideImg, and passes taps on to an
 * optional ItemClick listener with the page position. Taps made before a listener is set are
 * ignored.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.content.Context
import android.widget.ImageView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertisingItem
import com.bralavio.consumer_android.utils.ToolsUtils
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerAdapter(context: Context) : BaseBannerAdapter<DataAdvertisingItem>() {
    val contexts = context
    private var itemsClick: ItemClick? = null

    override fun bindData(
        holder: BaseViewHolder<DataAdvertisingItem>?,
        data: DataAdvertisingItem?,
        position: Int,
        pageSize: Int
    ) {
        // A null holder or data here throws, because both are force-unwrapped.
        val imageView = holder!!.findViewById<ImageView>(R.id.banner_img)
        imageView.setOnClickListener {
            // The listener field is read at tap time, so a listener set after binding still gets
            // clicks.
            itemsClick?.itemClick(position)
        }
        ToolsUtils.glideImg(contexts, data!!.cover_img.url, imageView)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner_layout
    }

    fun setItemClickListener(itemClick: ItemClick) {
        itemsClick = itemClick
    }

    interface ItemClick {
        fun itemClick(position: Int)
    }

}
