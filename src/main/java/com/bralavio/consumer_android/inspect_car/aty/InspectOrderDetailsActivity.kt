/*
 * Shows the details of a completed inspection order. The order code from the launching intent
 * drives one request, and the parsed response fills the refund amount, inspector, order number and
 * completion time views.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.inspect_car.bean.InspectDataOrderDetails
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.activity_inspect_order_details.*
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/*--
  代检订单 详情 界面

  类执行流程
      1. 从外界获取订单号，根据订单号获取代检员信息和订单信息
--*/
class InspectOrderDetailsActivity : BaseActivity(){

    /**
     * Set only from the extras; the request receives it as a parameter instead of reading this
     * field.
     */
    private var inspectionOrderCode: String? = null

    override fun initData() {

        findViewById<AppCompatTextView>(R.id.aty_title).text = "订单详情"

        // 取出数据后
        intent.extras?.let {
            inspectionOrderCode = it.getString("inspection_order_code")

            // Opened only when extras exist; both the success path and the error path of the
            // request close it.
            showProgress("获取订单详情")
            // The !! throws a NullPointerException when the extras lack inspection_order_code, so
            // no request is made in that case.
            loadInspectionOrderDetails(inspectionOrderCode!!)
        }
    }


    /**
     * 获取订单详情
     */
    private fun loadInspectionOrderDetails(inspectionOrderCode: String){
        rxLifeScope.launch({
            // Uses the same endpoint and parameter as the cancel screen, parsed here into
            // InspectDataOrderDetails; await suspends inside rxLifeScope until the reply arrives.
            val dataResponse: InspectDataOrderDetails = RxHttp.postForm("Inspectionline/inspectionOrderDetails")
                .add("inspection_order_code", inspectionOrderCode)
                .toParser(object : ResponseParser<InspectDataOrderDetails>() {})
                .await()

            // The refund view is filled from finish_amount, and the inspector text joins the real
            // name and the code with two spaces.
            disProgress()
            // 退款金额
            order_details_refund_money.text = dataResponse.finish_amount
            // 代检员
            details_inspection_name.text = "${dataResponse.driver_real_name}  ${dataResponse.driver_code}"
            // 订单编号
            details_order_code.text = dataResponse.billno
            // 检车完成时间
            order_details_inspect_complete_time.text = dataResponse.end_time.YmdHis

        },onError = {
            disProgress()
            it.show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayout(): Int{
        return R.layout.activity_inspect_order_details
    }

}
