/*
 * Fills search result rows with a city title, an address line and an icon.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataSearchCityItem

class SearchAddressAdapter : BaseQuickAdapter<DataSearchCityItem,BaseViewHolder>(R.layout.item_search)
{
    /**
     * "1" switches every row to the history icon; any other value uses the address icon.
     */
    var type = "0"
    override fun convert(holder: BaseViewHolder, item: DataSearchCityItem) {
        holder.setText(R.id.item_search_city,item.city_title)
        // Both a real null and the text "null" give an empty line, so a recycled row never keeps
        // an old address.
        if (item.city_content != "null" && item.city_content != null) {
            holder.setText(R.id.item_search_city_address,item.city_content)
        } else {
            holder.setText(R.id.item_search_city_address,"")
        }
        if (type == "1") {
            holder.setImageResource(R.id.item_ico,R.mipmap.address_his)
        } else {
            holder.setImageResource(R.id.item_ico,R.mipmap.address_address)

        }
    }
}
