/*
 * Shows one points-mall order. The order code comes from the "id" intent extra, and each time the
 * screen resumes it is posted to integral/getGoodsOrderInfo and the views are filled from the
 * reply. The reply's status alias decides the bottom button's text and which rows are visible. The
 * click handler later reads that text back to choose between the refund screen and a
 * confirm-receipt dialog. phoneText is filled by the same load and handed on to the refund screen.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.bean.MallOrderDetailBean
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.android.synthetic.main.activity_mall_order_detail.*
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MallOrderDetailActivity : ParentActivity() {
    var integral_order_code = ""
    private var phoneText = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_order_detail)

        // A missing extra yields null, and Kotlin's toString on null gives the text "null", not an
        // empty string, so that text would be sent as the order code.
        integral_order_code = intent.getStringExtra("id").toString()

        initData()
    }

    override fun onResume() {
        super.onResume()
        // The order is reloaded on every resume, not only in onCreate, so coming back from the
        // refund or cancel screens shows the current status.
        loadMall()
    }

    private fun initData() {
        notice_finish.setOnClickListener {
            finish()
        }
        fuzhi.setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is whatever the number view shows at that moment: the exchange code
            // when car_code is set, otherwise the express number.
            val clip = ClipData.newPlainText("Label", number.text.toString())
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort("复制成功")
        }
        detail_btn.setOnClickListener {
            // The choice rests on the button's text, so "退款" here must match the text loadMall
            // sets for "待发货" exactly. Any other text, including the layout's own text before a
            // load finishes, leads to the confirm-receipt dialog.
            if ("退款" == detail_btn.text.toString()) {
                val bundle = Bundle()
                bundle.putString("id", integral_order_code)
                // phoneText stays empty until loadMall has succeeded at least once.
                bundle.putString("phone",phoneText)
                startActivity(MallCancelActivity::class.java, bundle)
            } else {
                takeDelivery()
            }
        }
        cancel_ll.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("id", integral_order_code)
            bundle.putString("isBack","0")
            startActivity(CancelDetailActivity::class.java, bundle)
        }
    }

    private fun takeDelivery() {
        CustomDialog.build(object :
            OnBindView<CustomDialog?>(R.layout.dialog_order_cancel) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    v.findViewById<TextView>(R.id.cancel_content).text =
                        "是否确认收货"
                    v.findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
                        // Success only finishes the activity without calling disProgress. Only the
                        // error path hides the progress indicator.
                        showProgress()
                        rxLifeScope.launch({
                            RxHttp.postForm("integral/takeDelivery")
                                .add("integral_order_code", integral_order_code)
                                .toParser(object : ResponseParser<String>() {})
                                .await()
                            ToastUtils.showShort("确认收货成功")
                            finish()
                        }, {
                            disProgress()
                            it.show()
                        })
                        // The dialog closes as soon as the request is launched, without waiting
                        // for its result.
                        dialog?.dismiss()
                    }

                    v.findViewById<TextView>(R.id.giveUp_btn).setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.CENTER)
            .show()
    }

    private fun loadMall() {
        rxLifeScope.launch({
            val data = RxHttp.postForm("integral/getGoodsOrderInfo")
                .add("integral_order_code", integral_order_code)
                .toParser(object : ResponseParser<MallOrderDetailBean>() {})
                .await()
            Glide.with(this@MallOrderDetailActivity).load(data.img.url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(20))).into(img)
            name.text = data.integral_goods_name
            // A non-empty car_code switches the screen to exchange-code mode: the labels change
            // and the code takes the place of the express number.
            if (data.car_code != "") {
                wlxinxitext.text = "兑换信息"
                kuaiditext.text = "兑换码"
                number.text = data.car_code
                if (data.status.alias == "已收货") {
                    status.text = data.status.alias + "   (如需退款请联系客服)"
                } else {
                    status.text = data.status.alias
                }
            } else {
                number.text = data.express_number
                status.text = data.status.alias
            }
            people_name.text = data.take_name
            phoneText = data.take_phone
            phone.text = data.take_phone
            // Every underscore is removed from the stored address, not just the first.
            address.text = data.take_address.replace("_","")
            order_code.text = data.integral_order_code
            time.text = data.pay_time.YmdHis
            if (data.amount.toDouble() > 0 && data.need_integral.toDouble() > 0) {
                num.text = data.need_integral + "积分+" + data.amount + "元"
            } else if (data.need_integral.toDouble() <= 0) {
                num.text = data.amount + "元"
            } else {
                num.text = data.need_integral + "积分"
            }
            if ("待发货" == data.status.alias || "已发货" == data.status.alias) {
                status.setTextColor(
                    ContextCompat.getColor(
                        this@MallOrderDetailActivity,
                        R.color.theme_color
                    )
                )
            } else {
                status.setTextColor(
                    ContextCompat.getColor(
                        this@MallOrderDetailActivity,
                        R.color.background_606060
                    )
                )
            }
            // Only these five aliases change the button and rows. Any other alias leaves them as
            // the layout or an earlier load left them.
            when (data.status.alias) {
                "待发货" -> {
                    detail_btn.text = "退款"
                    cancel_ll.visibility = View.GONE
                    number_ll.visibility = View.GONE
                }
                "已发货" -> {
                    detail_btn.text = "确认收货"
                    cancel_ll.visibility = View.GONE
                    number_ll.visibility = View.VISIBLE
                }
                "已取消" -> {
                    detail_btn.visibility = View.GONE
                    cancel_ll.visibility = View.VISIBLE
                    number_ll.visibility = View.GONE
                }
                "已收货" -> {
                    detail_btn.visibility = View.GONE
                    cancel_ll.visibility = View.GONE
                    number_ll.visibility = View.VISIBLE
                }
                "退款中" -> {
                    detail_btn.visibility = View.GONE
                    cancel_ll.visibility = View.VISIBLE
                    number_ll.visibility = View.GONE
                }
            }
        }, {
            // Load failures, including parse errors thrown inside the block above, arrive here and
            // are shown with the show extension.
            it.show()
        })
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
