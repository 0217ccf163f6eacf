/*
 * Fills the order-amount dialog with a fare breakdown. Values come in through the constructor,
 * mostly as numeric strings, and are only written out in onBind, when DialogX binds the layout
 * given to the superclass. Optional rows are shown only when their amount is positive; otherwise
 * both the title and the value are set to GONE. These rows are wait-free, add, limited-time offer,
 * coupon, card, Alipay, return trip and sleet. Base fare, time, distance, waiting, far-area,
 * daijiao, consumer offer and the later rows get text on every bind. The cancel button closes the
 * dialog through the activity's stored amountDialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.view.View
import android.widget.TextView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Stores every value exactly as given and does no work until onBind runs. The coupon is the only
 * amount typed as a Double; all others stay strings until parsed or shown.
 */
class OrderListDetailsActivityShowAmountDialogClosure internal constructor(
    private val isTriple: String,
    private val allAmount: String,//总额
    private val startingAmount: String,//起步价
    private val payWaitFreeNum: String,
    private val payAddNum: String,
    private val limitedTimeOfferAmount: String,//限时特惠
    private val discountCouponAmount: Double,//优惠券
    private val cardAmount: String,
    private val aliConpou: String,//支付宝优惠
    private val returnTripFee: String,//返程费
    private val sleetFee: String,
    private val durationAmount: String,//时长费
    private val distanceAmount: String,//里程费
    private val waitAmount: String,//等候费
    private val farAreaAmount: String,//远区域
    private val daijiaoAmount: String,//代叫费
    private val consumerOffer: String,//顾客出价
    private val additionalServicesAmount: String,//增值服务
    private val advancePaymentAmount: String,//预付款
    private val preferentialAmount: String,//已优惠
    private val payChannel: String,//支付渠道

    private val activity: OrderListDetailsActivity
) : OnBindView<CustomDialog>(
    R.layout.dialog_order_details_amount
) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        if (v != null) {
            val allAmountTv = v.findViewById<TextView>(R.id.all_amount)


            // isTriple is a payment multiplier; a positive value means the order is free
            if (!ToolsUtils.isNullString(isTriple) && isTriple.toDouble()>0){
                allAmountTv.text = "当前订单为" + isTriple + "倍支付免单"
            }else{
                allAmountTv.text = "¥ $allAmount"
            }

            v.findViewById<TextView>(R.id.starting_price_amount).text = "¥ $startingAmount"

            val limitedTimeOfferLayout = v.findViewById<TextView>(R.id.limited_time_offer_title)
            val limitedTimeOfferTv = v.findViewById<TextView>(R.id.limited_time_offer_amount)
            val payDiscountCouponLayout = v.findViewById<TextView>(R.id.pay_discount_coupon_title)


            val payDiscountCartLayout =
                v.findViewById<TextView>(R.id.pay_discount_card_amount_title)
            val payDiscountCouponTv = v.findViewById<TextView>(R.id.pay_discount_coupon_amount)


            val payDiscountCartTv = v.findViewById<TextView>(R.id.pay_discount_card_amount)

            val payDiscountAliLayout = v.findViewById<TextView>(R.id.pay_discount_ali_amount_title)
            val payDiscountDaijiaoTv = v.findViewById<TextView>(R.id.pay_discount_daijiao_amount)

            val payDiscountAliLayoutTv = v.findViewById<TextView>(R.id.pay_discount_ali_amount)

            val pay_add_amount = v.findViewById<TextView>(R.id.pay_add_amount)


            val pay_wait_free_amount_title = v.findViewById<TextView>(R.id.pay_wait_free_amount_title)
            val pay_add_amount_title = v.findViewById<TextView>(R.id.pay_add_amount_title)
            val pay_wait_free_amount = v.findViewById<TextView>(R.id.pay_wait_free_amount)


            // Hidden rows use GONE, not INVISIBLE, so they take no space in the layout. Here "0"
            // hides the row, while "2" shows "2" with no currency sign.
            if (payWaitFreeNum.toDouble() > 0) {
                pay_wait_free_amount.visibility = View.VISIBLE
                pay_wait_free_amount_title.visibility = View.VISIBLE
                pay_wait_free_amount.text = payWaitFreeNum
            } else {
                pay_wait_free_amount.visibility = View.GONE
                pay_wait_free_amount_title.visibility = View.GONE
            }

            if (payAddNum.toDouble() > 0) {
                pay_add_amount.visibility = View.VISIBLE
                pay_add_amount_title.visibility = View.VISIBLE
                pay_add_amount.text = payAddNum
            } else {
                pay_add_amount.visibility = View.GONE
                pay_add_amount_title.visibility = View.GONE
            }

            if (ToolsUtils.isNullString(limitedTimeOfferAmount) || limitedTimeOfferAmount.toDouble() <= 0) {
                limitedTimeOfferTv.visibility = View.GONE
                limitedTimeOfferLayout.visibility = View.GONE
            } else {
                limitedTimeOfferLayout.visibility = View.VISIBLE
                limitedTimeOfferTv.visibility = View.VISIBLE
                limitedTimeOfferTv.text = "¥ $limitedTimeOfferAmount"
            }
            // discountCouponAmount is already a Double, so no parsing is needed. Its text uses
            // Double's string form; for example, 5.0 shows as "¥ 5.0".
            if (discountCouponAmount <= 0) {
                payDiscountCouponLayout.visibility = View.GONE
                payDiscountCouponTv.visibility = View.GONE
            } else {
                payDiscountCouponLayout.visibility = View.VISIBLE
                payDiscountCouponTv.visibility = View.VISIBLE
                payDiscountCouponTv.text = "¥ $discountCouponAmount"
            }

            if (cardAmount.toDouble() <= 0) {
                payDiscountCartLayout.visibility = View.GONE
                payDiscountCartTv.visibility = View.GONE
            } else {
                payDiscountCartLayout.visibility = View.VISIBLE
                payDiscountCartTv.visibility = View.VISIBLE
                payDiscountCartTv.text = "¥$cardAmount"
            }


            if (aliConpou.toDouble() <= 0) {
                payDiscountAliLayout.visibility = View.GONE
                payDiscountAliLayoutTv.visibility = View.GONE
            } else {
                payDiscountAliLayout.visibility = View.VISIBLE
                payDiscountAliLayoutTv.visibility = View.VISIBLE
                payDiscountAliLayoutTv.text = "¥$aliConpou"
            }

            // The return-trip and sleet rows look up their views by id on each use instead of
            // holding them in locals. Both follow the same positive-only visibility rule as the
            // rows above.
            if (returnTripFee.toDouble() > 0) {
                v.findViewById<TextView>(R.id.dialog_return_trip_fee).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.dialog_return_trip_fee_title).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.dialog_return_trip_fee).text = "¥ $returnTripFee"
            } else {
                v.findViewById<TextView>(R.id.dialog_return_trip_fee).visibility = View.GONE
                v.findViewById<TextView>(R.id.dialog_return_trip_fee_title).visibility = View.GONE
            }

            if (sleetFee.toDouble() > 0) {
                v.findViewById<TextView>(R.id.dialog_sleet_fee).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.dialog_sleet_fee_title).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.dialog_sleet_fee).text = "¥ $sleetFee"
            } else {
                v.findViewById<TextView>(R.id.dialog_sleet_fee).visibility = View.GONE
                v.findViewById<TextView>(R.id.dialog_sleet_fee_title).visibility = View.GONE
            }


            // These rows never change visibility and always get the "¥ " prefix, so a zero amount
            // still appears; for example, "0" shows "¥ 0".
            v.findViewById<TextView>(R.id.dialog_duration_amount).text = "¥ $durationAmount"
            v.findViewById<TextView>(R.id.dialog_distance_amount).text = "¥ $distanceAmount"
            v.findViewById<TextView>(R.id.dialog_wait_amount).text = "¥ $waitAmount"
            v.findViewById<TextView>(R.id.dialog_far_area_amount).text = "¥ $farAreaAmount"
            v.findViewById<TextView>(R.id.pay_discount_daijiao_amount).text = "¥ $daijiaoAmount"
            v.findViewById<TextView>(R.id.dialog_consumer_offer).text = "¥ $consumerOffer"
            // Dismisses through the activity's amountDialog field rather than the dialog argument.
            // If that field is null, the safe call makes the click do nothing.
            v.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                activity.amountDialog?.dismiss()
            }
            v.findViewById<TextView>(R.id.additional_services_amount).text =
                "¥ $additionalServicesAmount"
            v.findViewById<TextView>(R.id.advance_payment_amount).text =
                "¥ $advancePaymentAmount"
            v.findViewById<TextView>(R.id.dialog_preferential_amount).text =
                "¥ $preferentialAmount"
            // The payment channel is written as given, with no currency prefix.
            v.findViewById<TextView>(R.id.pay_channel).text =
                payChannel

        }
    }

}
