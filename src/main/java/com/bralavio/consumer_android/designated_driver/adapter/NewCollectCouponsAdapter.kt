/*
 * Renders one coupon card per item. It splits the discount into integer and fraction views, then
 * writes the name, the spending threshold, the validity period and the daily time window.
 * item.type then picks one of four looks. Because convert runs on every bind of a recycled row,
 * each type branch overwrites the visibility, backgrounds and colors that an earlier item may have
 * set.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataNewCouponsInfo

/**
 说明: 领取优惠券适配器
 */
class NewCollectCouponsAdapter : BaseQuickAdapter<DataNewCouponsInfo, BaseViewHolder>(R.layout.item_my_coupon_layout) {
    override fun convert(helper: BaseViewHolder, item: DataNewCouponsInfo) {
        val sub_price = helper.getView<TextView>(R.id.my_money)
        val sub_price1 = helper.getView<TextView>(R.id.my_money1)
        val right_layout = helper.getView<ConstraintLayout>(R.id.right_layout)
        val left_layout = helper.getView<RelativeLayout>(R.id.my_money_ll)
        val guoqi_iv = helper.getView<ImageView>(R.id.coupon_img)
        val img9_cou = helper.getView<ImageView>(R.id.img9_cou)
        val coupon_name = helper.getView<TextView>(R.id.my_coupon_name)
        val man_jian_tv = helper.getView<TextView>(R.id.my_man_jian)
        val yuan_tv = helper.getView<TextView>(R.id.my_money_yuan)
        val term_tv = helper.getView<TextView>(R.id.my_term)
        val top_tv = helper.getView<TextView>(R.id.cou_use_time)
        // Every ".00" is removed before splitting on the decimal point. For example, "10.00"
        // becomes "10", which gives a single part, so the fraction view is hidden. "10.50" splits
        // into "10" and ".50", and both views are shown.
        val coupon_price = item.sub_price.replace(".00", "")
        val price_ns = coupon_price.split(".")
        if (price_ns.size == 2) {
            sub_price.text = price_ns[0]
            sub_price1.text = "." + price_ns[1]
            sub_price1.visibility = View.VISIBLE
        } else {
            sub_price.text = coupon_price
            sub_price1.visibility = View.GONE
        }
        coupon_name.text = item.name
        man_jian_tv.text = "满" + item.full_price + "元可用"
        // A use_type of "1" counts validity in days after claiming. Any other value shows calendar
        // dates, and only the end date appears when start_time is empty.
        if (item.use_type == "1") {
            term_tv.text = "领取后" + item.use_days + "日内有效"
        } else {
            if(TextUtils.isEmpty(item.start_time)){
                term_tv.text = "有效期至: ${item.end_time}"
            }else{
                term_tv.text = "有效期: ${item.start_time} ~ ${item.end_time}"
            }
        }
        // An empty daily start_time means the coupon is usable all day. Otherwise both times must
        // be at least four characters long, or substring throws. For example, "0830" and "2200"
        // produce "08:30-22:00可用". Only start_time is checked for emptiness, so end_time must
        // already be valid.
        if(TextUtils.isEmpty(item.time_synchronization.start_time)){
            top_tv.text = "全天可用"
        }else{
            val start_time = item.time_synchronization.start_time.substring(0,2) + ":" + item.time_synchronization.start_time.substring(2,4)
            val end_time = item.time_synchronization.end_time.substring(0,2) + ":" + item.time_synchronization.end_time.substring(2,4)
            top_tv.text = "$start_time-$end_time" + "可用"
        }
        val receive = helper.getView<TextView>(R.id.receive_tv)
        // Type 1 is the claimable look: the claim button is visible with white text, the stamp
        // image is hidden, and the backgrounds and text colors are the active ones. Every branch
        // sets the visibility of both the button and the stamp, all four backgrounds and all five
        // text colors, which is what keeps recycled cards consistent.
        if (item.type == 1) {
            receive.visibility = View.VISIBLE
            guoqi_iv.visibility = View.GONE
            receive.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            receive.setBackgroundResource(R.drawable.theme_button)
            receive.text = "领取"
            left_layout.setBackgroundResource(R.mipmap.coupon_left_no_use)

            right_layout.setBackgroundResource(R.mipmap.coupon_right_no_use)
            img9_cou.setBackgroundResource(R.mipmap.coupon9_no_use)
            top_tv.setBackgroundResource(R.mipmap.coupon_top_no_use)

            sub_price.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            sub_price1.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            coupon_name.setTextColor(ContextCompat.getColor(context, R.color.text_color_303030))
            man_jian_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            yuan_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
        } else if (item.type == 2) {

            // Type 2 uses the same active backgrounds and colors as type 1, but hides both the
            // claim button and the stamp.
            receive.visibility = View.GONE
            guoqi_iv.visibility = View.GONE
            receive.visibility = View.GONE
            left_layout.setBackgroundResource(R.mipmap.coupon_left_no_use)
            right_layout.setBackgroundResource(R.mipmap.coupon_right_no_use)
            img9_cou.setBackgroundResource(R.mipmap.coupon9_no_use)

            receive.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            top_tv.setBackgroundResource(R.mipmap.coupon_top_no_use)

            sub_price.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            sub_price1.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            coupon_name.setTextColor(ContextCompat.getColor(context, R.color.text_color_303030))
            man_jian_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            yuan_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_1774FF))
            receive.setBackgroundResource(R.drawable.theme_button)

        } else if (item.type == 4) {

            // Type 4 hides the button and shows the coupon_out_time stamp over the gray
            // backgrounds and gray text.
            receive.visibility = View.GONE
            guoqi_iv.visibility = View.VISIBLE
            guoqi_iv.setImageResource(R.mipmap.coupon_out_time)

            left_layout.setBackgroundResource(R.mipmap.coupon_left_use)
            right_layout.setBackgroundResource(R.mipmap.coupon_right_use)
            img9_cou.setBackgroundResource(R.mipmap.coupon9_use)
            top_tv.setBackgroundResource(R.mipmap.coupon_top_use)

            sub_price.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            sub_price1.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            coupon_name.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            man_jian_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            yuan_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
        } else {

            // Every type other than 1, 2 and 4 lands here. It shows the coupon_used stamp with the
            // same gray styling as type 4.
            receive.visibility = View.GONE
            guoqi_iv.visibility = View.VISIBLE
            guoqi_iv.setImageResource(R.mipmap.coupon_used)

            left_layout.setBackgroundResource(R.mipmap.coupon_left_use)
            right_layout.setBackgroundResource(R.mipmap.coupon_right_use)
            img9_cou.setBackgroundResource(R.mipmap.coupon9_use)

            top_tv.setBackgroundResource(R.mipmap.coupon_top_use)

            sub_price.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            sub_price1.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            coupon_name.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            man_jian_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
            yuan_tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_DFDEDE))
        }
    }
}
