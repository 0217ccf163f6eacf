/*
 * Binds each mall order row: the name and status text, a Glide image with rounded corners, a price
 * label built from the points and cash strings, and a status color. BaseQuickAdapter calls convert
 * on every bind of a recycled row, so each of these views is written again each time and no
 * earlier item's state remains.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.Result1

/**
 * 积分商城订单适配器
 */
class MallOrderAdapter : BaseQuickAdapter<Result1, BaseViewHolder>(R.layout.item_mall_order) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Result1) {
        holder.setText(R.id.tv_name,item.integral_goods_name)
              .setText(R.id.tv_state,item.status.alias)

        val tvType = holder.getView<TextView>(R.id.tv_type)

        //图片
        Glide.with(context)
            .load(item.img.url)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
            .into(holder.getView<ImageView>(R.id.iv_icon))

        if(item.amount.toDouble() > 0 && item.need_integral.toDouble() > 0) {
            tvType.text = item.need_integral + "积分+" + item.amount + "元"
        }else if(item.need_integral.toDouble() <=0 ){
            tvType.text = item.amount +"元"
        }else{
            tvType.text = item.need_integral + "积分"
        }



        // Only an alias that is exactly 待发货 or 已发货 gets the theme color. The else branch resets
        // every other status to gray, so a recycled row does not keep the highlight.
        if(item.status.alias == "待发货" || item.status.alias == "已发货"){
            holder.getView<TextView>(R.id.tv_state)
                .setTextColor(ContextCompat.getColor(context, R.color.theme_color))
        }else{
            holder.getView<TextView>(R.id.tv_state)
                .setTextColor(ContextCompat.getColor(context, R.color.background_606060))
        }



    }

}
