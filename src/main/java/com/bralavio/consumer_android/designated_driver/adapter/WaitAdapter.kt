/*
 * Binds each WaitBeanItem into an item_wait row that shows its discount_amount as text and a pair
 * of line and circle images. An is_reduction of exactly 1 selects the yes images, and any other
 * value, including 0, selects the no images.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.WaitBeanItem

class WaitAdapter : BaseQuickAdapter<WaitBeanItem, BaseViewHolder>(R.layout.item_wait) {

    override fun convert(holder: BaseViewHolder, item: WaitBeanItem) {

        // discount_amount is joined into the text as it is, so a value of 5 shows "减5元".
        holder.setText(R.id.camp_data_mall_00,"减"+item.discount_amount+"元")

        if (item.is_reduction == 1){
            holder.setImageResource(R.id.wait_line,R.mipmap.wait_line_yes)
            holder.setImageResource(R.id.wait_circle,R.mipmap.wait_ciecle_yes)
        }else{
            holder.setImageResource(R.id.wait_line,R.mipmap.wait_line_no)
            holder.setImageResource(R.id.wait_circle,R.mipmap.wait_ciecle_no)
        }
    }

}
