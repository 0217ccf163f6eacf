/*
 * openActivity packs the start and end coordinates and a mode index into the intent. initData
 * turns the coordinates back into "lng,lat" strings, fetches the order modes, picks one by that
 * index and then requests the estimate for the trip. The amount, distance and coupon are written
 * into three text views. A failure anywhere in the coroutine hides the progress, shows the error
 * and writes the no-estimate text.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataOrderModeInfo
import com.bralavio.consumer_android.designated_driver.bean.EstimatedPrice
import com.renvivex.newcarv3.api.show
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * 预估价格：起点到终点按所选代驾模式的预估费用
 */
class EstimatePriceActivity : BaseNoTitleActivity() {

    override fun getLayout(): Int = R.layout.activity_estimate_price

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.aty_title).text = "预估价格"
        // Missing extras default to 0.0, so an absent coordinate becomes "0.0,0.0" rather than an
        // error; longitude comes first.
        val start = "${intent.getDoubleExtra("lng", 0.0)},${intent.getDoubleExtra("lat", 0.0)}"
        val end = "${intent.getDoubleExtra("end_lng", 0.0)},${intent.getDoubleExtra("end_lat", 0.0)}"
        showProgress()
        rxLifeScope.launch({
            val modes = RxHttp.postForm("order/orderModeLists").setDomainTonormalIfAbsent()
                .toResponse<DataOrderModeInfo>().await().normal_mode
            // coerceIn clamps the index: with 3 modes, 5 becomes 2 and -1 becomes 0. An empty list
            // gives coerceIn(0, -1), which throws and lands in the error branch.
            val mode = modes[intent.getIntExtra("position", 0).coerceIn(0, modes.size - 1)]
            val price = RxHttp.postForm("order/estimatedPrice")
                .add("order_mode_code", mode.order_mode.order_mode_code)
                .add("start_coordinate", start)
                .add("end_coordinate", end)
                .setDomainTonormalIfAbsent()
                .toResponse<EstimatedPrice>().await()
            disProgress()
            findViewById<TextView>(R.id.estimate_amount).text = "约${price.amount}元"
            // distance arrives as metres in text, so "2500" shows as 2.5; text that is not a
            // number throws into the error branch.
            findViewById<TextView>(R.id.estimate_distance).text = "全程约${price.distance.toDouble() / 1000}公里"
            findViewById<TextView>(R.id.estimate_coupon).text = "优惠券可抵${price.coupon_amount}元"
        }, {
            disProgress()
            it.show()
            findViewById<TextView>(R.id.estimate_amount).text = "暂无预估价格"
        })
    }

    companion object {
        fun openActivity(context: Context, lat: Double, lng: Double, endLat: Double, endLng: Double, position: Int) {
            context.startActivity(
                Intent(context, EstimatePriceActivity::class.java)
                    .putExtra("lat", lat).putExtra("lng", lng)
                    .putExtra("end_lat", endLat).putExtra("end_lng", endLng)
                    .putExtra("position", position)
            )
        }
    }
}
