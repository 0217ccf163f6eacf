package com.bralavio.consumer_android.designated_driver.aty

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.NewCouponsActivity
import com.bralavio.consumer_android.designated_driver.bean.DataRelinkOrderInfo
import com.bralavio.consumer_android.designated_driver.bean.FarAreaCoordinateArray
import com.bralavio.consumer_android.designated_driver.bean.FreeAreaCoordinateArray
import com.bralavio.consumer_android.designated_driver.bean.InvestmentIsOpen
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.view.AttachButton
import com.bralavio.consumer_android.view.RoundImageView
import com.renvivex.newcarv3.api.getErrorCode
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.CoroutineScope
import rxhttp.async
import rxhttp.onErrorReturnItem
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class MainActivity : BaseNoTitleActivity(),
    AMapLocationListener,
    AMap.InfoWindowAdapter,
    AMap.OnMyLocationChangeListener {
    private var aMap: AMap? = null
    private var dataRelinkInfo: DataRelinkOrderInfo? = null
    private var relinkCustomDialog: CustomDialog? = null
    private var freeAreaPolygon: Polygon? = null
    private var farAreaPolygon: Polygon? = null

    private fun initNeedTokenRequest() {
        rxLifeScope.launch({
            //经济人
            val investmentIsOpen = isAttractInvestment(this)
            if ("1" == investmentIsOpen.is_true) {
                findViewById<RoundImageView>(R.id.main_left_join_investment).visibility =
                    View.VISIBLE
            } else {
                findViewById<RoundImageView>(R.id.main_left_join_investment).visibility = View.GONE
            }
            // 消费者 优惠券活动
            consumerActive(this)
            //是否有多人拼车订单
            val isOrder =
                RxHttp.postForm("order/isOrderGroupLists").toResponse<String>().await()
            if ("0" == isOrder) {
                findViewById<TextView>(R.id.main_left_group_order).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.main_left_group_order).visibility = View.VISIBLE
            }
            loadNotice(this)
            val cityPhone =
                RxHttp.postForm("mine/getCityPhoneLists").toResponse<String>()
                    .onErrorReturnItem("").await()
            MMKVUtils.encode("service_phone", cityPhone)
            initNeedDialogRequest()
        }, { error ->
            if (error.getErrorCode() == 102 ||
                error.getErrorCode() == 404 ||
                error.getErrorCode() == 402
            ) {
                error.show()
            }
            if (1001 == error.getErrorCode()) {
                setToken(null)
                //invalid token
                MMKVUtils.removeKey("token")
            }
        })
        initDialogBanner()
    }

    private fun initNeedDialogRequest() {
        Handler().postDelayed({ loadHomePage() }, 200)
    }

    //绘制远域围栏
    private fun drawFarAreaRail(farAreaCoordinateArray: List<FarAreaCoordinateArray>) {
        val latLngsDriver: MutableList<LatLng> = ArrayList()
        if (aMap != null) {
            for (far in farAreaCoordinateArray) latLngsDriver.add(
                LatLng(
                    far.latitude,
                    far.longitude
                )
            )
            //更新前先删除原来的
            if (farAreaPolygon != null) {
                farAreaPolygon?.remove()
                farAreaPolygon = null
            }
            farAreaPolygon = aMap?.addPolygon(
                PolygonOptions()
                    .addAll(latLngsDriver)
                    .strokeColor(Color.argb(150, 255, 51, 255))
                    .fillColor(Color.argb(1, 1, 1, 1))
                    .strokeWidth(ToolsUtils.dip2px(4f))
            )
        }
    }


    //绘制游驾区域
    private fun drawFreeAreaRail(freeAreaCoordinateArray: List<FreeAreaCoordinateArray>) {
        val latLngsArea: MutableList<LatLng> = ArrayList()
        if (aMap != null) {
            for (free in freeAreaCoordinateArray) latLngsArea.add(LatLng(free.latitude, free.longitude))
            //更新前先删除原来的
            if (freeAreaPolygon != null) {
                freeAreaPolygon?.remove()
                freeAreaPolygon = null
            }
            freeAreaPolygon = aMap?.addPolygon(
                PolygonOptions()
                    .addAll(latLngsArea)
                    .strokeColor(Color.argb(150, 0, 128, 0))
                    .fillColor(Color.argb(1, 1, 1, 1))
                    .strokeWidth(ToolsUtils.dip2px(4f))
            )
        }
    }

    /**
     * 消费者 优惠卷活动信息
     */
    private fun showCouponDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.coupon_dialog_layout) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    v.findViewById<ImageView>(R.id.coupon_dialog_get_x).setOnClickListener {
                        dialog?.dismiss()
                    }
                    v.findViewById<ImageView>(R.id.coupon_dialog_get_img).setOnClickListener {
                        startActivityNoFast(NewCouponsActivity::class.java, null)
                        dialog?.dismiss()
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    // 消费者 优惠券活动
    private suspend fun consumerActive(scope: CoroutineScope) {
        RxHttp.postForm("mine/consumerActive").toResponse<Void>().async(scope).await()
    }

    //是否参加经纪人邀请活动
    private suspend fun isAttractInvestment(scope: CoroutineScope): InvestmentIsOpen {
        return RxHttp.postForm("system/isAttractInvestment").setDomainTonormalIfAbsent()
            .toResponse<InvestmentIsOpen>().async(scope)
            .await()
    }

    //再联系接口
    private fun loadRelinkInfo() {
        rxLifeScope.launch {
            dataRelinkInfo =
                RxHttp.postForm("relink/relinkSubmit").toResponse<DataRelinkOrderInfo>().await()
            if (dataRelinkInfo == null || dataRelinkInfo?.count!! <= 0 || dataRelinkInfo?.result!!.isEmpty()) {
                /**
                 *     dataRelink 如果不满足要求  那么需要关闭当前连接的socket
                 */
                SocketInstance.getInstance().closeConnect()
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
                //如果有dialog 便需要对应关闭
                if (relinkCustomDialog != null) {
                    relinkCustomDialog?.dismiss()
                    relinkCustomDialog = null
                }

            } else {
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.VISIBLE
            }

        }
    }
}
