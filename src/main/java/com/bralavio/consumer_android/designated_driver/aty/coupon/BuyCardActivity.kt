/*
 * Shows the user's current card after posting a form request to "card/getUserCard" in rxLifeScope.
 * If the response's has field is "0", it opens MainCardActivity and finishes. Otherwise it fills
 * the title, start date, usage and days-left views, and keeps the two codes in fields. The click
 * handlers then pass those codes to CardDetailActivity, or open the purchase-notes H5 page, the
 * card record list, or close the screen.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.os.Bundle

import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataCard
import com.renvivex.newcarv3.api.show

import kotlinx.android.synthetic.main.activity_buy_card.*

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class BuyCardActivity : ParentActivity() {

    /**
     * Set from card_details_code only in the success branch; it is sent to CardDetailActivity as
     * "code".
     */
    var code= ""

    var card_code=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_buy_card)

        initData()
    }
     override  fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    /**
     * Called once from onCreate after setContentView, because the synthetic view references need
     * the inflated layout.
     */
    fun initData(){

        // 查询用户卡券
        rxLifeScope.launch ({
            val response = RxHttp.postForm("card/getUserCard")
                .toResponse<DataCard>()
                .await()
            // Progress is dismissed in both the success block and the error block, so it closes
            // however the request ends.
            disProgress()
            // A has value of "0" is treated as having no card, and the user is redirected instead
            // of being shown this screen.
            if (response.has=="0"){
                startActivity(MainCardActivity::class.java,null)
                finish()
            }else {
                code = response.card_details_code
                card_code=response.card_code
                buy_card_title.setText(response.card_name)
                buy_card_time.setText("生效日期: " + response.enable_time)
                // A limit_num of "0" is shown as unlimited. Otherwise usage is shown as
                // used/limit, e.g. used_num "3" and limit_num "10" give "3/10次".
                if (response.limit_num == "0") {
                    buy_card_price.setText("无限")
                } else {
                    buy_card_price.setText(response.used_num + "/" + response.limit_num + "次")
                }
                buy_card_day.setText("剩余" + response.expire + "天到期")
            }

        }, {
            disProgress()
            // Reports the failure through the show() extension from the api package; the views
            // keep their layout defaults.
            it.show()
        })

        // Reads code and card_code at tap time, so it forwards whatever the request has filled in
        // by then.
        buy_card_rl.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("code", code)
            bundle.putString("card_code", card_code)
            startActivity(CardDetailActivity::class.java, bundle)
        }
        card_top.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("h5_url", "couponCard/couponCard")
            bundle.putString("h5_title", "购买须知")
            startActivity(H5Activity::class.java, bundle)
        }
        card_jilu.setOnClickListener {
            startActivity(CardListActivity::class.java,null)
        }
        buy_card_back.setOnClickListener {
            finish()
        }

    }

}
