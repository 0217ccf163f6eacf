/*
 * Binds each inspection coupon to one row of the coupon list layout. Every shown value comes from
 * the item's coupon_mode.details: discount amount, name, minimum spend and end date.
 */
package com.bralavio.consumer_android.inspect_car.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.inspect_car.bean.DataInspectCouponListInfo

class InspectCanListAdapter : BaseQuickAdapter<DataInspectCouponListInfo, BaseViewHolder>(R.layout.item_inspect_coupon_list_layout) {
    override fun convert(helper: BaseViewHolder, item: DataInspectCouponListInfo) {
        // Values are joined with fixed text around them, so a sub_price of 20 shows as ¥20.
        helper.getView<TextView>(R.id.my_money).setText("¥" + item.coupon_mode.details.sub_price)
        helper.setText(R.id.my_coupon_name, item.coupon_mode.details.name)
        helper.setText(R.id.my_man_jian, "满" + item.coupon_mode.details.full_price + "元可用")
        helper.setText(R.id.my_term, "有效期至: " + item.coupon_mode.details.use_end_time.Ymd)

    }


}
