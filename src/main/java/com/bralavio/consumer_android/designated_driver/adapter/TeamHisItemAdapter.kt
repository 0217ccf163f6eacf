/*
 * Draws one slot of the history grid. A slot with isTrue set gets the filled image; an empty slot
 * gets the grey image when the parent record's type is "2" and the plain empty image for any other
 * type.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.TeamItemBean

/**
 * type is fixed when TeamHisAdapter creates this adapter for a row.
 */
class TeamHisItemAdapter(var type:String) : BaseQuickAdapter<TeamItemBean, BaseViewHolder>(R.layout.item_his_item) {

    override fun convert(holder: BaseViewHolder, item: TeamItemBean) {

        if (item.isTrue){
            holder.setBackgroundResource(R.id.team_item_img, R.mipmap.team_detail_item_y)
        }else{
            if (type == "2"){
                holder.setBackgroundResource(R.id.team_item_img, R.mipmap.team_his_gray)
            }else{
                holder.setBackgroundResource(R.id.team_item_img, R.mipmap.team_detail_item_n)
            }
        }
    }

}
