/*
 * Draws one helper slot in item_team_item, where isTrue chooses both the image and the label: the
 * filled image with a success label, or the empty image with a waiting label.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.TeamItemBean

class TeamItemAdapter : BaseQuickAdapter<TeamItemBean, BaseViewHolder>(R.layout.item_team_item) {

    override fun convert(holder: BaseViewHolder, item: TeamItemBean) {

        if (item.isTrue){
            holder.setBackgroundResource(R.id.team_item_img, R.mipmap.team_detail_item_y)
            holder.setText(R.id.team_item_text,"助力成功")
        }else{
            holder.setBackgroundResource(R.id.team_item_img, R.mipmap.team_detail_item_n)
            holder.setText(R.id.team_item_text,"待助力")
        }

    }

}
