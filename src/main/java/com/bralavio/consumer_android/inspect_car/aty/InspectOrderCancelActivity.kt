/*
 * Shows the refund breakdown of a cancelled inspection order. Setup starts two independent
 * requests in rxLifeScope: one fetches the per-minute refund rules and the other fetches the
 * order's amounts. Each request fills its own views once its response is parsed. Both share one
 * progress dialog and report failures through show().
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.bean.DataRefundConf
import com.bralavio.consumer_android.inspect_car.bean.DataInspectCancelOrder
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.activity_inspect_order_cancel.*
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/*--
  代检订单 退款详情 Activity

  类执行流程
      获取接口，显示在页面上
       1. 退款规则 { 代检员接单后，用户申请取消订单退款需要扣取代检员的误工时耗费用，
                          每分钟单价和最高上限由接口返回。 }
       2. 根据订单code 获取代检信息 以及费用
--*/
class InspectOrderCancelActivity : BaseActivity(){

    /**
     * Read from the intent extras and passed unchanged to loadInspectionOrderDetails; it is null
     * when the inspection_order_code key is absent.
     */
    private var inspectOrderCode: String? = null

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "订单详情"

        // 获取退款规则
        loadGetInspectionRefundConf()

        // 取出数据后
        intent.extras?.let {
            inspectOrderCode = it.getString("inspection_order_code")

            // The dialog opens only when extras exist. The rules request above has already
            // started, so both requests run at once and whichever finishes first closes the
            // dialog.
            showProgress("获取订单详情")
            loadInspectionOrderDetails(inspectOrderCode)
        }
    }

    /**
     * 获取代检退款规则
     */
    private fun loadGetInspectionRefundConf(){
        rxLifeScope.launch({
            // Posts a form with no parameters; await suspends until ResponseParser has produced
            // the DataRefundConf.
            val dataResponse: DataRefundConf = RxHttp.postForm("inspection_order/getInspectionRefundConf")
                .setDomainTonormalIfAbsent()
                .toParser(object : ResponseParser<DataRefundConf>() {})
                .await()

            // This is called even though this request never opened the dialog, so it can close the
            // one shown for the order details.
            disProgress()

            // 设置退款规则
            refund_money_conf.text = "代检员接单后，用户申请取消订单退款需要扣取代检员的误工时耗费用，" +
                    "每分钟为${dataResponse.inspection_refund_price}元，最高上限为${dataResponse.inspection_total_price}元。"
        },onError = {
            disProgress()
            it.show()
        })
    }

    /**
     * 获取订单详情
     */
    private fun loadInspectionOrderDetails(inspectOrderCode: String?){
        rxLifeScope.launch({
            // Uses the same endpoint and parameter as InspectOrderDetailsActivity, but parses the
            // response into DataInspectCancelOrder.
            val dataResponse: DataInspectCancelOrder = RxHttp.postForm("Inspectionline/inspectionOrderDetails")
                .add("inspection_order_code", inspectOrderCode)
                .toParser(object : ResponseParser<DataInspectCancelOrder>() {})
                .await()

            // The refund view gets refund_fee, and the deduction view gets refund_money with a
            // leading minus sign.
            disProgress()

            // 订单编号
            cancel_order_code.text = dataResponse.billno
            // 实付
            actual_pay.text = "¥ ${dataResponse.finish_amount}"
            // 退款
            refund_money.text = dataResponse.refund_fee
            // 扣款
            need_deduct.text = "- ${dataResponse.refund_money}"

            // driver_code 代检员
            if (ToolsUtils.isNullString(dataResponse.driver_code)) {
                // When ToolsUtils.isNullString reports no driver code, both the label and the
                // value are hidden. Otherwise the value shows the real name and the code separated
                // by two spaces.
                cancel_driver_name_txt.visibility = View.GONE
                cancel_driver_name.visibility = View.GONE

            } else {
                cancel_driver_name.text = "${dataResponse.driver_real_name}  ${dataResponse.driver_code}"
            }

        },onError = {
            disProgress()
            it.show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayout(): Int{
        return R.layout.activity_inspect_order_cancel
    }

}
