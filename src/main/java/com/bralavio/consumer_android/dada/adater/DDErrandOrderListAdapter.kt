/*
 * Binds each DDResult to an item_errand_order_list row: its creation time, status alias and two
 * addresses.
 */
package com.bralavio.consumer_android.dada.adater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.dada.json.DDResult
import com.bralavio.consumer_android.utils.ToolsUtils

class DDErrandOrderListAdapter : BaseQuickAdapter<DDResult, BaseViewHolder>(R.layout.item_errand_order_list) {
    override fun convert(holder: BaseViewHolder, item: DDResult) {
        // The start-address view shows receiver_address, and the time view uses the YmdHis form of
        // createTime.
        holder.setText(R.id.order_list_time,item.createTime.YmdHis)
            .setText(R.id.order_list_status,item.statusCode.alias)
            .setText(R.id.order_list_start_address,item.receiver_address)
            // Both branches set the end address, so a recycled row never keeps an earlier item's
            // text.
            if(ToolsUtils.isNullString(item.supplier_address)){
                holder.setText(R.id.order_list_end_address,"未添加目的地")
            }else{
                holder.setText(R.id.order_list_end_address, item.supplier_address)
            }
    }

}
