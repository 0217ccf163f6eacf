/*
 * Binds DataMainDialogBannerItem pages to a banner view the same way: each page shows the cover
 * image from its URL in banner_img and passes the tapped position to an ItemClick listener.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.content.Context
import android.widget.ImageView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBannerItem
import com.bralavio.consumer_android.utils.ToolsUtils
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerDialogAdapter(context: Context) : BaseBannerAdapter<DataMainDialogBannerItem>() {
    val contexts = context
    /**
     * Because this is lateinit, setItemClickListener must run before any image is tapped, or
     * reading this field throws UninitializedPropertyAccessException.
     */
    private lateinit var itemsClick: ItemClick

    override fun bindData(
        holder: BaseViewHolder<DataMainDialogBannerItem>?,
        data: DataMainDialogBannerItem?,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder!!.findViewById<ImageView>(R.id.banner_img)
        imageView.setOnClickListener {
            itemsClick.itemClick(position)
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
