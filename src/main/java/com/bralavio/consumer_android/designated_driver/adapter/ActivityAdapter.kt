/*
 * Binds each Info item into an item_activity row, showing its title as plain text and its desc as
 * HTML.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.Info

class ActivityAdapter :
    BaseQuickAdapter<Info, BaseViewHolder>(R.layout.item_activity) {

    override fun convert(holder: BaseViewHolder, item: Info) {
        holder.setText(R.id.title, item.title)
        // Legacy mode parses desc as HTML, so markup shows as formatted text rather than raw tags.
        holder.getView<TextView>(R.id.content).text =
            HtmlCompat.fromHtml(item.desc, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
