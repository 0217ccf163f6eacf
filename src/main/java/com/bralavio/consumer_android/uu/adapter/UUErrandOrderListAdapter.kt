/*
 * Fills one errand-order row per UUResult with its time, status alias and start address, then
 * picks the end-address text.
 */
package com.bralavio.consumer_android.uu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.uu.json.UUResult

class UUErrandOrderListAdapter : BaseQuickAdapter<UUResult, BaseViewHolder>(R.layout.item_errand_order_list) {

    override fun convert(holder: BaseViewHolder, item: UUResult) {
        // The setText calls chain on the same holder, so all three fields are set before the
        // end-address branch.
        holder.setText(R.id.order_list_time, item.time.YmdHis)
            .setText(R.id.order_list_status, item.state.alias)
            .setText(R.id.order_list_start_address,item.from_address)
        // When ToolsUtils.isNullString flags to_address, a fixed label is shown instead of the
        // address.
        if (ToolsUtils.isNullString(item.to_address)){
            holder.setText(R.id.order_list_end_address,"未添加目的地")
        }else{
            holder.setText(R.id.order_list_end_address,item.to_address)
        }
    }
}
