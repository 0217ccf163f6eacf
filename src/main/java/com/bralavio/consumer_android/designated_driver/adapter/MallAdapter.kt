/*
 * Shows mall goods with name, exchanged count, a price in points, money or both, a struck-through
 * reference price, and an image with rounded top corners.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.Data
import com.bralavio.consumer_android.utils.CornerTransform
import com.bralavio.consumer_android.utils.ToolsUtils

class MallAdapter : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_mall) {
    override fun convert(holder: BaseViewHolder, item: Data) {
        // The exchanged count is virtually_sale plus sale, so "3" and "12" give "已兑15份".
        val i = item.virtually_sale.toInt() + item.sale.toInt()
        holder.setText(R.id.title, item.name).setText(R.id.num, "已兑${i}份")
        val tv_original = holder.getView<TextView>(R.id.price)
        val apply_num = holder.getView<TextView>(R.id.num_del)
        // Three cases: price and need_integral both above 0 show points plus money with y_price
        // struck through; need_integral at or below 0 shows money only with y_price struck
        // through; otherwise points only with y_integral struck through. For example, price 0 and
        // need_integral 500 show "500积分".
        if (item.price.toDouble() > 0 && item.need_integral.toDouble() > 0) {
            tv_original.text = "${item.need_integral}积分+${item.price}元"
            apply_num.text = Html.fromHtml("<s>${item.y_price}元</s>")
        }else if (item.need_integral.toDouble()<=0){
            tv_original.text = "${item.price}元"
            apply_num.text = Html.fromHtml("<s>${item.y_price}元</s>")
        }else{
            tv_original.text = "${item.need_integral}积分"
            apply_num.text = Html.fromHtml("<s>${item.y_integral}积分</s>")
        }
        // 通过RequestOptions扩展功能
        val cornerTransform = CornerTransform(context, ToolsUtils.dip2px(context, 10F).toFloat())
        // 只是绘制左上角和右上角圆角
        cornerTransform.setNeedCorner(true, true, false, false)

        val options: RequestOptions = RequestOptions().transform(cornerTransform)
        // When the url is empty, clearing the view first cancels any pending Glide load for it, so
        // an image from an earlier item cannot replace the placeholder later.
        if (!TextUtils.isEmpty(item.img.url)) {
            Glide.with(context).load(item.img.url)
                .error(R.mipmap.integral_item_bg)
                .apply(options).into(holder.getView<ImageView>(R.id.img))
        } else {
            val img = holder.getView<ImageView>(R.id.img)
            Glide.with(context).clear(img)
            img.setImageResource(R.mipmap.integral_item_bg)
        }
    }
}
