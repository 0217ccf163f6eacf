/*
 * Screen where an inspector confirms a car handover for one inspection order. initData reads the
 * order code from the intent extras and wires two buttons. The service button shows a phone dialog
 * with a cached number, or fetches one, caches it and uses a fixed fallback when the reply is
 * empty or the request fails. The confirm button shows progress and submits the order code, then
 * returns to InspectActivity on success or shows the error on failure.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 质检员交接还车页面
 * */
class InspectReturnCarActivity : BaseActivity() {

    /**
     * Stays null if the extra is absent, and is then sent to the submit request as it is.
     */
    private var inspectOrderCode:String ?= null


    override fun getLayout(): Int = R.layout.activity_inspect_return_car

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {

        findViewById<AppCompatTextView>(R.id.aty_title).text = "交接还车"

        intent.extras?.apply {
            inspectOrderCode = getString("inspection_order_code")

        }

        findViewById<LinearLayout>(R.id.return_call_service).setOnClickListener {
            // The cache is checked first, so the network request runs only while no number is
            // stored.
            val service = MMKVUtils.decodeString("service_phone")
            if (ToolsUtils.isNullString(service)){
                rxLifeScope.launch({
                    val params = RxHttp.postForm("mine/getCityPhoneLists")
                    val consumerPhone = params.toParser(object : ResponseParser<String>() {}).await()
                    if (ToolsUtils.isNullString(consumerPhone)){
                        showServicePhoneDialog(this@InspectReturnCarActivity, "55501230000")
                    }else{
                        // Caching the fetched number lets later taps skip the request.
                        MMKVUtils.encode("service_phone", consumerPhone)
                        showServicePhoneDialog(this@InspectReturnCarActivity,consumerPhone)
                    }
                }, {
                    showServicePhoneDialog(this@InspectReturnCarActivity, "55501230000")
                })
            }else{
                showServicePhoneDialog(this@InspectReturnCarActivity, service!!)
            }
        }

        findViewById<Button>(R.id.return_sure_btn).setOnClickListener {
            showProgress("核实确认无误...")
            loadInpectionOrderEndSubmit()
        }
    }

    private fun loadInpectionOrderEndSubmit() {
        rxLifeScope.launch({
            val param = RxHttp.postForm("Inspectionline/inpectionOrderEndSubmit")
                .add("inspection_order_code",inspectOrderCode)
            param.toParser(object : ResponseParser<String>() {}).await()
            // Progress is dismissed on both the success and error paths, pairing with the
            // showProgress call made on the confirm tap.
            disProgress()
            ToastUtils.showShort("订单完成")
            startActivity(InspectActivity::class.java, null)
            // Finishing means pressing back will not reopen this completed handover.
            this@InspectReturnCarActivity.finish()

        }, {
            disProgress()
            it.show()
        })
    }
}
