package com.bralavio.consumer_android.designated_driver.aty

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.rxLifeScope
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.aty.order.NewOrderChoosePayActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.bean.DataHomePage
import com.bralavio.consumer_android.designated_driver.bean.DataNotice
import com.bralavio.consumer_android.designated_driver.bean.DataOrderModeInfo
import com.bralavio.consumer_android.designated_driver.bean.DataRelinkOrderInfo
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.view.AttachButton
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.util.InputInfo
import kotlinx.coroutines.CoroutineScope
import pl.droidsonroids.gif.GifImageView
import rxhttp.async
import rxhttp.onErrorReturnItem
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener, AMapLocationListener,
    AMap.InfoWindowAdapter {

    private var relinkCustomDialog: CustomDialog? = null
    private var dataRelinkInfo: DataRelinkOrderInfo? = null          //重连订单信息
    private var mainRelinkPosition = 0                 //重连订单信息下标，默认0
    //点击重连
    private fun loadClickRelinkInfo() {
        //请求重连信息接口
        rxLifeScope.launch {
            //请求重连数据
            dataRelinkInfo = RxHttp.postForm("relink/relinkSubmit")
                .toResponse<DataRelinkOrderInfo>()
                .await()
            disProgress()
            if (dataRelinkInfo != null && dataRelinkInfo!!.count > 0 && dataRelinkInfo!!.result.isNotEmpty()) {
                dataRelinkInfo?.run {
                    relinkCustomDialog?.dismiss()

                    //status==8，跳去支付页面
                    if (dataRelinkInfo!!.result[mainRelinkPosition].status.`val` == "8") {
                        disProgress()
                        val bundle = Bundle()
                        bundle.putString(
                            "order_code",
                            dataRelinkInfo!!.result[mainRelinkPosition].order_code
                        )
                        startActivity(NewOrderChoosePayActivity::class.java, bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString(
                            "order_code",
                            dataRelinkInfo!!.result[mainRelinkPosition].order_code
                        )
                        bundle.putString(
                            "flag",
                            dataRelinkInfo!!.result[mainRelinkPosition].status.`val`
                        )
                        bundle.putDouble(
                            "lat",
                            dataRelinkInfo!!.result[mainRelinkPosition].start_coordinate.lat.toDouble()
                        )
                        bundle.putDouble(
                            "lng",
                            dataRelinkInfo!!.result[mainRelinkPosition].start_coordinate.lng.toDouble()
                        )
                        bundle.putString(
                            "driver_name",
                            dataRelinkInfo!!.result[mainRelinkPosition].driver_real_name
                        )
                        bundle.putString(
                            "driver_phone",
                            dataRelinkInfo!!.result[mainRelinkPosition].driver_phone
                        )
                        startActivity(OrderGoingActivity::class.java, bundle)
                    }
                }
            } else {
                //重连数据为0 则证明订单已结束，主页隐藏重连按钮
                SocketInstance.getInstance().closeConnect()
                ToastUtils.showShort("此订单已完成或已取消，请到订单界面查看状态")
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
                if (relinkCustomDialog != null) {
                    relinkCustomDialog!!.dismiss()
                    relinkCustomDialog = null
                }
            }
        }
    }

    //订单模式列表
    private suspend fun loadOrderModeInfo(scope: CoroutineScope): DataOrderModeInfo {
        return RxHttp.postForm("order/orderModeLists")
            .setDomainTonormalIfAbsent()
            .toResponse<DataOrderModeInfo>() //获取数据实体
            //设置异常返回值
            .onErrorReturnItem(DataOrderModeInfo(listOf(), listOf()))
            .async(scope)       //异步
            .await()                      //转成suspend
    }

    private fun loadHomePage() {
        rxLifeScope.launch({
            val dataHomePage: ArrayList<DataHomePage> =
                RxHttp.postForm("mine/homePageActivity")
                    .toResponse<ArrayList<DataHomePage>>()
                    //设置异常返回值
                    .onErrorReturnItem(ArrayList())
                    .await()
            if (dataHomePage != null && dataHomePage.size > 0) {
                for (i in dataHomePage.indices) {
                    if (dataHomePage[i].type.contains("new_consumer_activity")) {
                        findViewById<GifImageView>(R.id.invite_new_people).visibility = View.VISIBLE
                        findViewById<GifImageView>(R.id.invite_new_people).setOnClickListener {
                            if (!ToolsUtils.isFastClick()) {
                                if (ToolsUtils.isNullString(MMKVUtils.decodeString("token"))) {
                                    //本地无登录信息则跳转登录
                                    startActivity(
                                        Intent(
                                            this@MainActivity,
                                            LoginActivity::class.java
                                        )
                                    )
                                } else {
                                    val multipleStatusIntent = Intent(
                                        this@MainActivity,
                                        NoticeDetailsActivity::class.java
                                    )
                                    multipleStatusIntent.putExtra("isDialog", "true")
                                    startActivity(multipleStatusIntent)
                                }
                            }
                        }
                    } else {
                        findViewById<GifImageView>(R.id.invite_new_people).visibility = View.GONE
                    }
                    if (dataHomePage[i].type.contains("coupon_activity")) {
                        //优惠券领券活动弹窗
                        showCouponDialog()
                    }
                }
            } else {
                findViewById<GifImageView>(R.id.invite_new_people).visibility = View.GONE
            }
        }, {
        })
    }

    private fun loadOrderModeDetailsInfo(orderCode: String) {
        rxLifeScope.launch({
            loadOrderModeDetailsRequest(orderCode, this@MainActivity)
        }, {
        })
    }

    private suspend fun loadNotice(scope: CoroutineScope): DataNotice {
        return RxHttp.postForm("notice/noticeLists")
            .add("page", 1)
            .add("limit", 10)
            .add("top", "1")
            .toResponse<DataNotice>() //获取数据实体
            .async(scope)       //异步
            .await()                      //转成suspend
    }
    //获取代驾单价
    private fun loadPartnerPwd(
        inputStr: String,
        orderModeCode: String,
        baseDialog: InputDialog,
        name: String
    ) {
        //请求代驾单价接口
        rxLifeScope.launch({
            loadPartnerPwdRequest(
                inputStr,
                orderModeCode,
                baseDialog,
                this@MainActivity,
                name
            )
        }, {
            if (!ToolsUtils.isNullString(it.message)) {
                baseDialog.setInputInfo(
                    InputInfo()
                        .setTipMessage(it.message)
                )
            } else {
                ToastUtils.showShort(it.message)
            }
        })
    }
}
