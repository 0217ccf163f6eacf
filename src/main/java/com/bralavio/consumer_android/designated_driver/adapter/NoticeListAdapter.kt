/*
 * Shows each notice's title and time and, when keywords exist, a content line; visibility is set
 * in both branches so recycled rows stay correct.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataNoticeItem
import com.bralavio.consumer_android.utils.ToolsUtils

/**
 * 通知列表适配器
 */
class NoticeListAdapter :BaseQuickAdapter<DataNoticeItem, BaseViewHolder> (R.layout.item_notice_list) {

    override fun convert(holder: BaseViewHolder, item: DataNoticeItem) {
        // time is asserted non-null, so a notice without a time throws a NullPointerException
        // during binding.
        holder.setText(R.id.item_notice_title, item.title)
            .setText(R.id.item_notice_time, item.time!!.Ymd)

        val keywords = holder.getView<TextView>(R.id.item_notice_content)
        // The content view is hidden whenever ToolsUtils.isNullString reports the keywords as
        // empty.
        if(ToolsUtils.isNullString(item.keywords)){
            keywords.visibility = View.GONE
        }else {
            keywords.visibility = View.VISIBLE
            keywords.text = item.keywords
        }
    }

}
