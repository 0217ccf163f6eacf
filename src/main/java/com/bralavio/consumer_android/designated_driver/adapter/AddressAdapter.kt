/*
 * Binds ResultAddress entries into rows showing name, phone and address. The default address gets
 * a filled icon and theme color, and the selected entry gets an outlined background. Taps on
 * delete, edit and default_ll go to the adapter's child click listener for the host to handle.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.ResultAddress

class AddressAdapter : BaseQuickAdapter<ResultAddress, BaseViewHolder>(R.layout.item_address) {

    init {
        // Registering these ids sends taps on them to the child click listener instead of the row
        // click.
        addChildClickViewIds(R.id.delete, R.id.edit, R.id.default_ll)
    }

    override fun convert(holder: BaseViewHolder, item: ResultAddress) {
        holder
            .setText(R.id.name, item.name)
            .setText(R.id.phone, item.phone)
            .setText(R.id.address, item.address.replace("_", ""))
        // is_default is a string flag: only exactly "1" counts as default, and any other value,
        // including null, gets the unset style.
        if ("1" == item.is_default) {
            holder.getView<ImageView>(R.id.default_img).setImageResource(R.mipmap.fang_yes)
            holder.getView<TextView>(R.id.default_text).setTextColor(ContextCompat.getColor(context,R.color.theme_color))
        } else {
            holder.getView<ImageView>(R.id.default_img).setImageResource(R.mipmap.fang_no)
            holder.getView<TextView>(R.id.default_text).setTextColor(ContextCompat.getColor(context,R.color.background_606060))
        }
        // Both branches set a background, so a recycled view never keeps an earlier row's
        // selection outline.
        if (item.isSelete){
            holder.getView<RelativeLayout>(R.id.root).setBackgroundResource(R.drawable.blue_line_10)
        }else{
            holder.getView<RelativeLayout>(R.id.root).setBackgroundResource(R.drawable.white_circle_10)
        }
    }
}
