/*
 * Shows one cancelled points-mall order, looked up by the "id" intent extra. initData reads the
 * extras, wires the back arrow and calls loadMall, which posts the order code, awaits a
 * MallOrderDetailBean and fills the views. The "isBack" extra decides whether the arrow or back
 * key reopens MallListActivity before finishing. The cash and points rows are hidden when their
 * value is zero or less.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.rxLifeScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.bean.MallOrderDetailBean
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.activity_cancel_detaol.*

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class CancelDetailActivity : ParentActivity() {
    /**
     * Holds "1" when closing should first return to MallListActivity.
     */
    private var isBack="0"
    private var integral_order_code=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_detaol)
        initData()
    }
    private fun initData() {
        back.setOnClickListener {
            if ("1"==isBack){
                startActivity(MallListActivity::class.java,null)
                finish()
            }else{
                finish()
            }
        }
        // A missing extra comes back null and toString makes it the text "null", so a missing
        // isBack acts like any value other than "1".
        integral_order_code=intent.getStringExtra("id").toString()
        isBack=intent.getStringExtra("isBack").toString()
        loadMall()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && "1"==isBack){
            startActivity(MallListActivity::class.java,null)
            finish()
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }



    private fun loadMall() {
        showProgress()
        // The first lambda runs on rxLifeScope, tied to this activity's lifecycle; any failure in
        // it goes to the second lambda.
        rxLifeScope.launch({
            val result =
                RxHttp.postForm("integral/getGoodsOrderInfo")
                    .add("integral_order_code",integral_order_code)

                        .toParser(object : ResponseParser<MallOrderDetailBean>() {}).await()
            disProgress()
            Glide.with(this@CancelDetailActivity).load(result.img.url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(20))).into(img)
            name.text=result.integral_goods_name
            time.text=result.end_time.YmdHis
            price.text=result.amount+"元"
            num.text=result.need_integral+"积分"
            price_text.text=result.end_time.YmdHis+"云途已退款到付款账户中, 注意查收。"
            num_text.text=result.end_time.YmdHis+"云途已退款到我的积分中, 注意查收。"
            if (result.amount.toDouble()<=0){
                price_rl.visibility=View.GONE
                price_text.visibility=View.GONE
            }
            if (result.need_integral.toDouble()<=0){
                num_rl.visibility=View.GONE
                num_text.visibility=View.GONE
            }
        }, {
            // The spinner is hidden on failure too, then the error is shown.
            disProgress()
            it.show()
        })

    }

    override fun isUseFullScreenMode(): Boolean  = true
    override fun isUseBlackFontWithStatusBar(): Boolean  = false
}
