/*
 * Lets the user choose a reason for cancelling a points-mall order and submit the refund request.
 * The order code and phone number come from the launching intent, and the radio group keeps
 * `reason` current. The submit button opens a confirmation dialog, and confirming posts the code
 * and reason to integral/cancelOrder inside the activity's `rxLifeScope`. On success it opens
 * `CancelDetailActivity` with the same code and `isBack` set to "1", then closes. On failure it
 * hides the progress indicator and shows the error.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MallCancelActivity : ParentActivity() {
    /**
     * Starts equal to the reason1 text, so a user who never touches the radio group still submits
     * that reason.
     */
    var reason: String = "不要想了"
    var integral_order_code: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_cancel)
        initData()
    }

    private fun initData() {
        // `getStringExtra` returns a nullable String, and `toString()` on null yields the text
        // "null", so a missing extra becomes that literal string rather than an empty value.
        integral_order_code = intent.getStringExtra("id").toString()
        findViewById<TextView>(R.id.phone).text = intent.getStringExtra("phone").toString()
        findViewById<TextView>(R.id.goods_finish).setOnClickListener { finish() }
        // Any checked id outside reason1 to reason5 leaves `reason` at its previous value.
        findViewById<RadioGroup>(R.id.order_pay_group).setOnCheckedChangeListener { radioGroup, i ->

            when (i) {
                R.id.reason1 -> {
                    reason = "不要想了"
                }
                R.id.reason2 -> {
                    reason = "商品无货"
                }
                R.id.reason3 -> {
                    reason = "地址信息填写错误"
                }
                R.id.reason4 -> {
                    reason = "商品选错"
                }
                R.id.reason5 -> {
                    reason = "没用/少用/错用优惠"
                }
            }
        }
        // Inside the `OnBindView` object and the `v?.run` block, `this` refers to other receivers,
        // so this reference keeps the progress and coroutine calls on the activity.
        val activity=this
        findViewById<TextView>(R.id.exchange).setOnClickListener {
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.showShort("请选择退款原因")
                return@setOnClickListener
            }
            CustomDialog.build(object : OnBindView<CustomDialog?>(R.layout.dialog_order_cancel) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.run {
                        findViewById<TextView>(R.id.cancel_content).setText("是否确定提交退款申请")
                        findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
                            activity.showProgress()
                            // The first lambda runs the request and the success steps in order.
                            // The second lambda receives any error thrown by `await()`.
                            activity.rxLifeScope.launch(
                                {
                                    //退款
                                    RxHttp.postForm("integral/cancelOrder")
                                        .add("integral_order_code", integral_order_code)
                                        .add("cancel_reason", reason)
                                        .toParser(object : ResponseParser<String>() {})
                                        .await()

                                    disProgress()
                                    ToastUtils.showShort("退款成功")
                                    val bundle = Bundle();
                                    bundle.putString("id", integral_order_code)
                                    bundle.putString("isBack", "1");
                                    // The order code is passed on so the detail screen can show
                                    // the same order.
                                    startActivity(CancelDetailActivity::class.java, bundle)
                                    finish()

                                },
                                {
                                    disProgress()
                                    show(it)

                                }
                            )
                            // Runs right after launching, so the dialog closes before the request
                            // finishes while the progress indicator stays visible.
                            dialog?.run { dismiss() }

                        }
                        // Closes the dialog only; no request is sent and the chosen reason is
                        // kept.
                        findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                            dialog?.run { dismiss() }
                        }
                    }
                }
            })
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
                .setAlign(CustomDialog.ALIGN.CENTER)
                .show()

        }
    }


    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
