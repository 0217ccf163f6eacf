package com.bralavio.consumer_android.designated_driver.aty

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.MainBottomAdAdapter
import com.bralavio.consumer_android.designated_driver.adapter.MainPartnerModeAdapter
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertising
import com.bralavio.consumer_android.designated_driver.bean.DataOrderModeInfo
import com.bralavio.consumer_android.designated_driver.bean.DataUpdateAppInfo
import com.bralavio.consumer_android.easypopue.EasyPopup
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.errorCode
import com.renvivex.newcarv3.api.errorMsg
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.InputDialog

/**
 * Main screen activity.
 */
class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener, AMapLocationListener, AMap.InfoWindowAdapter {

    var orderModelListView: RecyclerView? = null
    private var dataOrderModeInfo: DataOrderModeInfo? = null
    private var endAddressDrag = false
    private var mCirclePop: EasyPopup? = null

    internal fun initNotNeedTokenRequest() {
        rxLifeScope.launch({
            showProgress("获取订单模式...")
            // 订单模式
            dataOrderModeInfo = loadOrderModeInfo(this)
            disProgress()
            if (dataOrderModeInfo != null) {
                // 有合作模式时初始化弹窗列表 选择合作模式
                if (dataOrderModeInfo!!.partner_mode.isNotEmpty()) {
                    initPopup()
                    val mainModelAdapter = MainPartnerModeAdapter()
                    orderModelListView!!.layoutManager = LinearLayoutManager(this@MainActivity)
                    orderModelListView!!.adapter = mainModelAdapter
                    mainModelAdapter.setList(dataOrderModeInfo!!.partner_mode)
                    // 点击事件
                    mainModelAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View, position: Int ->
                        // 类型 0不需要密码 1需要密码
                        if ("0" == dataOrderModeInfo!!.partner_mode.get(position).check_password.`val`) {
                            val cooperationMode = findViewById<TextView>(R.id.cooperation_mode)
                            cooperationMode.setText(dataOrderModeInfo!!.partner_mode.get(position).name)
                            // 选择合作模式
                            chosePartnerMode(dataOrderModeInfo!!.partner_mode.get(position).order_mode.order_mode_code)
                            // 获取合作模式详情
                            loadOrderModeDetailsInfo(dataOrderModeInfo!!.partner_mode.get(position).order_mode.order_mode_code)
                            // 是否设置终点 有终点查询预估价格
                            if (endAddressDrag) {
                                loadEstimatedPrice()
                            }
                        } else {
                            InputDialog.show("提示", "该模式需要输入密码", "确定", "取消")
                                .setInputHintText("请输入密码")
                                .setOkButton { baseDialog, _, inputStr ->
                                    // 判断验证吗是否为空
                                    if (!ToolsUtils.isNullString(inputStr)) {
                                        // 订单模式code
                                        val orderModeCode = dataOrderModeInfo!!.partner_mode.get(position).order_mode.order_mode_code
                                        loadPartnerPwd(inputStr, orderModeCode, baseDialog, dataOrderModeInfo!!.partner_mode.get(position).name)
                                    } else {
                                        ToastUtils.showShort("验证码不能为空")
                                    }
                                    false
                                }
                        }
                        if (mCirclePop != null) {
                            // 关闭合作模式列表弹窗
                            mCirclePop!!.dismiss()
                        }
                    }
                } else {
                    // 没有合作模式 列表弹窗关闭
                    if (mCirclePop != null) {
                        mCirclePop!!.onDismiss()
                        mCirclePop = null
                    }
                }
                // 选择代驾模式
                if (dataOrderModeInfo!!.normal_mode.isNotEmpty()) {
                    choseNormalMode(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                    // 代驾模式详情保存
                    loadOrderModeDetailsInfo(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                } else {
                    ToastUtils.showShort("当前城市暂未开通此模式，请联系客服处理")
                }
                disProgress()
            } else {
                disProgress()
                ToastUtils.showShort("订单模式获取失败，请重新获取")
            }
            // 加载底部广告
            val dataAdvertising: DataAdvertising? = loadBottomAdImg(this)
            if (dataAdvertising != null && dataAdvertising.size > 0) {
                findViewById<RecyclerView>(R.id.main_bottom_banner).visibility = View.VISIBLE
                val bottomAdAdapter = MainBottomAdAdapter()
                findViewById<RecyclerView>(R.id.main_bottom_banner).layoutManager = LinearLayoutManager(this@MainActivity)
                findViewById<RecyclerView>(R.id.main_bottom_banner).adapter = bottomAdAdapter
                bottomAdAdapter.addData(dataAdvertising)
                // 点击事件
                bottomAdAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
                    if (ToolsUtils.isNullString(getToken())) {
                        startActivity(LoginActivity::class.java, null)
                    } else {
                        when (dataAdvertising[position].link_mode.`val`) {
                            "0" -> {

                                // 跳转到url
                                val bundle = Bundle()
                                bundle.putString("advert_code", dataAdvertising[position].advert_code)
                                // 公告url
                                bundle.putString("intent_type", "2")
                                startActivity(NoticeDetailsActivity::class.java, bundle)
                                return@setOnItemClickListener
                            }
                            "1" -> {

                                // 跳转到url
                                val bundle = Bundle()
                                bundle.putString("advert_code", dataAdvertising[position].advert_code)
                                // 公告url
                                bundle.putString("intent_type", "2")
                                startActivity(NoticeDetailsActivity::class.java, bundle)
                                return@setOnItemClickListener
                            }
                            "2" -> {

                                // 跳转小程序
                                // 小程序安卓替换ID
                                // 小程序安卓原始ID
                                // 小程序的原始路径
                                startWxProgram(dataAdvertising[position].android_id, dataAdvertising[position].origin_appid, dataAdvertising[position].link)
                                return@setOnItemClickListener
                            }
                        }
                    }
                }
            } else {
                findViewById<RecyclerView>(R.id.main_bottom_banner).visibility = View.GONE
            }
            // 更新app
            val dataUpdateAppInfo: DataUpdateAppInfo = loadUpdateApp(this)
            val serviceVersionCode = dataUpdateAppInfo.app_version.toInt()
            val applicationContext = BaseApplication.instance().applicationContext
            val appVersionCode = ToolsUtils.getAppVersionName(applicationContext)!!.replace(".", "").toInt()
            if (serviceVersionCode > appVersionCode) {
                ToolsUtils.updateAPP(dataUpdateAppInfo.app_url, dataUpdateAppInfo.remarks, true)
            }
        }, { error ->
            disProgress()
            if (error.errorCode == 102 || error.errorCode == 404 || error.errorCode == 402) {
                // token 过期处理
                if (!error.errorMsg.contains("token")) {
                    error.show()
                }
            }
        })
    }
}
