/*
 * Fills the order amount breakdown dialog from the values passed to the constructor; every value
 * is a string except discountCouponAmount. onBind looks up each TextView in the bound view and
 * writes the totals and fee lines. Optional items (payWaitFreeNum, payAddNum, limited-time offer,
 * coupon, card, aliConpou, return-trip and sleet fees) show their title and value only when the
 * amount is above zero, and otherwise both are hidden. The close button dismisses the dialog held
 * in the activity's amountDialog field, so the activity must store the dialog there.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.view.View
import android.widget.TextView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class OrderGoingActivityShowAmountDialogClosure(
    val isTriple: String,
        val allAmount: String,
        val startingAmount: String,
        val payWaitFreeNum: String,
        val payAddNum: String,
        val limitedTimeOfferAmount: String,
        val discountCouponAmount: Double,
        val cardAmount: String,
        val aliConpou: String,
        val returnTripFee: String,
        val sleetFee: String,
        val durationAmount: String,
        val distanceAmount: String,
        val waitAmount: String,
        val farAreaAmount: String,
        val daijiaoAmount: String,
        val consumerOffer: String,
        val additionalServicesAmount: String,
        val advancePaymentAmount: String,
        val preferentialAmount: String,
        val payChannel: String,
        val activity: OrderGoingActivity) : OnBindView<CustomDialog>(R.layout.dialog_order_details_amount) {

    override fun onBind(dialog: CustomDialog?, v: View?) {
        // With a null view nothing is bound.
        v?.let {
            var allAmountTv = v.findViewById<TextView>(R.id.all_amount)
            // isTriple is checked with ToolsUtils.isNullString before it is parsed. A positive
            // multiple replaces the total with a free-order message: isTriple "3" gives
            // 当前订单为3倍支付免单. A value of "0", or a failed check, shows the plain total, for example
            // "¥ 88.00". The raw string is used, so "3.0" would show as 3.0倍.
            if (!ToolsUtils.isNullString(isTriple) && isTriple.toDouble()>0){
                allAmountTv.text = "当前订单为${isTriple}倍支付免单"
            }else{
                allAmountTv.text = "¥ $allAmount"
            }
            v.findViewById<TextView>(R.id.start_amount_tv).text = "¥ $startingAmount"

            // These views are looked up once and switched between VISIBLE and GONE below. Each
            // title must change together with its value so that no label is left without its
            // amount.
            var tvOrderDetailsLimitedPriceTitle = v.findViewById<TextView>(R.id.tv_order_details_limited_price_title)
            var tvOrderDetailsLimitedPrice = v.findViewById<TextView>(R.id.tv_order_details_limited_price)

            var llOrderDetailsDisCountTitle = v.findViewById<TextView>(R.id.ll_order_details_discount_title)
            var llOrderDetailsCardTitle =
                    v.findViewById<TextView>(R.id.pay_discount_card_amount_title)
            var llOrderDetailsDisCount =
                    v.findViewById<TextView>(R.id.ll_order_details_discount)
            var llOrderDetailsCard =
                    v.findViewById<TextView>(R.id.pay_discount_card_amount)

            var llOrderDetailsAliCoupon =
                    v.findViewById<TextView>(R.id.pay_discount_ali_amount)
            var llOrderDetailsAliCouponTitle =
                    v.findViewById<TextView>(R.id.pay_discount_ali_amount_title)


            var daijiaodiscountPrice =
                    v.findViewById<TextView>(R.id.ll_order_details_discount_daijiao_amount)
            var payAddAmount =
                    v.findViewById<TextView>(R.id.pay_add_amount)
            var payWaitFreeTitle =
                    v.findViewById<TextView>(R.id.pay_wait_free_amount_title)
            var payAddTitle =
                    v.findViewById<TextView>(R.id.pay_add_amount_title)
            var payWaitFreeAmount =
                    v.findViewById<TextView>(R.id.pay_wait_free_amount)

            //等待金额是否显示
            if (payWaitFreeNum.toDouble()>0){
                // The wait-free and markup amounts are written without the ¥ prefix that most
                // other rows get, and a value of 0 or less hides the row.
                payWaitFreeAmount.visibility = View.VISIBLE
                payWaitFreeTitle.visibility = View.VISIBLE
                payWaitFreeAmount.text = payWaitFreeNum
            }else{
                payWaitFreeAmount.visibility = View.GONE
                payWaitFreeTitle.visibility = View.GONE
            }

            //加价金额是否显示
            if (payAddNum.toDouble()>0){
                payAddAmount.visibility = View.VISIBLE
                payAddTitle.visibility = View.VISIBLE
                payAddAmount.text = payAddNum
            }else{
                payAddAmount.visibility = View.GONE
                payAddTitle.visibility = View.GONE
            }


            if (!ToolsUtils.isNullString(limitedTimeOfferAmount) && limitedTimeOfferAmount.toDouble()>0){
                tvOrderDetailsLimitedPriceTitle.visibility = View.VISIBLE
                tvOrderDetailsLimitedPrice.visibility = View.VISIBLE
                tvOrderDetailsLimitedPrice.text = "¥ $limitedTimeOfferAmount"
            }else{
                tvOrderDetailsLimitedPriceTitle.visibility = View.GONE
                tvOrderDetailsLimitedPrice.visibility = View.GONE
            }
            //优惠券
            if (discountCouponAmount>0){
                llOrderDetailsDisCountTitle.visibility = View.VISIBLE
                llOrderDetailsDisCount.visibility = View.VISIBLE
                // discountCouponAmount is a Double, so the template prints its Double form: 5.0
                // shows as "¥ 5.0" and 12.5 as "¥ 12.5".
                llOrderDetailsDisCount.text = "¥ ${discountCouponAmount}"
            }else{
                llOrderDetailsDisCountTitle.visibility = View.GONE
                llOrderDetailsDisCount.visibility = View.GONE
            }
            //折扣卡优惠
            if (cardAmount.toDouble()>0){
                llOrderDetailsCardTitle.visibility = View.VISIBLE
                llOrderDetailsCard.visibility = View.VISIBLE
                // The card and aliConpou rows use "¥" with no space before the number, unlike the
                // "¥ " rows.
                llOrderDetailsCard.text = "¥${cardAmount}"
            }else{
                llOrderDetailsCardTitle.visibility = View.GONE
                llOrderDetailsCard.visibility = View.GONE
            }
            //支付宝代驾优惠券
            if (aliConpou.toDouble()>0){
                llOrderDetailsAliCouponTitle.visibility = View.VISIBLE
                llOrderDetailsAliCoupon.visibility = View.VISIBLE
                llOrderDetailsAliCoupon.text = "¥${aliConpou}"
            }else{
                llOrderDetailsAliCouponTitle.visibility = View.GONE
                llOrderDetailsAliCoupon.visibility = View.GONE
            }

            //返程费
            if (returnTripFee.toDouble()>0){
                // The return-trip and sleet rows look up their views by id at each use instead of
                // keeping them in variables. They follow the same above-zero rule for showing and
                // hiding.
                v.findViewById<TextView>(R.id.ll_order_details_return_fee_title).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.ll_order_details_return_fee_price).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.ll_order_details_return_fee_price).text = "¥ $returnTripFee"
            }else{
                v.findViewById<TextView>(R.id.ll_order_details_return_fee_title).visibility = View.GONE
                v.findViewById<TextView>(R.id.ll_order_details_return_fee_price).visibility = View.GONE
            }
            //雨雪天气补贴
            if (sleetFee.toDouble()>0){
                v.findViewById<TextView>(R.id.ll_order_details_sleet_fee_title).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.ll_order_details_sleet_fee_price).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.ll_order_details_sleet_fee_price).text = "¥ $sleetFee"
            }else{
                v.findViewById<TextView>(R.id.ll_order_details_sleet_fee_title).visibility = View.GONE
                v.findViewById<TextView>(R.id.ll_order_details_sleet_fee_price).visibility = View.GONE
            }

            // The duration, distance, wait, far-area, daijiaoAmount and consumerOffer lines are
            // always filled, so a zero amount still shows, for example "¥ 0", rather than being
            // hidden.
            v.findViewById<TextView>(R.id.duration_amount_tv).text = "¥ $durationAmount"
            v.findViewById<TextView>(R.id.distance_amount_tv).text = "¥ $distanceAmount"
            v.findViewById<TextView>(R.id.tv_order_details_discount_wait_price).text =
                    "¥ $waitAmount"

            v.findViewById<TextView>(R.id.far_area_price).text = "¥ $farAreaAmount"
            daijiaodiscountPrice.text = "¥ $daijiaoAmount"

            v.findViewById<TextView>(R.id.consumerPrice).text = "¥ $consumerOffer"

            v.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                // The button closes the dialog stored in activity.amountDialog, not the dialog
                // passed to onBind. If that field is null, the click does nothing.
                if (activity.amountDialog != null){
                    activity.amountDialog?.dismiss()
                }
            }
            // The additional-service, advance-payment and preferential amounts are also always
            // shown with the "¥ " prefix.
            v.findViewById<TextView>(R.id.additionalPrice).text = "¥ $additionalServicesAmount"
            v.findViewById<TextView>(R.id.adVancePaymentPrice).text = "¥ $advancePaymentAmount"

            v.findViewById<TextView>(R.id.preferentialPrice).text = "¥ $preferentialAmount"   // "优惠共计: "
            // payChannel is shown as given, with no currency prefix.
            v.findViewById<TextView>(R.id.pay_channel).text = payChannel

        }
    }
}
