/*
 * Books a car inspection. On start it reads the saved inspection address and coordinates, shows
 * them and fetches the price. The user can change the address through SearchAddressActivity
 * (request 1996) and the driver count through a bottom dialog, then submit an order that opens
 * OrderInfoActivity. Every onResume asks Inspectionline/relinkSubmit whether unfinished orders
 * exist, to show or hide the reconnect button. Tapping that button queries the same endpoint again
 * and opens a screen chosen by the first order's status. serviceAddress, serviceLat, serviceLng
 * and driverNum are shared by the address picker, the dialog and the order request.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.view.AttachButton
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class InspectActivity : BaseNoTitleActivity() {

    /**
     * Set from the price response. The order flow reads the price back from the inspect_money
     * text, not from this field.
     */
    var mInspectionPrice = 0.00
    private  var serviceAddress :String?= null
    private  var serviceLat = 0.0
    private  var serviceLng = 0.0

    /**
     * Starts at 1 and is sent as order_tag_num and passed on as driver_num.
     */
    var driverNum = 1


    override fun initData() {
        findViewById<ImageView>(R.id.inspect_back).setOnClickListener {
            finish()
        }
        //从 MMKV 读取验车地址与坐标
        serviceLat = MMKVUtils.decodeDouble("inspectLat")!!
        serviceLng = MMKVUtils.decodeDouble("inspectLng")!!
        serviceAddress = MMKVUtils.decodeString("inspectAddress")
        findViewById<TextView>(R.id.choose_inspect_address).text = serviceAddress
        // The progress shown here is dismissed on both the success path and the error path of
        // loadInspectionPrice.
        showProgress("获取价格...")
        loadInspectionPrice()

        findViewById<TextView>(R.id.choose_inspect_driver).setOnClickListener {
            showDriverNumDialog()
        }

        findViewById<TextView>(R.id.choose_inspect_address).setOnClickListener {
            var bundle = Bundle()
            bundle.putDouble("lat", serviceLat)
            bundle.putDouble("lng", serviceLng)
            bundle.putString("type", "0")
            // Passes the current coordinates as the starting point. Request code 1996 must match
            // the check in onActivityResult.
            startActivityForResult(SearchAddressActivity::class.java, 1996, bundle)
        }

        // The price label also serves as the submit button.
        findViewById<TextView>(R.id.inspect_money).setOnClickListener {
            showProgress("下单中...")
            loadConsumerNewOrder()
        }

        findViewById<AttachButton>(R.id.ordering_layout).setOnClickListener {
            showProgress("获取重连信息...")
            loadClickInspectRelinkSubmit()
        }
    }

    private fun loadInspectionPrice() {
        //表单 post 请求
        rxLifeScope.launch({
            val inspectionPrice = RxHttp.postForm("inspection_order/getInspectionPrice")
                .setDomainTonormalIfAbsent()
                .toParser(InspectActivityLoadInspectionPriceInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            // The raw string goes to the label and the converted double to the field. For example,
            // "99.00" shows as "立即支付¥ 99.00".
            mInspectionPrice = inspectionPrice.inspection_price.toDouble()
            findViewById<TextView>(R.id.inspect_money).text = "立即支付¥ ${inspectionPrice.inspection_price}"

        }, {
            disProgress()
            it.show()
        })
    }

    private fun loadConsumerNewOrder() {

        rxLifeScope.launch({
            // start_coordinate is sent longitude first. For example, lng 116.4 and lat 39.9 become
            // "116.4,39.9".
            var responseConsumerNewOrder = RxHttp.postForm("Inspectionline/consumerNewOrder")
                .add("start_name", serviceAddress)  //取车地址
                .add("start_coordinate", "$serviceLng,$serviceLat") //取车经纬度
                .add("order_source", "")  //订单来源
                .add("order_tag_num", driverNum)
                .toParser(InspectActivityLoadConsumerNewOrderInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            var bundle = Bundle()
            bundle.putInt("driver_num", driverNum)
            // Only the prefix written by loadInspectionPrice is stripped. If the price never
            // loaded, the button's current text passes through unchanged.
            bundle.putString(
                "inspection_price",
                findViewById<TextView>(R.id.inspect_money).text.toString()
                    .replace("立即支付¥ ", "")
            )
            bundle.putString("inspection_order_code", responseConsumerNewOrder.order_code)
            startActivity(OrderInfoActivity::class.java, bundle)
        }, {
            disProgress()
            it.show()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent returns before the request and result codes are checked.
        data ?: return

        if (1996 == requestCode &&
            Activity.RESULT_OK == resultCode
        ) {
            // Missing extras fall back to 0.0, so a result without coordinates sets both to zero.
            serviceLat = data.getDoubleExtra("lat", 0.0)
            serviceLng = data.getDoubleExtra("lng", 0.0)
            serviceAddress = data.getStringExtra("address_name")
            findViewById<TextView>(R.id.choose_inspect_address).text = serviceAddress
        }
    }


    private fun showDriverNumDialog() {
        var data = ArrayList<String>()
        data.add("1名")
        data.add("2名")
        data.add("3名")
        data.add("4名")
        data.add("5名")

        // The closure receives this activity and the five option labels.
        BottomDialog.build(InspectActivityShowDriverNumDialogClosure(this, data))
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from the order screens, so the button's
        // visibility follows the server's current count.
        loadInspectRelinkSubmit()
    }


    private fun loadInspectRelinkSubmit() {
        rxLifeScope.launch({
            val relink = RxHttp.postForm("Inspectionline/relinkSubmit")
                .toParser(InspectActivityLoadInspectRelinkSubmitInvokeSuspendInlinedToResponseClosure1x1())
                .await()

            //存在未完成订单时显示重连入口
            if (relink.count > 0) {
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.VISIBLE
            } else {
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
            }

        }, {
            // On a failed query the reconnect entry is hidden as well as the error being shown.
            findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
            it.show()
        })
    }

    private fun loadClickInspectRelinkSubmit() {
        rxLifeScope.launch({
            // Same endpoint as loadInspectRelinkSubmit but parsed with
            // ClickInspectRelinkSubmitParser. Unlike that method, this one also dismisses the
            // progress dialog.
            var relink = RxHttp.postForm("Inspectionline/relinkSubmit")
                .toParser(ClickInspectRelinkSubmitParser())
                .await()

            disProgress()
            //存在未完成订单时按订单状态跳转
            if (relink.count > 0) {
                // A positive count with an empty result list neither navigates nor shows a toast.
                if (relink.result.isNotEmpty()) {
                    var bundle = Bundle()

                    // Only the first order in the result is used, both for the code and for the
                    // status below.
                    bundle.putString("inspection_order_code", relink.result.first().inspection_order_code)

                    // The status is matched as a string. Values not listed, such as "10", fall
                    // through and nothing opens.
                    when(relink.result.first().status.`val`){
                        //0 待支付
                        "0" -> {
                            // order_tag_num is parsed with toInt, so a non-numeric value throws
                            // here.
                            bundle.putInt("driver_num", relink.result.first().order_tag_num.toInt())
                            bundle.putString("inspection_price",relink.result.first().amount)
                            startActivity(OrderInfoActivity::class.java, bundle)
                        }

                        // 1 待代驾师接单 2 代驾师已接单
                        "1","2"-> startActivity(MatchingActivity::class.java, bundle)

                        "3","4","5","6","7","8"-> startActivity(InspectOrderGoingActivity::class.java, bundle)

                        //9验车完成  自动归还
                        "9"-> startActivity(InspectReturnCarActivity::class.java, bundle)

                        //  11资质审核未通过 12下单三分钟未接单（订单取消） 13派单两次自动取消 14系统自动取消（）
                        "11","12","13","14"-> startActivity(InspectOrderCancelActivity::class.java, bundle)

                    }
                }

            } else {
                //不存在则提示并隐藏入口
                ToastUtils.showShort("订单已经完成或取消，请到订单列表查看")
                // Hidden until the next onResume query finds an order again.
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
            }

        }, {
            disProgress()
            it.show()
        })
    }

    override fun getLayout(): Int {
        return R.layout.activity_inspect
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

}
