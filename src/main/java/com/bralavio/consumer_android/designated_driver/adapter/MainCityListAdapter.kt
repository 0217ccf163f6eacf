/*
 * Writes each city's name into item_city_name; the adapter keeps no selection state and leaves
 * click handling to whoever attaches a listener.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfoItem

/**
 * 城市列表适配器
 */
class MainCityListAdapter :
    BaseQuickAdapter<DataCityListInfoItem, BaseViewHolder>(R.layout.item_main_city_list) {

    override fun convert(holder: BaseViewHolder, item: DataCityListInfoItem) {
        holder.setText(R.id.item_city_name, item.name)
    }
}
