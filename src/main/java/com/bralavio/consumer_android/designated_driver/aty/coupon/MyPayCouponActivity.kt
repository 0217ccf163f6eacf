/*
 * Lets the user pick a coupon for an order, in one of two modes chosen by the con_type extra. In
 * the normal mode it loads the order's usable coupons from coupon/couponLists and returns the
 * chosen coupon's sub_price and coupon_code to the caller through setResult. In mode "1" it lists
 * Alipay coupons instead; a tap submits the order with that coupon and starts payment here, routed
 * by the server's open_third_pay flag. Both loaders fill the shared dataNewCouponsInfo list, which
 * the adapter shows and item clicks index into. Each onResume asks mine/checkOrderPay and closes
 * the screen once the order reports paid.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.NewCollectCouponsAdapter
import com.bralavio.consumer_android.designated_driver.bean.AlipayCouponData
import com.bralavio.consumer_android.designated_driver.bean.DataCheckOrderPay
import com.bralavio.consumer_android.designated_driver.bean.DataCouponsList
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataNewCouponsInfo
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.designated_driver.bean.TimeSynchronizationInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MyPayCouponActivity : BaseNoTitleActivity() {
    /**
     * Backing list shared by both loaders and the item click handler; the handler reads the tapped
     * position from it, so it is refilled before each setList call and must match what the adapter
     * shows.
     */
    private val dataNewCouponsInfo = ArrayList<DataNewCouponsInfo>()
    /**
     * Mode switch from the extras: "1" selects the Alipay coupon flow, and any other value selects
     * the pick-and-return flow.
     */
    private var con_type: String = "0"
    /**
     * Starts as "0", so without extras onResume's isEmpty check still passes and checkOrderPay is
     * called with "0".
     */
    private var order_code: String = "0"
    private var payChannel: String? = null
    /**
     * Holds open_third_pay from system/isopenthirdpay; it is set only in consumerOrderSubmit and
     * read right after to route the payment.
     */
    private var openThirdPay = "0"
    private var newCollectCouponsAdapter: NewCollectCouponsAdapter? = null

    /**
     * Sent as the code field of order/consumerOrderSubmit, next to the Alipay coupon code picked
     * on this screen.
     */
    private var coupon_code: String = ""
    private var order_mode_code: String = ""
    /**
     * Kept nullable, unlike the other extras, and sent as the city-tag header of every request
     * here.
     */
    private var city_tag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (null != bundle) {
            // Whichever loader runs dismisses this dialog, on success or on failure.
            showProgress("获取可用优惠券...")
            // The string templates give non-null Strings for the fields, while the loaders below
            // receive the raw nullable extra.
            con_type = "${bundle.getString("con_type")}"
            order_code = "${bundle.getString("order_code")}"
            payChannel = "${bundle.getString("payChannel")}"
            coupon_code = "${bundle.getString("coupon_code")}"
            order_mode_code = "${bundle.getString("order_mode_code")}"
            city_tag = bundle.getString("city_tag")

            if ("1" == con_type) {
                loadMyAliCoupons(bundle.getString("order_code"))
            } else {
                loadMyCoupons(bundle.getString("order_code"))
            }
        }

        // The loaders launched above reach the adapter only after their awaited request returns,
        // and by then onCreate has assigned it here.
        newCollectCouponsAdapter = NewCollectCouponsAdapter()
        findViewById<RecyclerView>(R.id.my_pay_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.my_pay_recycler_view).adapter = newCollectCouponsAdapter

        // 禁用加载更多
        findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).setEnableLoadMore(false)

        // The third lambda argument is the tapped position. In mode "1" the coupon's code goes
        // straight into consumerOrderSubmit. Otherwise its sub_price and coupon_code go back to
        // the caller, and the screen closes.
        newCollectCouponsAdapter!!.setOnItemClickListener { _, _, i ->
            if (null != newCollectCouponsAdapter) {
                //使用支付宝优惠券 直接下单
                if ("1" == con_type) {
                    consumerOrderSubmit(dataNewCouponsInfo[i].code)
                } else {
                    val intent = Intent()
                    intent.putExtra("sub_price", dataNewCouponsInfo[i].sub_price)
                    intent.putExtra("coupon_code", dataNewCouponsInfo[i].coupon_code)
                    this@MyPayCouponActivity.setResult(Activity.RESULT_OK, intent)
                    this@MyPayCouponActivity.finish()
                }
            }
        }

        findViewById<ImageView>(R.id.my_coupon_finish).setOnClickListener { finish() }
    }


    /**
     * Requests only page "1" with limit "10" and status "1" for this order and order_mode_code;
     * load-more is turned off in onCreate, so no later page is ever asked for.
     */
    private fun loadMyCoupons(order_code: String?) {
        rxLifeScope.launch({
            val data = RxHttp.postForm("coupon/couponLists")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@MyPayCouponActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                    .setAssemblyEnabled(false)
                    .add("order_code", order_code)
                    .add("page", "1")
                    .add("status", "1")
                    .add("order_mode_code", order_mode_code)
                    .add("limit", "10")
                    .toResponse<DataCouponsList>().await()

            disProgress()

            // Refresh is enabled only while the list has coupons; the empty branch below turns it
            // off again.
            findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).setEnableRefresh(true)
            findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).finishRefresh()
            if (data.can.count > 0) {
                if (dataNewCouponsInfo.size > 0) {
                    //如果集合里面数据不为0  清除后在添加
                    dataNewCouponsInfo.clear()
                }

                for (x in data.can.result) {
                    // Only the first time window of the coupon is kept; when it has none, an entry
                    // with empty start and end strings is used.
                    val time_synchronization = if (x.coupon_mode.details.time_synchronization.size > 0) {
                        TimeSynchronizationInfo(x.coupon_mode.details.time_synchronization[0].start_time,
                                x.coupon_mode.details.time_synchronization[0].end_time)
                    } else {
                        TimeSynchronizationInfo("", "")
                    }

                    // Name, prices and dates come from the coupon's coupon_mode.details; the
                    // coupon's own coupon_code travels in the entry, so the click handler can
                    // return it.
                    dataNewCouponsInfo.add(DataNewCouponsInfo(2, x.coupon_mode.details.name,
                            x.coupon_mode.details.sub_price, x.coupon_mode.details.full_price,
                            x.coupon_mode.details.receive_use_end_date, x.coupon_mode.details.receive_use_start_date,
                            x.coupon_code, "", time_synchronization, "0", ""))
                }

                newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
            } else if (data.can.count == 0) {
                // With a count of zero the list is cleared and the adapter shows the data_empty
                // layout instead.
                findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).setEnableRefresh(false)
                //没有数据的时候清空列表数据
                if (dataNewCouponsInfo.size > 0) {
                    dataNewCouponsInfo.clear()
                }

                //设置空布局
                if (null != newCollectCouponsAdapter) {
                    newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                    newCollectCouponsAdapter!!.setEmptyView(R.layout.data_empty)
                }
            }
        }, {
            // On failure the dialog is dismissed and the error shown, while the list keeps
            // whatever it already held.
            disProgress()
            it.show()
            findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).finishRefresh()
        }

        )
    }

    /**
     * Lists the Alipay coupons for the order; in this mode refresh stays disabled whatever the
     * result.
     */
    private fun loadMyAliCoupons(order_code: String?) {
        rxLifeScope.launch({
            val data = RxHttp.postForm("Coupon/alipayCouponLists")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@MyPayCouponActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                    .setAssemblyEnabled(false)
                    .add("order_code", order_code)
                    .toResponse<AlipayCouponData>().await()

            disProgress()

            findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).setEnableRefresh(false)
            findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).finishRefresh()

            if (data.list.size > 0) {
                if (dataNewCouponsInfo.size > 0) {
                    //如果集合里面数据不为0  清除后在添加
                    dataNewCouponsInfo.clear()
                }

                for (aliPayCouponInfo in data.list) {
                    //1-》满减 其他-》折扣
                    var subPrice = ""
                    var couponName = ""
                    // voucher_type "1" puts sub_price in the amount slot. Any other type puts the
                    // discount value there, so the list shows one number for either kind.
                    if ("1" == aliPayCouponInfo.voucher_type) {
                        subPrice = aliPayCouponInfo.sub_price
                        couponName = "满减劵"
                    } else {
                        subPrice = aliPayCouponInfo.discount
                        couponName = "折扣劵"
                    }
                    val time_synchronization = TimeSynchronizationInfo("", "")

                    // The Alipay code fills both code arguments; in this mode the click handler
                    // reads it back through code and sends it to consumerOrderSubmit.
                    dataNewCouponsInfo.add(DataNewCouponsInfo(2, couponName,
                            subPrice, aliPayCouponInfo.full_price,
                            aliPayCouponInfo.use_end_time, aliPayCouponInfo.use_start_time,
                            aliPayCouponInfo.code, aliPayCouponInfo.code, time_synchronization, "0", ""))
                }

                newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
            } else if ("0" == data.is_use) {
                findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).setEnableRefresh(false)
                //没有数据的时候清空列表数据
                if (dataNewCouponsInfo.size > 0) {
                    dataNewCouponsInfo.clear()
                }

                //设置空布局
                if (null != newCollectCouponsAdapter) {
                    newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                    newCollectCouponsAdapter!!.setEmptyView(R.layout.data_empty)
                }
            }


        }, {
            disProgress()
            it.show()
            findViewById<SmartRefreshLayout>(R.id.my_pay_refresh_layout).finishRefresh()
        }

        )
    }


    /**
     * Tapping not_use_coupon returns sub_price "0" and an empty coupon_code, the same extras a
     * coupon pick returns, so the caller handles both through one result.
     */
    public override fun initData() {
        findViewById<TextView>(R.id.not_use_coupon).setOnClickListener {
            val intent = Intent()
            intent.putExtra("sub_price", "0")
            intent.putExtra("coupon_code", "")
            this@MyPayCouponActivity.setResult(Activity.RESULT_OK, intent)
            this@MyPayCouponActivity.finish()
        }
    }

    /**
     * Runs two requests in order. First comes the open_third_pay flag, then the order submission
     * with alicouponmodel "1". The flag has to arrive first, because the submission's parameter
     * string is parsed according to it.
     */
    private fun consumerOrderSubmit(alicouponcode: String) {
        showProgress("支付中...")
        rxLifeScope.launch({
            val pData = RxHttp.postForm("system/isopenthirdpay")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@MyPayCouponActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                    .setAssemblyEnabled(false)
                    .setDomainTonormalIfAbsent()
                    .toResponse<DataIsOpenThirdPay>().await()

            // For example, a flag of "2" sends either wallet through TellevikPayPlugin, while "0"
            // or "3" sends Alipay the parameter unchanged.
            openThirdPay = pData.open_third_pay

            val data = RxHttp.postForm("order/consumerOrderSubmit")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@MyPayCouponActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                    .setAssemblyEnabled(false)
                    .add("order_code", order_code)
                    .add("pay_channel", payChannel)
                    .add("code", coupon_code)
                    .add("alicouponmodel", "1")
                    .add("alicouponcode", alicouponcode)
                    .toResponse<DataOrderPaySuccess>().await()

            disProgress()
            // pay_mode picks the wallet; any other value starts no payment, and only the dialog is
            // dismissed.
            when (data.pay_mode) {
                "alipay_mode" -> {
                    // The !! throws on a null parameter, and the launch's error callback then
                    // dismisses the dialog and shows the error.
                    val parameter = data.parameter!!
                    // With flag "2", parameter is JSON whose response object holds subCode and
                    // msgBody, and msgBody is itself a JSON string. Only subCode "00000" passes
                    // its chnlUrl to TellevikPayPlugin as an ALIPAY request.
                    if ("2" == openThirdPay) {//Gnete收银台支付
                        val bodyObj = JSONObject(data.parameter).getJSONObject("response")
                        val body = bodyObj.getString("msgBody")
                        val bodyJson = JsonParser().parse(body).asJsonObject
                        if (android.text.TextUtils.equals("00000", bodyObj.getString("subCode"))) {
                            val chnlUrl = bodyJson.get("chnlUrl").asString
                            val payRequest = TellevikPayRequest()
                            payRequest.chnlUrl = chnlUrl
                            payRequest.payChannel = TellevikPayChannel.ALIPAY
                            TellevikPayPlugin.sendPayRequest(this@MyPayCouponActivity, payRequest) { channel, ret, msg ->

                            }
                        }

                    } else if (openThirdPay != "0" && openThirdPay != "3") {
                        if ("1" == openThirdPay) {
                            val json = JSONObject(parameter)
                            thirdAliPay(json.getString("appPayRequest"))
                        } else if ("5" == openThirdPay) {
                            val json = JSONObject(parameter)
                            aliPay5(json.getString("qr_code"))
                        }
                    } else {//默认支付宝支付
                        // Flags "0" and "3" pass the parameter string unchanged as the Alipay
                        // order info.
                        aliPay(parameter)
                    }
                }
                "wexinpay_mode" -> if ("2"==openThirdPay){//Gnete收银台支付
                    val bodyObj = JSONObject(data.parameter).getJSONObject("response")
                    val body = bodyObj.getString("msgBody")
                    val bodyJson = JsonParser().parse(body).asJsonObject
                    if (android.text.TextUtils.equals("00000", bodyObj.getString("subCode"))) {
                        val chnlUrl = bodyJson.get("chnlUrl").asString
                        val payRequest = TellevikPayRequest()
                        payRequest.chnlUrl = chnlUrl
                        payRequest.payChannel = TellevikPayChannel.WXPAY
                        TellevikPayPlugin.sendPayRequest(this@MyPayCouponActivity, payRequest) { channel, ret, msg ->

                        }
                    }

                }else{
                    wxPay(data.parameter)
                }
            }

        }, {
            disProgress()
            it.show()
        })
    }


    /**
     * Runs on every resume, including the first after onCreate and the return from an external
     * payment screen. A payment finished elsewhere therefore closes this screen.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(order_code))
            checkOrderPay(order_code)
    }

    /**
     * Sends order_id and finishes with a success toast only when is_pay is "1"; any other value
     * leaves the screen open.
     */
    private fun checkOrderPay(orderId: String) {
        rxLifeScope.launch({
            val data = RxHttp.postForm("mine/checkOrderPay")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@MyPayCouponActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                    .setAssemblyEnabled(false)
                    .add("order_id", orderId)
                    .toResponse<DataCheckOrderPay>().await()

            if ("1" == data.is_pay) {
                ToastUtils.showShort("支付成功")
                finish()
            }

        }, MyPayCouponActivityCheckOrderPayClosure2
        )
    }


    private fun wxPay(parameter: String?) {
        // parameter is parsed with the inherited gson into DataWxInfo. Each field is copied into
        // the request, with paySign going to sign and the package field to packageValue.
        val data = gson.fromJson(parameter, DataWxInfo::class.java)

        val wxPayInstall = WXPay.getInstance()
        val pay = WXPayInfoImpli().apply {
            timestamp = data.timestamp
            sign = data.paySign
            prepayId = data.prepayid
            partnerid = data.partnerid
            appid = data.appid
            nonceStr = data.noncestr
            packageValue = data.`package`
        }

        EasyPay.pay(wxPayInstall, this, pay, MyPayCouponActivityWxPayClosure())
    }

    private fun aliPay(parameter: String) {
        val aliPay = AliPay()
        val pay = AlipayInfoImpli().apply {
            orderInfo = parameter
        }
        // orderInfo carries the server's parameter string exactly as received, with no parsing.
        EasyPay.pay(aliPay, this, pay, MyPayCouponActivityAliPayClosure())
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_pay_coupon
    }
}
