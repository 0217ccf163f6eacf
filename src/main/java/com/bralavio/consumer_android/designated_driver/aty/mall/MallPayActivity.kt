/*
 * Runs the points-mall checkout screen: item details arrive as intent extras, the default delivery
 * address is fetched, and the exchange button checks the address and the cached points balance.
 * Items with any cash part open a payment-channel dialog, and loadPayOrder hands the order to the
 * WeChat or Alipay helper. Points-only items open a confirmation dialog instead. After a channel
 * is submitted, isCheck makes the next onResume query the payment status once. A new address comes
 * back through request code 1001. consumer_address_code, goods_code and payChannel are shared by
 * these steps.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 积分商城-提交订单
 */
class MallPayActivity : ParentActivity() {
    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    /**
     * Only the pay button sets this; onResume clears it before checking, so each submission
     * triggers one status query.
     */
    private var isCheck = false//是否选择了第三方支付
    private var addressId = ""
    private var price: String? = "0"
    /**
     * Filled by defaultAddress or onActivityResult; the exchange button refuses to continue while
     * it is empty.
     */
    private var consumer_address_code: String = ""
    private var goods_num: String? = null
    /**
     * Stays empty until a radio button is picked; nothing resets it, so a reopened dialog keeps
     * the earlier choice.
     */
    private var payChannel: String = "" //支付方式
    private var goods_code: String? = null

    private var openThirdPay: String = "0"

