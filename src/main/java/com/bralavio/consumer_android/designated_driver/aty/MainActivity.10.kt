package com.bralavio.consumer_android.designated_driver.aty

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener,AMapLocationListener, AMap.InfoWindowAdapter {
    var payChannel: String? = null
    var isCoinFlag = false //平台币Flag
    var isCompanyFlag = false //公司Flag
    var orderCancelDialog: CustomDialog? = null //订单取消Dialog
    private var orderPayDialog: CustomDialog? = null //取消订单支付Dialog
    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    /***
     * 展示取消订单所需支付弹窗
     */
    private fun showOrderCancelNeedPayDialog(msg: String, orderCode: String) {
        //只弹出解绑Dialog  并且支付Dialog也不能存在
        if (orderCancelDialog == null && orderPayDialog == null){
            orderCancelDialog = CustomDialog.build(orderCancelNeedPayBinder(msg,this,orderCode))
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).setCancelable(false)
            orderCancelDialog!!.show()
        }
    }

    /**
     * 检测是否能使用其他方式支付
     * @param order_code String
     */
    private fun checkConsumerCancelSub(order_code: String) {
        WaitDialog.show(this, "加载中...").setCancelable(false)
        // 协程请求数据
        rxLifeScope.launch({
            //检查当前服务器是否开启第三方支付
            val payBean: DataIsOpenThirdPay = RxHttp.postForm("system/isopenthirdpay")
                .setDomainTonormalIfAbsent()
                .toResponse<DataIsOpenThirdPay>()
                .await()
            //只有open_third_pay 为 1 的时候才使用第三方支付
            WaitDialog.dismiss(this@MainActivity)
            if ("1" == payBean.open_third_pay && "wexinpay_mode" == payChannel){
                val map = kotlin.collections.HashMap<String, String>()
                map["order_code"] = order_code
                map["pay_channel"] = "wexinpay_mode"
                val url = "https://consumer.v3.api.example/order/consumerCancelSub"
                thirdPayWX(url,map)
            }else{
                consumerCancelSub(order_code)
            }
        }, {
            WaitDialog.dismiss(this@MainActivity)
            it.show()
            consumerCancelSub(order_code)
        })
    }


    /***
     * 主动解除订单功能  带金额
     */
    private fun consumerCancelSub(order_code: String) {
        showProgress("支付中...")
        rxLifeScope.launch({
            consumerCancelSubRequest(order_code,this@MainActivity)
        }, {
            disProgress()
            it.show()
        })
    }
    internal fun wxPay(parameter:String){
        val resp = gson.fromJson<DataWxInfo>(parameter, DataWxInfo::class.java)
        val wxPay = WXPay.getInstance()
        val info = WXPayInfoImpli()
        info.setTimestamp(resp.timestamp)
        info.setSign(resp.paySign)
        info.setPrepayId(resp.prepayid)
        info.setPartnerid(resp.partnerid)
        info.setAppid(resp.appid)
        info.setNonceStr(resp.noncestr)
        info.setPackageValue(resp.`package`)
        EasyPay.pay(wxPay, this, info, wxPayCallback())
    }
    internal fun aliPay(parameter:String){
        val alipay = AliPay()
        //常见支付宝参数
        val info = AlipayInfoImpli()
        //支付宝参数整串
        info.setOrderInfo(parameter)

        EasyPay.pay(alipay, this, info, aliPayCallback())
    }

    /****
     * 订单取消时支付确认弹框  使用金额
     */
    internal fun showPayDialog(orderCode:String){
        if (orderPayDialog == null){
            orderPayDialog = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_cancel_pay) {
                override fun onBind(dialog: CustomDialog, v: View?) {
                    v?.let {view->
                        when {
                            isCompanyFlag -> {
                                view.findViewById<RadioButton>(R.id.order_pay_cpy).visibility = View.VISIBLE
                            }
                            else -> {
                                view.findViewById<RadioButton>(R.id.order_pay_cpy).visibility = View.GONE
                            }
                        }
                        when {
                            isCoinFlag -> {
                                @SuppressLint("UseCompatLoadingForDrawables") val drawable =
                                    ContextCompat.getDrawable(this@MainActivity, R.mipmap.order_pay_jzb)
                                drawable!!.setBounds(0, 0, ToolsUtils.dip2px(20f), ToolsUtils.dip2px(20f))
                                view.findViewById<RadioButton>(R.id.order_pay_jzb).setCompoundDrawables(drawable, null, null, null)
                                view.findViewById<RadioButton>(R.id.order_pay_jzb).visibility = View.VISIBLE
                            }
                            else -> {
                                view.findViewById<RadioButton>(R.id.order_pay_jzb).visibility = View.GONE
                            }
                        }
                        val ro = view.findViewById<RadioGroup>(R.id.order_pay_rg)
                        ro.setOnCheckedChangeListener { _, checkedId ->
                            when (checkedId) {
                                R.id.order_pay_zfb -> {
                                    payChannel = "alipay_mode"
                                }
                                R.id.order_pay_wx -> {
                                    payChannel = "wexinpay_mode"
                                }
                                R.id.order_pay_wallet -> {
                                    payChannel = "wallet_mode"
                                }
                                R.id.order_pay_jzb -> {
                                    payChannel = "coin_mode"
                                }
                                R.id.order_pay_cpy -> {
                                    payChannel = "group_mode"
                                }
                                else -> {
                                }
                            }
                        }
                        view.findViewById<Button>(R.id.order_pay_btn).setOnClickListener {
                            if (payChannel == null) {
                                ToastUtils.showShort("请选择支付方式")
                            } else {
                                orderPayDialog!!.dismiss()
                                orderPayDialog = null
                                checkConsumerCancelSub(orderCode)
                            }
                        }
                        view.findViewById<ImageView>(R.id.order_cancel_img).setOnClickListener {
                            orderPayDialog!!.dismiss()
                            orderPayDialog = null
                        }
                    }
                }
            })
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setCancelable(false)
            orderPayDialog!!.show()
        }
    }
    /**
     * 是否开启平台币支付
     */
    private fun loadIsOpenJzb(orderCode:String){
        rxLifeScope.launch({
            loadIsOpenJzbRequest(orderCode,this@MainActivity)
        }, {
            disProgress()
            isCoinFlag = false
            it.show()
        })
    }
    /**
     * 是否开启公司支付
     */
    private fun loadIsOpenCompany(ordercode:String){
        rxLifeScope.launch({
            loadIsOpenCompanyRequest(ordercode,this@MainActivity)
        }, {
            disProgress()
            isCompanyFlag = false
            it.show()
        })
    }

}
