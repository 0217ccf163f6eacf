/*
 * Binds each coupon mode that can be sent with an inspection to one row. Price, name, minimum
 * spend and end date are read directly from the item rather than through a nested details object.
 */
package com.bralavio.consumer_android.inspect_car.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.inspect_car.bean.DataCanInspectionSendCouponModeInfo

class InspectCanSendCouponAdapter : BaseQuickAdapter<DataCanInspectionSendCouponModeInfo, BaseViewHolder>(R.layout.item_inspect_coupon_can_inspection_send_coupon_mode_layout) {
    override fun convert(helper: BaseViewHolder, item: DataCanInspectionSendCouponModeInfo) {

        helper.getView<TextView>(R.id.my_money).setText("¥" + item.sub_price)
        helper.setText(R.id.my_coupon_name, item.name)
        helper.setText(R.id.my_man_jian, "满" + item.full_price + "元可用")
        // Only the year-month-day form of the end time is shown.
        helper.setText(R.id.my_term, "有效期至: " + item.use_end_time.Ymd)


    }


}
