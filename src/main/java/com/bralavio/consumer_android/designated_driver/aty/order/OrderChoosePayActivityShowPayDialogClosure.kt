/*
 * Fills in the pay dialog. It shows or hides payment options, records the chosen channel on the
 * activity and starts payment on confirm. With isShowBalance false, the company, coin and wallet
 * options are hidden. Otherwise the company option shows only when isCompanyFlag is set and the
 * coin option only when isCoinFlag is set, while the wallet option keeps the layout's visibility.
 * The same isShowBalance flag later decides whether confirm calls loadPayOrder or
 * loadPayMoreOrder.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Uses R.layout.dialog_pay as its content. isShowBalance controls both which options are visible
 * and which pay call runs.
 */
class OrderChoosePayActivityShowPayDialogClosure(
    private val isShowBalance: Boolean,
    private val activity: OrderChoosePayActivity
) : OnBindView<CustomDialog>(R.layout.dialog_pay) {

    override fun onBind(dialog: CustomDialog, v: View?) {
        // Nothing is bound when the dialog supplies no view.
        v?.let {
            val groupMode = it.findViewById<RadioButton>(R.id.group_mode)
            val coinMode = it.findViewById<RadioButton>(R.id.coin_mode)
            val balanceMode = it.findViewById<RadioButton>(R.id.wallet_mode)
            if (!isShowBalance) {
                groupMode.visibility = View.GONE
                coinMode.visibility = View.GONE
                balanceMode.visibility = View.GONE
            } else {
                if (activity.isCompanyFlag)
                    groupMode.visibility = View.VISIBLE
                else
                    groupMode.visibility = View.GONE
                if (activity.isCoinFlag) {
                    val drawable = ContextCompat.getDrawable(activity, R.mipmap.order_pay_jzb)
                    // setCompoundDrawables draws with these explicit 20dp bounds instead of
                    // intrinsic ones. The !! throws if the drawable is missing.
                    drawable!!.setBounds(
                        0,
                        0,
                        ToolsUtils.dip2px(20f),
                        ToolsUtils.dip2px(20f)
                    )
                    coinMode.setCompoundDrawables(drawable, null, null, null)
                    coinMode.visibility = View.VISIBLE
                } else {
                    coinMode.visibility = View.GONE
                }
            }
            it.findViewById<RadioGroup>(R.id.pay_modes).setOnCheckedChangeListener { group, which ->
                setPayChannel(activity, group, which)
            }
            //确认支付按钮
            it.findViewById<Button>(R.id.order_pay_btn).setOnClickListener { confirmPay(activity, isShowBalance, it) }
        }
    }

    /**
     * 设置支付方式
     * @param [group] 支付方式父组件
     * @param [which] 选择的支付方式id
     */
    private fun setPayChannel(activity: OrderChoosePayActivity, group: RadioGroup?, which: Int) {
        // Any other checked id leaves payChannel unchanged.
        when(which) {
            R.id.group_mode -> activity.payChannel = "group_mode"
            R.id.wexinpay_mode -> activity.payChannel = "wexinpay_mode"
            R.id.alipay_mode -> activity.payChannel = "alipay_mode"
            R.id.wallet_mode -> activity.payChannel = "wallet_mode"
            R.id.coin_mode -> activity.payChannel = "coin_mode"
        }
    }

    /**
     * 确认支付
     * @param [activity] this 页面
     * @param [isShowBalance] 是否展示余额
     */
    private fun confirmPay(activity: OrderChoosePayActivity, isShowBalance: Boolean, view: View) {
        // payChannel stays null until one of the listed radio buttons is checked, so confirming
        // without a choice only shows a toast.
        if (activity.payChannel == null) {
            ToastUtils.showShort("请选择支付方式")
        } else if (isShowBalance) {
            activity.showProgress("支付中...")
            activity.loadPayOrder()
        } else {
            activity.showProgress("支付中...")
            activity.loadPayMoreOrder()
        }
    }

}