    private var isThirdPayChannel = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initData, because initData looks up views with
        // findViewById.
        setContentView(R.layout.activity_mall_pay)
        initData()
    }

    /**
     * 填充数据
     */
    private fun initData() {
        val goodsFinish = findViewById<TextView>(R.id.goods_finish)
        goodsFinish.setOnClickListener { finish() }

        //填充默认的地址
        defaultAddress()

        val name = intent.getStringExtra("name")
        // Shown as the quantity label, e.g. an extra of "2" gives "x2".
        val goods_num_old = "x" + intent.getStringExtra("goods_num_true")
        // goods_num holds the points cost of the item, and price holds the cash part; both must
        // parse as numbers for the checks below.
        goods_num = intent.getStringExtra("num") //积分
        val img_list = intent.getStringExtra("img_list")
        val sale = intent.getStringExtra("sale")
        val validity = intent.getStringExtra("validity")
        val exchange_frequency = intent.getStringExtra("exchange_frequency")
        val inventory = intent.getStringExtra("inventory") //商品剩余库存
        goods_code = intent.getStringExtra("code") //商品code
        price = intent.getStringExtra("price") //商品价格

        /**
         * 商品信息
         */
        findViewById<TextView>(R.id.goods_name).text = name
        findViewById<TextView>(R.id.goods_num_true).text = goods_num_old

        // Picks the price label, e.g. num "100" and price "5" gives "100积分+5元"; num "0" gives
        // price + "元" (even "0元"); num "100" and price "0" gives "100积分".
        if (price!!.toDouble() > 0 && goods_num!!.toDouble() > 0) { //使用了积分且有支付金额
            findViewById<TextView>(R.id.goods_price).text = goods_num + "积分" + "+" + price + "元"
        } else if (goods_num!!.toDouble() <= 0) {
            findViewById<TextView>(R.id.goods_price).text = price + "元"
        } else {
            findViewById<TextView>(R.id.goods_price).text = goods_num + "积分"
        }

        TextUtils.isEmpty(sale)

        // UI显示
        Glide.with(this).load(img_list)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
            .into(findViewById<ImageView>(R.id.goods_img))

        //立即兑换
        findViewById<TextView>(R.id.exchange).setOnClickListener {
            // The address code is required before either payment path can start.
            if (TextUtils.isEmpty(consumer_address_code)) {
                ToastUtils.showShort("请填写收货地址")
                return@setOnClickListener
            }
            // The balance check runs only when points are spent, e.g. a cost of 100 against a
            // cached "integral" of "80" shows the insufficient-points toast and stops.
            if (goods_num!!.toDouble() > 0) { //使用积分
                if (goods_num!!.toDouble() > MMKVUtils.decodeString("integral")!!.toDouble()) {
                    ToastUtils.showShort("您的积分不足")
                    return@setOnClickListener
                }
            }

            // Any positive cash amount goes through the channel dialog; otherwise the points-only
            // confirmation is shown.
            if (price!!.toDouble() > 0) {
                //弹出支付方式窗口 积分+现金
                showPayDialog()
            } else { //仅积分
                showNumDialog("是否消耗${goods_num}积分兑换？")
            }
        }

        //地址修改
        findViewById<TextView>(R.id.pay_address).setOnClickListener {

            // Request code 1001 is the one onActivityResult matches when the chosen address comes
            // back.
            startActivityForResult(MallAddressActivity::class.java, 1001, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the current address unchanged.
        if (1001 == requestCode && RESULT_OK == resultCode) { //跳转到地址选择列表返回
            if (data == null) {
                return
            }
            consumer_address_code = "${data.getStringExtra("consumer_address_code")}"
            // Splits at the first underscore only, e.g. "A_B_C" gives ["A", "B_C"], and shows the
            // part after it; the returned address must contain "_".
            val split: List<String>? = data.getStringExtra("address")?.split("_", limit = 2)
            findViewById<TextView>(R.id.pay_address).text =
                "${data.getStringExtra("name")}" + "  " + split!![1];
        }
    }


    /**
     *仅积分流程
     */
    private fun showNumDialog(msg: String) {
        // The dialog cannot be dismissed by tapping outside or pressing back, so the user has to
        // answer it.
        CustomDialog.build(MallPayActivityShowNumDialogClosure(msg, this))
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.CENTER)
            .setCancelable(false)
            .show()
    }

    /**
     * 默认的收货地址信息
     */
    private fun defaultAddress() {
        rxLifeScope.launch({
            // The address is shown in the same "name  part-after-underscore" format as in
            // onActivityResult.
            val result = RxHttp.postForm("address/defaultAddress").toParser(DefaultAddressResponseParser()).await()
            findViewById<TextView>(R.id.pay_address).text =
                result.name + "  " + result.address!!.split("_", limit = 2)[1]
            // The code is set only on success; the second launch argument is the error handler.
            consumer_address_code = result.consumer_address_code
        }, MallPayActivityDefaultAddressClosure2)
    }


    /**
     * 支付对话框   选择支付方式  微信+支付宝
     */
    private fun showPayDialog() {

        CustomDialog.build(object :
            OnBindView<CustomDialog>(R.layout.mall_dialog_pay) {

            override fun onBind(
                dialog: CustomDialog?,
                v: View?
            ) {
                if (null != v) {
                    val pay_btn = v.findViewById<TextView>(R.id.order_pay_btn)
                    val order_price = v.findViewById<TextView>(R.id.pay_jine)
                    val groupId = v.findViewById<RadioGroup>(R.id.radio_group)
                    // Reuses the label already built in initData, so the dialog shows the same
                    // points-plus-cash text.
                    order_price.text = findViewById<TextView>(R.id.goods_price).text.toString()
                    // Only the two known radio ids change payChannel; any other id leaves it as it
                    // was.
                    groupId.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.pay_ali -> { //支付宝
                                payChannel = "alipay_mode"
                            }
                            R.id.pay_weixin -> { //微信支付
                                payChannel = "wexinpay_mode"
                            }
                        }
                    }

                    pay_btn.setOnClickListener {
                        if (TextUtils.isEmpty(payChannel)) {
                            ToastUtils.showShort("请选择支付方式")
                        } else {
                            // Set before paying so that returning to this screen afterwards runs
                            // checkOrderPay in onResume.
                            isCheck = true
                            loadPayOrder() //提交订单 支付方式状态
                            dialog!!.dismiss()
                        }
                    }

                    v.findViewById<ImageView>(R.id.close).setOnClickListener {
                        dialog!!.dismiss()
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 兑换订单
     */
    private fun loadPayOrder() {
        // The WeChat branch sends pay_channel "wexinpay_mode", while the Alipay branch sends
        // "applet_mode"; both add the cached city_tag.
        if (payChannel == "wexinpay_mode") {
            isThirdPayChannel = true
            val orderSubmit = HashMap<String, String>()
            orderSubmit["integral_goods_code"] = goods_code!! //商品code
            orderSubmit["pay_channel"] = "wexinpay_mode"
            orderSubmit["remark"] = findViewById<EditText>(R.id.remark).text.toString()
            orderSubmit["consumer_address_code"] = consumer_address_code
            thirdPayWX(
                "https://consumer.v3.mall-api.example/integral/exchangeGoods",
                orderSubmit,
                "${MMKVUtils.decodeString("city_tag")}"
            )
        } else {
            // A payChannel matching neither value submits nothing.
            if (payChannel == "alipay_mode") { //阿里支付
                val orderSubmit = HashMap<String, String>()
                orderSubmit["consumer_address_code"] = consumer_address_code
                orderSubmit["integral_goods_code"] = goods_code!! //商品code
                orderSubmit["pay_channel"] = "applet_mode"
                orderSubmit["remark"] = findViewById<EditText>(R.id.remark).text.toString()
                aliPayProgram(
                    "https://consumer.v3.mall-api.example/integral/exchangeGoods",
                    orderSubmit,
                    "${MMKVUtils.decodeString("city_tag")}"
                )
            }
        }

    }

    /**
     * 仅积分支付  兑换商品
     */
    internal fun payOrderSubmit() {
        // Both the success path and the error path call disProgress, so the progress dialog closes
        // either way.
        showProgress("支付中...")
        rxLifeScope.launch({
            // The parsed reply is discarded; only a failure, which goes to the error lambda,
            // changes the flow.
            RxHttp.postForm("integral/exchangeGoods")
                .add("integral_goods_code", goods_code)
                .add("remark", findViewById<EditText>(R.id.remark).text.toString())
                .add("consumer_address_code", consumer_address_code)
                .toParser(MallPayActivityPayOrderSubmitInvokeSuspendInlinedToResponseClosure1x1())
                .await()

            disProgress()
            ToastUtils.showShort("兑换成功")
            // On success the user goes to the mall list, and finish removes this screen from the
            // back stack.
            startActivity(MallListActivity::class.java, null)
            finish()
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * 支付类型下单成功查询
     */
    override fun onResume() {
        super.onResume()
        // The flag is cleared before the query, so later resumes do not repeat it.
        if (isCheck) {
            isCheck = false
            checkOrderPay()
        }
    }

    /**
     * The request has no form fields, so the order is not named in it; the reply's is_pay decides
     * the outcome.
     */
    private fun checkOrderPay() {
        rxLifeScope.launch({
            val result =
                RxHttp.postForm("mine/checkIntegrateOrderPay").toParser(CheckOrderPayResponseParser())
                    .await()
            // Only the exact string "1" counts as paid; any other value shows the failure toast
            // and keeps the screen open.
            if ("1" == result.is_pay) {
                ToastUtils.showShort("兑换成功")
                startActivity(MallListActivity::class.java, null)
                finish()
            } else {
                ToastUtils.showShort("支付失败")
            }
        }, { it.show() })
    }
}
