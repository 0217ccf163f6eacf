/*
 * Shows the details screen for one designated-driver order. It fetches the order named by the
 * intent's "order_code", picks a layout from the order's status value, draws the trip on the map
 * and builds a fare breakdown dialog. initData chooses either the group endpoint or the normal
 * details endpoint. Both coroutines feed the same helpers, which inflate one of several ViewStubs,
 * so each status layout is built at most once. From the finished or cancelled layouts the user can
 * rate the driver: loadLabelLists fills dataLabelList, showNoAssessDialog reads it as the rating
 * bar moves and fills labelCodeList, and loadOrderAssessSubmit posts those codes with starLevel.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo
import cn.zalretro.adsuyi.ad.error.ADSuyiError
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.EvaluateAdapter
import com.bralavio.consumer_android.designated_driver.aty.h5.BillWebActivity
import com.bralavio.consumer_android.designated_driver.bean.DataAssessDetails
import com.bralavio.consumer_android.designated_driver.bean.DataLabelList
import com.bralavio.consumer_android.designated_driver.bean.DataOrderCancelDetails
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.designated_driver.bean.DataOrderSynchronization
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ADSuyiDemoConstant
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import java.math.BigDecimal
import per.wsj.library.AndRatingBar
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * Implements the banner listener itself so that getBanner can pass `this` to each
 * UnifiedBannerView it creates. Every callback of that listener is left empty near the end of the
 * class.
 */
class OrderListDetailsActivity : BaseNoTitleActivity(), UnifiedBannerADListener {
    /**
     * Adapter for the tag chips in the rating popup. showNoAssessDialog replaces it with a new
     * instance each time it opens, and the rating listener calls setList on whichever instance is
     * current.
     */
    private var evaluateAdapter: EvaluateAdapter? = null
    /**
     * label_code values the user has ticked for the current star level. The list is cleared
     * whenever the rating bar lands on a whole star from 1 to 5, and loadOrderAssessSubmit sends
     * it as JSON text.
     */
    private val labelCodeList = ArrayList<String>()
    /**
     * Taken from the intent extra "order_code". Every request in this class sends it, and
     * orderCancelNoDriverDialog force-unwraps it.
     */
    private var orderCode: String? = null
    /**
     * Tag lists grouped by star level, set by loadLabelLists. It stays null until that request
     * succeeds; while it is null the rating listener puts no chips in the adapter.
     */
    private var dataLabelList: DataLabelList? = null
    /**
     * Sent as the "city-tag" header on every request that carries headers. It comes from the
     * intent, or from the stored "city_tag" value when the extra is null or empty.
     */
    private var city_tag: String? = null
    /**
     * Set from the details response, and set to "1" after a successful submit. The value "1" makes
     * both comment buttons open the existing rating instead of the rating form.
     */
    private var appraiseStatus: String? = null
    /**
     * Any non-empty value makes showFinishLayout start the rating flow as soon as the finish
     * layout is built.
     */
    private var isEvaluate: String? = null
    /**
     * Rebuilt by showAmountDialog for each loaded order. This class only builds it:
     * bottom-aligned, cancelable, with a mask colour from resources.
     */
    var amountDialog: CustomDialog? = null
    /**
     * Reads the extras and starts one details request. The progress indicator shown here is hidden
     * when that request ends, whether it succeeds or fails. With no extras nothing is loaded and
     * the screen keeps its bare layout. An "is_group" extra that ToolsUtils.isNullString treats as
     * null means a normal order. Any other value means a group order, and a group order also makes
     * the comment buttons refuse rating.
     */
    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            orderCode = bundle.getString("order_code")
            isEvaluate = bundle.getString("isEvaluate")
            city_tag = bundle.getString("city_tag")
            // TextUtils.isEmpty is true for both a missing and an empty extra, so either case
            // falls back to the stored city tag.
            if (TextUtils.isEmpty(city_tag)) {
                city_tag = MMKVUtils.decodeString("city_tag")
            }
            showProgress()
            if (ToolsUtils.isNullString(bundle.getString("is_group"))) {
                is_group = false
                loadOrderDetails()
            } else {
                is_group = true
                loadGroupOrderDetails()
            }
        }
    }

    /**
     * Read by both comment-button handlers. When true they show a toast and stop before any rating
     * request.
     */
    private var is_group = false

    /**
     * Fetches a group order's details and lays out the screen. The steps match loadOrderDetails
     * except for the endpoint and the missing reservation status "21", so a change to one usually
     * belongs in both. Any exception thrown in the block skips every remaining step and lands in
     * the error lambda. That covers network errors, parse errors, the number conversions below and
     * errors raised inside showFinishLayout.
     */
    private fun loadGroupOrderDetails() {
        rxLifeScope.launch({
            // Uses the same header set as every other authorised request here: stored token, the
            // PostMd5 hash, platform, push registration id, app version, port, city tag and
            // service tag. setAssemblyEnabled(false) turns off RxHttp's global parameter assembly
            // for this call.
            val dataOrderDetails = RxHttp.postForm("order/getOrderGroupDetails")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderListDetailsActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                .setAssemblyEnabled(false)
                .add("order_code", orderCode)
                .toResponse<DataOrderDetails>()
                .await()
            // The indicator is hidden before any layout work, so it is already gone while the
            // cancel-details request below runs.
            disProgress()
            val model = dataOrderDetails.order_synchronization
            // Handled statuses are "9", which shows the finish layout, and "10", "16", "18" and
            // "17", which show the cancelled layouts. Any other value inflates no layout, but the
            // map and the amount dialog below are still set up.
            when (dataOrderDetails.status.`val`) {
                "9" -> showFinishLayout(
                    dataOrderDetails.driver.name,
                    dataOrderDetails.driver.work_card,
                    dataOrderDetails.driver.driver_time,
                    dataOrderDetails.driver.star_point,
                    dataOrderDetails.is_triple,
                    dataOrderDetails.order_synchronization.card_amount,
                    dataOrderDetails.coupon_amount,
                    dataOrderDetails.order_synchronization.limited_time_offer,
                    dataOrderDetails.order_synchronization.wait_reduction_fee,
                    dataOrderDetails.order_synchronization.consumer_offer,
                    dataOrderDetails.order_synchronization.starting_amount,
                    dataOrderDetails.order_synchronization.distance_amount,
                    dataOrderDetails.order_synchronization.far_area_amount,
                    dataOrderDetails.order_synchronization.wait_amount,
                    dataOrderDetails.order_synchronization.duration_amount,
                    dataOrderDetails.order_synchronization.return_trip_fee,
                    dataOrderDetails.order_synchronization.sleet_fee,
                    dataOrderDetails.order_synchronization.additional_services_amount,
                    dataOrderDetails.order_synchronization.consumer_bear,
                    dataOrderDetails.order_synchronization.dynamic_markup_amount,
                    dataOrderDetails.order_synchronization.advance_payment_amount,
                    dataOrderDetails.order_synchronization.delay_reduction_fee,
                    dataOrderDetails.order_synchronization.delay_fee,
                    dataOrderDetails.order_synchronization.equity_money,
                    dataOrderDetails.integral,
                    dataOrderDetails.order_synchronization.finish_amount,
                    dataOrderDetails.order_synchronization
                )
                "10", "16", "18" -> {
                    // A second request, awaited inside the same coroutine, fetches the cancel
                    // message shown in the layout. If it fails, the map and amount dialog steps
                    // below are skipped.
                    val entity =
                        RxHttp.postForm("order/getOrderCancelDetails") //上传参数
                            .add("order_code", orderCode)
                            .toResponse<DataOrderCancelDetails>()
                            .await()
                    // A null-string driver_code picks the no-driver stub, which shows only the
                    // cancel message. Otherwise the driver's name and work card are shown next to
                    // the message.
                    if (ToolsUtils.isNullString(dataOrderDetails.driver_code)) {
                        showNoDriverLayout(entity.message)
                    } else {
                        showHasDriverLayout(
                            dataOrderDetails.driver.name,
                            dataOrderDetails.driver.work_card,
                            dataOrderDetails.driver.driver_time,
                            dataOrderDetails.driver.star_point,
                            entity.message
                        )
                    }
                }
                "17" -> {
                    // Status "17" always uses the driver layout and does not check driver_code
                    // first.
                    val entitys = RxHttp.postForm("order/getOrderCancelDetails") //上传参数
                        .add("order_code", orderCode)
                        .toResponse<DataOrderCancelDetails>()
                        .await()
                    showHasDriverLayout(
                        dataOrderDetails.driver.name,
                        dataOrderDetails.driver.work_card,
                        dataOrderDetails.driver.driver_time,
                        dataOrderDetails.driver.star_point,
                        entitys.message
                    )
                }

            }
            if (dataOrderDetails.end_coordinate != null) {
                initMap(
                    LatLng(
                        dataOrderDetails.start_coordinate.lat.toDouble(),
                        dataOrderDetails.start_coordinate.lng.toDouble()
                    ),
                    LatLng(
                        dataOrderDetails.end_coordinate.lat.toDouble(),
                        dataOrderDetails.end_coordinate.lng.toDouble()
                    ), dataOrderDetails
                )
            } else {
                initMap(
                    LatLng(
                        dataOrderDetails.start_coordinate.lat.toDouble(),
                        dataOrderDetails.start_coordinate.lng.toDouble()
                    ), null, dataOrderDetails
                )
            }
            // Stored after the layouts are built. The comment-button handlers read it at click
            // time, so any click sees this value.
            appraiseStatus = dataOrderDetails.appraise_status
            // 合计优惠券金额与券承担金额
            var coup = 0.0
            val couponAmount = dataOrderDetails.coupon_amount
            val couponBearPrice = dataOrderDetails.coupon_bear_price
            if (!ToolsUtils.isNullString(couponAmount) && !ToolsUtils.isNullString(couponBearPrice)) {
                coup = couponAmount.toDouble() + couponBearPrice.toDouble()
            } else if (!ToolsUtils.isNullString(couponAmount) && ToolsUtils.isNullString(couponBearPrice)) {
                coup = couponAmount.toDouble()
            } else if (ToolsUtils.isNullString(couponAmount) && !ToolsUtils.isNullString(couponBearPrice)) {
                coup = couponBearPrice.toDouble()
            }
            // Passes the coupon total in place of the two raw coupon fields. This call stores the
            // dialog in amountDialog; it does not show it.
            showAmountDialog(
                model.finish_amount, model.starting_amount,
                model.limited_time_offer, coup,
                model.duration_amount, model.distance_amount,
                model.wait_amount, model.far_area_amount,
                model.additional_services_amount,
                model.advance_payment_amount, model.preferential_amount,
                dataOrderDetails.pay_channel.alias,
                dataOrderDetails.is_triple,
                model.alipay_coupon_amount, model.consumer_bear,
                model.consumer_offer, model.dynamic_markup_amount,
                model.wait_reduction_fee, model.return_trip_fee,
                model.sleet_fee, model.card_amount
            )
        }, {
            // Runs for any throwable from the block above. It hides the progress indicator and
            // hands the error to show().
            disProgress()
            show(it)
        })
    }

    /**
     * Fetches a normal order's details. The flow is the same as loadGroupOrderDetails, plus status
     * "21", which shows the reservation layout.
     */
    private fun loadOrderDetails() {
        rxLifeScope.launch({
            val dataOrderDetails = RxHttp.postForm("order/getOrderDetails")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderListDetailsActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                .setAssemblyEnabled(false)
                .add("order_code", orderCode)
                .toResponse<DataOrderDetails>()
                .await()
            disProgress()
            val model = dataOrderDetails.order_synchronization
            when (dataOrderDetails.status.`val`) {
                "21" -> {
                    // For status "21", the socket client is created if none exists yet, because
                    // the reservation layout's cancel button sends its request over that socket.
                    // onDestroy closes it again.
                    BaseApplication.isMainAty = false
                    if (SocketInstance.getInstance()
                            .client == null
                    ) SocketInstance.getInstance()
                        .initSocketClient()
                    showReservationSuccessLayout(dataOrderDetails)
                }
                "9" -> showFinishLayout(
                    dataOrderDetails.driver.name,
                    dataOrderDetails.driver.work_card,
                    dataOrderDetails.driver.driver_time,
                    dataOrderDetails.driver.star_point,
                    dataOrderDetails.is_triple,
                    dataOrderDetails.order_synchronization.card_amount,
                    dataOrderDetails.coupon_amount,
                    dataOrderDetails.order_synchronization.limited_time_offer,
                    dataOrderDetails.order_synchronization.wait_reduction_fee,
                    dataOrderDetails.order_synchronization.consumer_offer,
                    dataOrderDetails.order_synchronization.starting_amount,
                    dataOrderDetails.order_synchronization.distance_amount,
                    dataOrderDetails.order_synchronization.far_area_amount,
                    dataOrderDetails.order_synchronization.wait_amount,
                    dataOrderDetails.order_synchronization.duration_amount,
                    dataOrderDetails.order_synchronization.return_trip_fee,
                    dataOrderDetails.order_synchronization.sleet_fee,
                    dataOrderDetails.order_synchronization.additional_services_amount,
                    dataOrderDetails.order_synchronization.consumer_bear,
                    dataOrderDetails.order_synchronization.dynamic_markup_amount,
                    dataOrderDetails.order_synchronization.advance_payment_amount,
                    dataOrderDetails.order_synchronization.delay_reduction_fee,
                    dataOrderDetails.order_synchronization.delay_fee,
                    dataOrderDetails.order_synchronization.equity_money,
                    dataOrderDetails.integral,
                    dataOrderDetails.order_synchronization.finish_amount,
                    dataOrderDetails.order_synchronization
                )
                "10", "16", "18" -> {
                    val entity =
                        RxHttp.postForm("order/getOrderCancelDetails") //上传参数
                            .add("order_code", orderCode)
                            .toResponse<DataOrderCancelDetails>()
                            .await()
                    // Same driver_code test as the group path: no driver code means the layout
                    // without driver details.
                    if (ToolsUtils.isNullString(dataOrderDetails.driver_code)) {
                        showNoDriverLayout(entity.message)
                    } else {
                        showHasDriverLayout(
                            dataOrderDetails.driver.name,
                            dataOrderDetails.driver.work_card,
                            dataOrderDetails.driver.driver_time,
                            dataOrderDetails.driver.star_point,
                            entity.message
                        )
                    }
                }
                "17" -> {
                    // As in the group path, status "17" fetches the cancel message and always
                    // shows the driver layout.
                    val entitys =
                        RxHttp.postForm("order/getOrderCancelDetails") //上传参数
                            .add("order_code", orderCode)
                            .toResponse<DataOrderCancelDetails>()
                            .await()
                    showHasDriverLayout(
                        dataOrderDetails.driver.name,
                        dataOrderDetails.driver.work_card,
                        dataOrderDetails.driver.driver_time,
                        dataOrderDetails.driver.star_point,
                        entitys.message
                    )
                }
            }
            // The map is drawn only after the status layout, so a failure inside a layout helper
            // also leaves the map empty.
            if (dataOrderDetails.end_coordinate != null) {
                initMap(
                    LatLng(
                        dataOrderDetails.start_coordinate.lat.toDouble(),
                        dataOrderDetails.start_coordinate.lng.toDouble()
                    ),
                    LatLng(
                        dataOrderDetails.end_coordinate.lat.toDouble(),
                        dataOrderDetails.end_coordinate.lng.toDouble()
                    ), dataOrderDetails
                )
            } else {
                initMap(
                    LatLng(
                        dataOrderDetails.start_coordinate.lat.toDouble(),
                        dataOrderDetails.start_coordinate.lng.toDouble()
                    ), null, dataOrderDetails
                )
            }
            // Same handling as the group path: the rating state, then the coupon total for the
            // amount dialog.
            appraiseStatus = dataOrderDetails.appraise_status
            // 合计优惠券金额与券承担金额
            var coup = 0.0
            val couponAmount = dataOrderDetails.coupon_amount
            val couponBearPrice = dataOrderDetails.coupon_bear_price
            if (!ToolsUtils.isNullString(couponAmount) && !ToolsUtils.isNullString(couponBearPrice)) {
                coup = couponAmount.toDouble() + couponBearPrice.toDouble()
            } else if (!ToolsUtils.isNullString(couponAmount) && ToolsUtils.isNullString(couponBearPrice)) {
                coup = couponAmount.toDouble()
            } else if (ToolsUtils.isNullString(couponAmount) && !ToolsUtils.isNullString(couponBearPrice)) {
                coup = couponBearPrice.toDouble()
            }
            showAmountDialog(
                model.finish_amount, model.starting_amount,
                model.limited_time_offer, coup,
                model.duration_amount, model.distance_amount,
                model.wait_amount, model.far_area_amount,
                model.additional_services_amount,
                model.advance_payment_amount, model.preferential_amount,
                dataOrderDetails.pay_channel.alias,
                dataOrderDetails.is_triple,
                model.alipay_coupon_amount, model.consumer_bear,
                model.consumer_offer, model.dynamic_markup_amount,
                model.wait_reduction_fee, model.return_trip_fee,
                model.sleet_fee, model.card_amount
            )
        }, {
            // Hides the indicator and reports the error. Layouts already inflated before the
            // failure stay on screen.
            disProgress()
            show(it)
        })
    }

    /**
     * Inflates the cancelled-without-driver stub and fills in its message. The parent check
     * matters because inflate needs the stub to still be in the view hierarchy, and a stub that
     * has already been replaced by its layout cannot be inflated again.
     */
    private fun showNoDriverLayout(cancelReason: String?) {
        val viewStub = findViewById<ViewStub>(R.id.cancel_no_driver)
        if (viewStub.parent != null) {
            val view = viewStub.inflate()
            val tvMsg = view.findViewById<TextView>(R.id.wei_cancel_order_msg)
            tvMsg.text = cancelReason
            // The close icon finishes the activity. The same pattern is used in every status
            // layout.
            view.findViewById<ImageView>(R.id.tv_close).setOnClickListener { finish() }
        }
    }

    private fun showHasDriverLayout(driverName : String? ,driverCode : String?,
                                    driverAge : String?,driverStar : String?,cancelReason:String? ,) {
        // Inflates the cancelled-with-driver stub. The driver name and work card come from the
        // details response, and the cancel reason from the cancel-details response.
        val viewStub = findViewById<ViewStub>(R.id.cancel_has_driver)
        if (viewStub.parent != null) {
            val view = viewStub.inflate()
            view.findViewById<ImageView>(R.id.tv_close).setOnClickListener { finish() }
            val tvName = view.findViewById<TextView>(R.id.order_details_driver_name)
            tvName.text = driverName
            val tvCode = view.findViewById<TextView>(R.id.order_details_driver_num)
            tvCode.text = "工号:$driverCode"
            view.findViewById<TextView>(R.id.order_details_call_service)
                .setOnClickListener {
                    // The stored service phone is used when set. When it is a null-string, the
                    // fixed number written below is passed to the dialog instead.
                    val servicePhone =
                        MMKVUtils.decodeString("service_phone") //服务电话
                    if (ToolsUtils.isNullString(servicePhone)) showServicePhoneDialog(
                        this@OrderListDetailsActivity, "40000000000"
                    ) else showServicePhoneDialog(
                        this@OrderListDetailsActivity, servicePhone!!
                    )
                }
            // Rating entry point, repeated in the finish layout. A group order gets a toast and
            // stops. appraiseStatus "1" fetches the existing rating. Any other value loads the tag
            // lists, and the rating form opens only once they arrive.
            view.findViewById<TextView>(R.id.order_details_driver_comment)
                .setOnClickListener {
                    if (is_group) {
                        ToastUtils.showShort("集团订单暂不支持评价")
                        return@setOnClickListener
                    }
                    if (!ToolsUtils.isNullString(appraiseStatus) && "1" == appraiseStatus) {
                        showProgress("获取评价详情")
                        loadOrderAssessDetails()
                    } else {
                        showProgress("获取评价标签...")
                        // Sends the stored "city_tag" as city_code. This can differ from the
                        // city_tag field used in the header when the intent supplied its own
                        // value.
                        loadLabelLists(MMKVUtils.decodeString("city_tag"))
                    }
                }
            val tvMsg = view.findViewById<TextView>(R.id.wei_cancel_order_msg)
            tvMsg.text = cancelReason
        }
    }

    /**
     * Requests the order's existing rating. The parsed DataAssessDetails is not read; awaiting it
     * only makes the popup wait for a successful response. Failures go to the handler object
     * passed as launch's second argument, not to an inline lambda.
     */
    private fun loadOrderAssessDetails() {
        rxLifeScope.launch({
            RxHttp.postForm("order/getOrderAssessDetails")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderListDetailsActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                .setAssemblyEnabled(false)
                .add("order_code", orderCode)
                .toResponse<DataAssessDetails>()
                .await()
            disProgress()
            showAssessDetailsDialog()
        }, OrderListDetailsActivityLoadOrderAssessDetailsClosure2)
    }

    /**
     * Shows a centred popup for an order that has already been rated. Cancel dismisses it. Submit
     * starts NewMainActivity without dismissing the popup, so the window stays dimmed until its
     * dismiss listener runs.
     */
    @SuppressLint("InflateParams")
    fun showAssessDetailsDialog() {
        val contentView = layoutInflater
            .inflate(R.layout.popwindow_assess_detail, null)
        // 创建PopupWindow实例
        val pwAssessDetail = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // ADJUST_RESIZE lets the popup resize when the soft keyboard appears. The same setting
        // matters most in the rating form, which has a text field.
        pwAssessDetail.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val tvCancel = pwAssessDetail.contentView.findViewById<TextView>(R.id.dialog_cancel)
        val tvSubmit =
            pwAssessDetail.contentView.findViewById<Button>(R.id.dialog_submit)
        tvCancel.setOnClickListener { pwAssessDetail.dismiss() }
        tvSubmit.setOnClickListener {
            startActivity(
                NewMainActivity::class.java,
                null
            )
        }
        // Dims the window before showing the popup; the dismiss listener set below puts the alpha
        // back to 1.
        darkenBackgroud(0.3f)
        pwAssessDetail.showAtLocation(
            findViewById<RelativeLayout>(R.id.main_parent),
            Gravity.CENTER,
            0,
            0
        )
        pwAssessDetail.setOnDismissListener { darkenBackgroud(1f) }
    }

    /**
     * Changes the alpha of the whole activity window rather than adding a scrim: 0.3 fades the
     * screen behind a popup and 1 restores it. FLAG_DIM_BEHIND is added on every call, including
     * the restoring call.
     */
    private fun darkenBackgroud(bgcolor: Float) {
        val lp = window.attributes
        lp.alpha = bgcolor
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    /**
     * Fetches the tag lists for cityCode and stores them in dataLabelList before opening the form,
     * so the rating listener finds them ready. On failure the progress is hidden, the error is
     * shown and no form opens.
     */
    private fun loadLabelLists(cityCode: String?) {
        rxLifeScope.launch({
            dataLabelList = RxHttp.postForm("order/labelLists")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderListDetailsActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                .setAssemblyEnabled(false)
                .add("city_code", cityCode)
                .toResponse<DataLabelList>()
                .await()
            disProgress()
            showNoAssessDialog()
        }, {
            disProgress()
            show(it)
        })
    }

    /**
     * The current rating-bar value. 0 means no star has been chosen, and submit refuses to send
     * while it is 0.
     */
    private var starLevel = 0f

    /**
     * Builds and shows the bottom rating popup. starLevel is reset first, so a rating from an
     * earlier popup cannot be submitted from this one. labelCodeList is not cleared here; it is
     * cleared only when the bar settles on a whole star.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    private fun showNoAssessDialog() {
        starLevel = 0F
        val contentView = layoutInflater
            .inflate(R.layout.dialog_no_assess_details, null)
        // 创建PopupWindow实例
        val pwAssessDetail = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        pwAssessDetail.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The caption above the chips stays hidden by the layout until a whole-star rating sets
        // its text and makes it visible.
        val title = pwAssessDetail.contentView.findViewById<TextView>(R.id.title)
        val et = pwAssessDetail.contentView.findViewById<EditText>(R.id.input_evaluate_et)
        val tvAssess = pwAssessDetail.contentView.findViewById<TextView>(R.id.input_evaluate_complete)
        val tvLabel = pwAssessDetail.contentView.findViewById<TextView>(R.id.tv_label)
        // Tapping the completion view hides both the text field and itself. Nothing in this popup
        // shows them again, but the typed text is still read on submit.
        tvAssess.setOnClickListener { v: View? ->
            et.visibility = View.GONE
            tvAssess.visibility = View.GONE
        }
        val tvSubmit =
            pwAssessDetail.contentView.findViewById<Button>(R.id.dialog_submit)
        // isFastClick filters repeated taps. With a rating set, the typed remark is submitted;
        // otherwise a toast asks the user to pick a star rating.
        tvSubmit.setOnClickListener {
            if (!ToolsUtils.isFastClick()) {
                if (starLevel != 0f) loadOrderAssessSubmit(et.text.toString()) else ToastUtils.showShort(
                    "请选择星级评价"
                )
            }
        }
        val recyclerView = pwAssessDetail.contentView.findViewById<RecyclerView>(R.id.star_level_recycle)
        // Lays out the tag chips in two columns.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        evaluateAdapter = EvaluateAdapter()
        recyclerView.adapter = evaluateAdapter
        val tvCancel = pwAssessDetail.contentView.findViewById<TextView>(R.id.dialog_cancel)
        tvCancel.setOnClickListener { pwAssessDetail.dismiss() }
        val ratingBar =
            pwAssessDetail.contentView.findViewById<AndRatingBar>(R.id.star_level_rating)
        // Each whole-star value from 1 to 5 clears the chosen codes, sets the caption and hint,
        // shows the caption, loads that level's tag list and installs a click listener tied to the
        // same list. Any other value, such as 0 or a fraction if the bar allows one, only updates
        // starLevel and leaves the previous chips and listener in place. Levels 1 and 2 share
        // their caption and hint text, and so do levels 3 and 4.
        ratingBar.setOnRatingChangeListener { _: AndRatingBar?, rating: Float, _: Boolean ->
            starLevel = rating
            if (rating == 1f) {
                labelCodeList.clear()
                tvLabel.text = "“非常糟糕，体验很差”"
                et.hint = "我还有话要说..."
                tvLabel.visibility = View.VISIBLE
                // setList is skipped while dataLabelList is null, so the adapter keeps whatever
                // list it held.
                dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`1`) }
                // Toggles one chip by flipping isChoose on the label object and adding or removing
                // its label_code together, so the codes sent match the highlighted chips for this
                // level. position indexes the same list that was given to setList just above.
                evaluateAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    if (dataLabelList?.order_finish?.label!!.`1`[position].isChoose) {
                        labelCodeList.remove(dataLabelList?.order_finish?.label!!.`1`[position].label_code)
                        dataLabelList?.order_finish?.label!!.`1`[position].isChoose = false
                    } else {
                        dataLabelList?.order_finish?.label!!.`1`[position].isChoose = true
                        labelCodeList.add(dataLabelList?.order_finish?.label!!.`1`[position].label_code)
                    }
                    // notifyDataSetChanged redraws every chip so the changed isChoose state shows.
                    adapter.notifyDataSetChanged()
                }
            } else if (rating == 2f) {
                labelCodeList.clear()
                tvLabel.text = "“非常糟糕，体验很差”"
                et.hint = "我还有话要说..."
                tvLabel.visibility = View.VISIBLE
                // Level 2 repeats the level 1 steps using tag list `2`.
                dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`2`) }
                evaluateAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    if (dataLabelList?.order_finish?.label!!.`2`[position].isChoose) {
                        labelCodeList.remove(dataLabelList?.order_finish?.label!!.`2`[position].label_code)
                        dataLabelList?.order_finish?.label!!.`2`[position].isChoose = false
                    } else {
                        dataLabelList?.order_finish?.label!!.`2`[position].isChoose = true
                        labelCodeList.add(dataLabelList?.order_finish?.label!!.`2`[position].label_code)
                    }
                    adapter.notifyDataSetChanged()
                }
            } else if (rating == 3f) {
                labelCodeList.clear()
                tvLabel.text = "“还可以，下次还能更好”"
                et.hint = "您的建议非常重要..."
                tvLabel.visibility = View.VISIBLE
                // Level 3 has its own caption and hint and uses tag list `3`; level 4 below reuses
                // that caption and hint with list `4`.
                dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`3`) }
                evaluateAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    if (dataLabelList?.order_finish?.label!!.`3`[position].isChoose) {
                        labelCodeList.remove(dataLabelList?.order_finish?.label!!.`3`[position].label_code)
                        dataLabelList?.order_finish?.label!!.`3`[position].isChoose = false
                    } else {
                        dataLabelList?.order_finish?.label!!.`3`[position].isChoose = true
                        labelCodeList.add(dataLabelList?.order_finish?.label!!.`3`[position].label_code)
                    }
                    adapter.notifyDataSetChanged()
                }
            } else if (rating == 4f) {
                labelCodeList.clear()
                tvLabel.text = "“还可以，下次还能更好”"
                et.hint = "您的建议非常重要..."
                tvLabel.visibility = View.VISIBLE
                dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`4`) }
                evaluateAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    if (dataLabelList?.order_finish?.label!!.`4`[position].isChoose) {
                        labelCodeList.remove(dataLabelList?.order_finish?.label!!.`4`[position].label_code)
                        dataLabelList?.order_finish?.label!!.`4`[position].isChoose = false
                    } else {
                        dataLabelList?.order_finish?.label!!.`4`[position].isChoose = true
                        labelCodeList.add(dataLabelList?.order_finish?.label!!.`4`[position].label_code)
                    }
                    adapter.notifyDataSetChanged()
                }
            } else if (rating == 5f) {
                labelCodeList.clear()
                tvLabel.text = "“非常满意，赏个好评”"
                et.hint = "夸夸司机..."
                tvLabel.visibility = View.VISIBLE
                // Level 5 has its own caption and hint and uses tag list `5`.
                dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`5`) }
                evaluateAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    if (dataLabelList?.order_finish?.label!!.`5`[position].isChoose) {
                        labelCodeList.remove(dataLabelList?.order_finish?.label!!.`5`[position].label_code)
                        dataLabelList?.order_finish?.label!!.`5`[position].isChoose = false
                    } else {
                        dataLabelList?.order_finish?.label!!.`5`[position].isChoose = true
                        labelCodeList.add(dataLabelList?.order_finish?.label!!.`5`[position].label_code)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Dims the window and shows the form at the bottom of main_parent; dismissing the form
        // restores full opacity.
        darkenBackgroud(0.3f)
        pwAssessDetail.showAtLocation(
            findViewById<RelativeLayout>(R.id.main_parent),
            Gravity.BOTTOM,
            0,
            0
        )
        pwAssessDetail.setOnDismissListener { darkenBackgroud(1f) }
    }

    /**
     * Posts the rating. label_code_array is labelCodeList serialised by gson as a JSON array
     * string. star_point drops ".0", so 4f becomes "4.0" and then "4", while 3.5f stays "3.5".
     * remarks carries the typed text unchanged. On success, appraiseStatus becomes "1" and
     * NewMainActivity starts; the rating popup itself is not dismissed here. Failures go to the
     * handler passed as launch's second argument.
     */
    private fun loadOrderAssessSubmit(trim: String) {
        rxLifeScope.launch({
            RxHttp.postForm("order/addOrderAssessSubmit")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderListDetailsActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                .setAssemblyEnabled(false)
                .add("label_code_array", gson.toJson(labelCodeList))
                .add("order_code", orderCode)
                .add("star_point", starLevel.toString().replace(".0", ""))
                .add("remarks", trim)
                .toResponse<Any>()
                .await()
            ToastUtils.showShort("评价成功")
            appraiseStatus = "1"
            val intent = Intent(this@OrderListDetailsActivity, NewMainActivity::class.java)
            startActivity(intent)
        }, OrderListDetailsActivityLoadOrderAssessSubmitClosure2)
    }

    /**
     * Inflates the finished-order stub and fills in the driver, points, fare rows and totals.
     * Amount strings are parsed with Double.parseDouble and BigDecimal. A null handed to
     * parseDouble, or any non-numeric string, throws, and that throw ends the whole details
     * coroutine in its error handler. Rows whose amount is empty or not above 0 are hidden. For an
     * hourly-package order, the distance, wait and cross-city rows are relabelled with package
     * prices.
     */
    @SuppressLint("SetTextI18n")
    private fun showFinishLayout(
        driverName: String?, driverCode: String?,
        driverAge: String?, driverStar: String?, is_triple: String?, card_amount: String?,
        coupon_amount: String?, limited_time_offer: String?, wait_reduction_fee: String?,
        consumer_offer: String?, starting_amount: String?, distance_amount: String?,
        far_area_amount: String?, wait_amount: String?, duration_amount: String?,
        return_trip_fee: String?, sleet_fee: String?, additional_services_amount: String?,
        consumer_bear: String?, dynamic_markup_amount: String?, advance_payment_amount: String?,
        delay_reduction_fee: String?, delay_fee: String?, equity_money: String?,
        integral: String?, finishAmount: String?, orderSynBean: DataOrderSynchronization
    ) {
        val viewStub =
            findViewById<ViewStub>(R.id.order_details_finish)
        if (viewStub.parent != null) {
            val view = viewStub.inflate()
            // bannerContainer must be assigned before getBanner runs below, because getBanner adds
            // the banner view to this container.
            bannerContainer = view.findViewById(R.id.bannerContainer_fram)
            val driverNames =
                view.findViewById<TextView>(R.id.order_details_driver_name)
            driverNames.text = driverName
            // The points row appears only for a positive integral value. For example, "20" shows
            // "+20" followed by the points label, while "0" hides the row.
            if (java.lang.Double.parseDouble(integral) > 0) {
                val pointnuber =
                    view.findViewById<TextView>(R.id.order_mall_num)
                pointnuber.text = "+$integral" + "积分"
            } else {
                val pointnumber =
                    view.findViewById<TextView>(R.id.order_mall_num)
                pointnumber.visibility = View.GONE
            }
            val driverCodes =
                view.findViewById<TextView>(R.id.order_details_driver_code)
            driverCodes.text = "工号：$driverCode"
            view.findViewById<ImageView>(R.id.tv_close).setOnClickListener { finish() }
            // tv_gong and tv_yuan surround the finish amount and are toggled by the is_triple
            // check further down.
            val tv_finish = view.findViewById<TextView>(R.id.tv_finish)
            val tv_gong = view.findViewById<TextView>(R.id.gong)
            val tv_yuan = view.findViewById<TextView>(R.id.yuan)
            // The banner load is wrapped so that a failure creating or loading the ad only prints
            // a stack trace, and the rest of the layout is still filled.
            try {
                getBanner()!!.loadAD()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //支付金额
            var payAll: BigDecimal? = null
            val orderAllMoney =
                view.findViewById<TextView>(R.id.order_num69) //总金额
            if (coupon_amount != null) {
                // The total adds card, coupon, limited-time offer, wait reduction, delay
                // reduction, equity and consumer offer, counting each null after card as zero.
                // Example: card 10, coupon 5, limited 3 and the rest null give 18. The else branch
                // is the same sum without the coupon, which gives 13 for those numbers. BigDecimal
                // keeps the larger scale, so "10.00" plus "5" prints "15.00".
                payAll = if (card_amount == null) null else BigDecimal(card_amount).add(BigDecimal(coupon_amount))
                    .add(if (limited_time_offer == null) BigDecimal.ZERO else BigDecimal(limited_time_offer))
                    .add(if (wait_reduction_fee == null) BigDecimal.ZERO else BigDecimal(wait_reduction_fee))
                    .add(if (delay_reduction_fee == null) BigDecimal.ZERO else BigDecimal(delay_reduction_fee))
                    .add(if (equity_money == null) BigDecimal.ZERO else BigDecimal(equity_money))
                    .add(if (consumer_offer == null) BigDecimal.ZERO else BigDecimal(consumer_offer))
                orderAllMoney.text = payAll.toString()
            } else {
                payAll = if (card_amount == null) null else BigDecimal(card_amount)
                    .add(if (limited_time_offer == null) BigDecimal.ZERO else BigDecimal(limited_time_offer))
                    .add(if (wait_reduction_fee == null) BigDecimal.ZERO else BigDecimal(wait_reduction_fee))
                    .add(if (delay_reduction_fee == null) BigDecimal.ZERO else BigDecimal(delay_reduction_fee))
                    .add(if (equity_money == null) BigDecimal.ZERO else BigDecimal(equity_money))
                    .add(if (consumer_offer == null) BigDecimal.ZERO else BigDecimal(consumer_offer))
                orderAllMoney.text = payAll.toString()
            }
            val daijinmoney = view.findViewById<TextView>(R.id.order_num1)
            val layoutdaijinmoney =
                view.findViewById<RelativeLayout>(R.id.id_orderdetatils_daijinmoney)
            // From here on each row follows one pattern. isEmpty is checked before parseDouble, so
            // a null or empty amount hides the row instead of throwing. Only the amount text is
            // set; each row's label comes from the layout.
            if (!TextUtils.isEmpty(coupon_amount) && java.lang.Double.parseDouble(
                    coupon_amount
                ) > 0
            ) {
                daijinmoney.text = coupon_amount
            } else {
                layoutdaijinmoney.visibility = View.GONE
            }
            //打车券
            val dqj = view.findViewById<TextView>(R.id.order_num89)
            val layout_dqj = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_dqj)
            // Row for card_amount, shown only when its value is above 0.
            if (!TextUtils.isEmpty(card_amount) && java.lang.Double.parseDouble(card_amount) > 0) {
                dqj.text = card_amount
            } else {
                layout_dqj.visibility = View.GONE
            }
            //限时优惠
            val xxyh = view.findViewById<TextView>(R.id.order_num90)
            val layout_xxyh = view.findViewById<RelativeLayout>(R.id.orderdetails_id_xxyh)
            if (!TextUtils.isEmpty(limited_time_offer) && java.lang.Double.parseDouble(
                    limited_time_offer
                ) > 0
            ) {
                xxyh.text = limited_time_offer
            } else {
                layout_xxyh.visibility = View.GONE
            }
            // Row for wait_reduction_fee, same show-or-hide test.
            val ddddssss = view.findViewById<TextView>(R.id.order_num896)
            val layout_ddddssss = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_ddddssss)
            if (!TextUtils.isEmpty(wait_reduction_fee) && java.lang.Double.parseDouble(
                    wait_reduction_fee
                ) > 0
            ) {
                ddddssss.text = wait_reduction_fee
            } else {
                layout_ddddssss.visibility = View.GONE
            }
            val fffaName = view.findViewById<TextView>(R.id.order_num08)
            val layoutTyqub = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_08)
            // Row for consumer_offer, same show-or-hide test.
            if (!TextUtils.isEmpty(consumer_offer) && java.lang.Double.parseDouble(
                    consumer_offer
                ) > 0
            ) {
                fffaName.text = consumer_offer
            } else {
                layoutTyqub.visibility = View.GONE
            }
            val tyqubt = view.findViewById<TextView>(R.id.order_num098)
            val layoutTyqbt = view.findViewById<RelativeLayout>(R.id.orderdetails_id_098)
            // Row for equity_money, same show-or-hide test.
            if (!TextUtils.isEmpty(equity_money) && java.lang.Double.parseDouble(equity_money) > 0) {
                tyqubt.text = equity_money
            } else {
                layoutTyqbt.visibility = View.GONE
            }
            val daojiajians = view.findViewById<TextView>(R.id.order_num897)
            val layout_daojiajian =
                view.findViewById<RelativeLayout>(R.id.orderdetalis_id_daojiajian)
            // Row for delay_reduction_fee, same show-or-hide test.
            if (!TextUtils.isEmpty(delay_reduction_fee) && java.lang.Double.parseDouble(
                    delay_reduction_fee
                ) > 0
            ) {
                daojiajians.text = delay_reduction_fee
            } else {
                layout_daojiajian.visibility = View.GONE
            }
            val licheng = view.findViewById<TextView>(R.id.order_num9)
            val layout_licheng = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_licheng)
            // The distance, far-area, wait and duration rows below keep their views in local
            // values, because the hourly-package branch hides or relabels them afterwards.
            if (!TextUtils.isEmpty(distance_amount) && java.lang.Double.parseDouble(
                    distance_amount
                ) > 0
            ) {
                licheng.text = distance_amount
            } else {
                layout_licheng.visibility = View.GONE
            }
            val chaoyuan = view.findViewById<TextView>(R.id.order_num10)
            val layout_chaoyuan = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_chaoyuan)
            if (!TextUtils.isEmpty(far_area_amount) && java.lang.Double.parseDouble(far_area_amount) > 0) {
                chaoyuan.text = far_area_amount
            } else {
                layout_chaoyuan.visibility = View.GONE
            }
            val layout_dengdai = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_dengdai)
            val dengdai = view.findViewById<TextView>(R.id.order_num899)
            if (!TextUtils.isEmpty(wait_amount) && java.lang.Double.parseDouble(wait_amount) > 0) {
                dengdai.text = wait_amount
            } else {
                layout_dengdai.visibility = View.GONE
            }
            val layout_shijian = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_shijian)
            val shijian = view.findViewById<TextView>(R.id.order_num11)
            if (!TextUtils.isEmpty(duration_amount) && java.lang.Double.parseDouble(
                    duration_amount
                ) > 0
            ) {
                shijian.text = duration_amount
            } else {
                layout_shijian.visibility = View.GONE
            }
            // Row for delay_fee, same show-or-hide test.
            val trijs = view.findViewById<TextView>(R.id.order_num8967)
            val layoutTrij = view.findViewById<RelativeLayout>(R.id.orderdetalis_id_897)
            if (!TextUtils.isEmpty(delay_fee) && java.lang.Double.parseDouble(delay_fee) > 0) {
                trijs.text = delay_fee
            } else {
                layoutTrij.visibility = View.GONE
            }
            // 判断包时计费模式
            if (java.lang.Double.parseDouble(orderSynBean.hourly_package_time) > 0) {
                //隐藏等待、时长、里程及其他
                layout_dengdai.visibility = View.GONE
                // hourly_package_time is parsed without an empty check, so a null there throws
                // before this branch. When the value is positive, the wait, duration, distance and
                // "other" rows are hidden and the remaining summary rows are relabelled with
                // package prices.
                layout_shijian.visibility = View.GONE
                layout_licheng.visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.other_num_lr).visibility = View.GONE
                val num_daijia = view.findViewById<TextView>(R.id.startpirceid)
                num_daijia.text = "包时费"
                val yunfei8967 = view.findViewById<TextView>(R.id.yunfei8967)
                // The package price, far-distance return amount and overtime amount come from
                // hourly_package_array, not from the per-item amounts passed in.
                yunfei8967.text = orderSynBean.hourly_package_array.hourly_package_price
                //超远距离
                val shijian = view.findViewById<TextView>(R.id.lichengtextid)
                shijian.text = "超远距离附加费"
                val yunfei = view.findViewById<TextView>(R.id.lichengpriceid)
                yunfei.text = orderSynBean.hourly_package_array.hourly_package_driver_return_kilometre_amount
                //跨城
                layout_chaoyuan.visibility = View.VISIBLE
                //超时
                val dengdai = view.findViewById<TextView>(R.id.timepricetextid)
                dengdai.text = "包时超时费"
                val dengdaijia = view.findViewById<TextView>(R.id.cytimepriceid)
                dengdaijia.text = orderSynBean.hourly_package_array.hourly_package_out_time_amount.toString() + ""
                //跨城
                val chaoyuan = view.findViewById<TextView>(R.id.chaoyuantextid)
                chaoyuan.text = "包时跨城费"
                // order_num10 is the far-area amount view filled earlier. In package mode its text
                // is replaced with the cross-city amount, and its row is made visible even when
                // far_area_amount was 0.
                val chaoyuanjia = view.findViewById<TextView>(R.id.order_num10)
                chaoyuanjia.text = orderSynBean.hourly_package_cross_city_amount.toString() + ""
            } else {
                //启动费
                val qiselichengjia = view.findViewById<TextView>(R.id.yunfei8967)
                // In non-package mode, the distance line is distance plus far area: "12.5" and "3"
                // give "15.5". The wait line is wait plus duration: "4" and "6" give "10". These
                // summary views are separate from the per-item rows filled above.
                qiselichengjia.text = starting_amount
                //公里费
                val licheng_shiwai = view.findViewById<TextView>(R.id.lichengpriceid)
                licheng_shiwai.text = (if (distance_amount == null) null else BigDecimal(
                    distance_amount
                ).add(if (far_area_amount == null) BigDecimal.ZERO else BigDecimal(far_area_amount))).toString()
                //等待费
                val shiwai = view.findViewById<TextView>(R.id.cytimepriceid)
                shiwai.text = (if (wait_amount == null) null else BigDecimal(wait_amount).add(
                    if (duration_amount == null) BigDecimal.ZERO else BigDecimal(
                        duration_amount
                    )
                )).toString()
            }


            // 附加费用合计
            val wanshichao = view.findViewById<TextView>(R.id.order_num112)
            // Extra-charges total: return trip, sleet, additional services, consumer_bear, far
            // area, dynamic markup and advance payment, with each null counted as zero. Example:
            // return 5, sleet 2, far area 3 and the rest null give 10. far_area_amount is also
            // part of the distance line above. `run` only scopes the sum.
            var wansm: BigDecimal? = null
            run {
                wansm = (if (return_trip_fee == null) BigDecimal.ZERO else BigDecimal(
                    return_trip_fee
                ))
                    .add(if (sleet_fee == null) BigDecimal.ZERO else BigDecimal(sleet_fee))
                    .add(
                        if (additional_services_amount == null) BigDecimal.ZERO else BigDecimal(
                            additional_services_amount
                        )
                    )
                    .add(if (consumer_bear == null) BigDecimal.ZERO else BigDecimal(consumer_bear))
                    .add(if (far_area_amount == null) BigDecimal.ZERO else BigDecimal(far_area_amount))
                    .add(
                        if (dynamic_markup_amount == null) BigDecimal.ZERO else BigDecimal(
                            dynamic_markup_amount
                        )
                    )
                    .add(
                        if (advance_payment_amount == null) BigDecimal.ZERO else BigDecimal(
                            advance_payment_amount
                        )
                    )
            }
            wanshichao.text = wansm.toString()
            // A positive is_triple replaces the finish amount with a line stating that multiple
            // and hides the two labels around it. For example, "3" puts 3 into that sentence.
            // Otherwise both labels are shown and finishAmount is set unchanged.
            if (!ToolsUtils.isNullString(is_triple) && java.lang.Double.parseDouble(
                    is_triple
                ) > 0
            ) {
                tv_gong.visibility = View.GONE
                tv_yuan.visibility = View.GONE
                tv_finish.text = "当前订单为" + is_triple + "倍支付免单"
            } else {
                tv_gong.visibility = View.VISIBLE
                tv_yuan.visibility = View.VISIBLE
                //设置文字
                tv_finish.text = finishAmount
            }
            view.findViewById<TextView>(R.id.order_details_driver_fapiao)
                .setOnClickListener {
                    // Builds the invoice page path with query parameters. Every dot is removed
                    // from the app version, so "3.2.1" becomes "321". Token, city tag and service
                    // tag are read from storage at click time, not from this class's fields.
                    val bundle = Bundle()
                    bundle.putString(
                        "h5_url", "invoice/toInvoice" +
                                "?app_version=" + (ToolsUtils.getAppVersionName(this@OrderListDetailsActivity)?.replace(
                            ".",
                            ""
                        )) +
                                "&platform=android&port=consumer" +
                                "&token=" + MMKVUtils.decodeString("token") +
                                "&city_tag=" + (MMKVUtils.decodeString("city_tag")) +
                                "&service_tag=" + (MMKVUtils.decodeString("service_tag"))
                    )
                    bundle.putString(
                        "h5_title", "发票"
                    )
                    // BillWebActivity receives the path under "h5_url" and the page title under
                    // "h5_title".
                    this@OrderListDetailsActivity.startActivity(
                        BillWebActivity::class.java,
                        bundle
                    )
                }
            // Same service-phone handling as in the cancelled-with-driver layout.
            view.findViewById<TextView>(R.id.order_details_call_service)
                .setOnClickListener {
                    val servicePhone =
                        MMKVUtils.decodeString("service_phone") //服务电话
                    if (ToolsUtils.isNullString(servicePhone)) showServicePhoneDialog(
                        this@OrderListDetailsActivity, "40000000000"
                    ) else showServicePhoneDialog(
                        this@OrderListDetailsActivity, servicePhone!!
                    )
                }
            // Same rating entry point as in the cancelled-with-driver layout: group check first,
            // then existing rating or new rating form.
            view.findViewById<TextView>(R.id.order_details_driver_comment)
                .setOnClickListener {
                    if (is_group) {
                        ToastUtils.showShort("集团订单暂不支持评价")
                        return@setOnClickListener
                    }
                    if (!ToolsUtils.isNullString(appraiseStatus) && "1" == appraiseStatus) {
                        showProgress("获取评价详情")
                        loadOrderAssessDetails()
                    } else {
                        showProgress("获取评价标签...")
                        loadLabelLists(MMKVUtils.decodeString("city_tag"))
                    }
                }
            // With isEvaluate set, the rating form request starts as soon as this layout is built.
            // This happens before the details coroutine stores appraiseStatus, and appraiseStatus
            // is not consulted.
            if (!TextUtils.isEmpty(isEvaluate)) { //获取评价标签....
                showProgress("获取评价标签...")
                loadLabelLists(MMKVUtils.decodeString("city_tag"))
            }
            // The pay-detail toggle flips llayout between visible and gone, and swaps the
            // end-of-text arrow drawable to match.
            val llayout = view.findViewById<LinearLayout>(R.id.order_details_finish_detail)
            view.findViewById<TextView>(R.id.order_details_finish_pay_detail)
                .setOnClickListener {
                    if (llayout.visibility == View.GONE) {
                        llayout.visibility = View.VISIBLE
                        val drawable = ContextCompat.getDrawable(this, R.mipmap.arrow_top)
                        view.findViewById<TextView>(R.id.order_details_finish_pay_detail)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    } else {
                        llayout.visibility = View.GONE
                        val drawable = ContextCompat.getDrawable(this, R.mipmap.arrow_down)
                        view.findViewById<TextView>(R.id.order_details_finish_pay_detail)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    }
                }
        }
    }


    /**
     * Position id of the banner view now held in bv. getBanner compares it with the current id to
     * decide whether bv can be reused.
     */
    var posId: String? = null
    /**
     * The current banner view. It is destroyed and cleared by doCloseBanner, or replaced by
     * getBanner when the position id changes.
     */
    var bv: UnifiedBannerView? = null
    /**
     * Set only when the finish layout is inflated. While it is null, getBanner still creates a
     * view but cannot attach it, and loadBannerAd throws on its force-unwrap.
     */
    private var bannerContainer: FrameLayout? = null

    /**
     * Removes every view from the container and destroys bv. Setting bv to null makes the next
     * getBanner call build a fresh view. Called from onDestroy.
     */
    private fun doCloseBanner() {
        bannerContainer?.removeAllViews()
        if (null != bv) {
            bv!!.destroy()
            bv = null
        }
    }

    /**
     * Returns the existing view when the position id is unchanged. Otherwise it detaches and
     * destroys the old view, creates a new one with this activity as listener, and attaches it
     * with width-based layout params.
     */
    private fun getBanner(): UnifiedBannerView? {
        // 传入 posId，创建广告对象
        val posId = getPosID()
        if (bv != null && this.posId == posId) {
            return bv
        }
        if (bv != null && bannerContainer != null) {
            bannerContainer!!.removeView(bv)
            bv!!.destroy()
        }
        this.posId = posId
        bv = UnifiedBannerView(this, posId, this)
        bannerContainer?.addView(bv, unifiedBannerLayoutParams)
        return bv
    }

    /**
     * Returns a constant, so after the first call getBanner always takes the reuse path.
     */
    private fun getPosID(): String {
        return "YOUR_GDT_BANNER_POS_ID"
    }

    /**
     * Loads a banner through the second ad SDK into bannerContainer, using the refresh interval,
     * platform filter, scene id and position id from ADSuyiDemoConstant. bannerContainer must
     * already be set, because of the force-unwrap.
     */
    private fun loadBannerAd() {
        suyiBannerAd = ADSuyiBannerAd(this, bannerContainer!!)
        suyiBannerAd!!.setAutoRefreshInterval(ADSuyiDemoConstant.BANNER_AD_AUTO_REFRESH_INTERVAL) //设置当前Banner广告自动刷新时间
        suyiBannerAd!!.setOnlySupportPlatform(ADSuyiDemoConstant.BANNER_AD_ONLY_SUPPORT_PLATFORM) //设置当前广告只加载支持的平台
        suyiBannerAd!!.setListener(object : ADSuyiBannerAdListener {
            override fun onAdReceive(adSuyiAdInfo: ADSuyiAdInfo) {
                Log.d("ADSuyiDemoLog", "onAdReceive...")
            }

            override fun onAdExpose(adSuyiAdInfo: ADSuyiAdInfo) {
                Log.d("ADSuyiDemoLog", "onAdExpose...")
            }

            override fun onAdClick(adSuyiAdInfo: ADSuyiAdInfo) {
                Log.d("ADSuyiDemoLog", "onAdClick...")
            }

            override fun onAdFailed(adSuyiError: ADSuyiError) {
                Log.d("ADSuyiDemoLog", "onAdFailed..." + adSuyiError.toString())
            }

            override fun onAdClose(adSuyiAdInfo: ADSuyiAdInfo) {
                // On close, the container is emptied, and both the banner object and the ad info
                // are released.
                Log.d("ADSuyiDemoLog", "onAdClose...")
                if (bannerContainer != null) bannerContainer!!.removeAllViews()
                if (suyiBannerAd != null) suyiBannerAd!!.release()
                adSuyiAdInfo.release()
            }
        })
        suyiBannerAd!!.setSceneId(ADSuyiDemoConstant.BANNER_AD_SCENE_ID) //传场景ID
        //拉取广告并展现
        suyiBannerAd!!.loadAd(ADSuyiDemoConstant.BANNER_AD_POS_ID) //posId 这个参数为必填
    }

    /**
     * The width is the display width and the height is width divided by 6.4. For example, 1080 px
     * gives 168.75, which rounds to 169. The value is computed fresh on each read.
     */
    private val unifiedBannerLayoutParams: FrameLayout.LayoutParams
        get() {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            return FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f))
        }

    /**
     * Fills the reservation layout from the details response: driver name, work card, and the
     * reservation time in the message. Each action is guarded by isFastClick. Call dials
     * driver_phone, and cancel opens the confirm dialog.
     */
    private fun showReservationSuccessLayout(dataOrderDetails: DataOrderDetails?) {
        val viewStub =
            findViewById<ViewStub>(R.id.order_reservation_success)
        if (viewStub.parent != null) {
            val view = viewStub.inflate()
            view.findViewById<ImageView>(R.id.tv_close).setOnClickListener { view2: View? -> finish() }
            view.findViewById<TextView>(R.id.reservation_call_driver_layout)
                .setOnClickListener {
                    if (!ToolsUtils.isFastClick()) {
                        // The null check comes before toString, so a missing phone shows a toast
                        // instead of dialling the text "null".
                        if (dataOrderDetails?.driver_phone != null) {
                            ToolsUtils.dial(this, dataOrderDetails?.driver_phone.toString())
                        } else {
                            ToastUtils.showShort("司机电话获取失败")
                        }
                    }
                }
            view.findViewById<ImageView>(R.id.reservation_order_cancel_layout)
                .setOnClickListener {
                    if (!ToolsUtils.isFastClick()) {
                        orderCancelNoDriverDialog()
                    }
                }
            val tvMsg =
                view.findViewById<TextView>(R.id.reservation_driver_msg)
            tvMsg.text = "司机将于" + dataOrderDetails?.reservation_order?.YmdHis + "前联系您, 请保持电话畅通"
            val tvName =
                view.findViewById<TextView>(R.id.order_reservation_driver_name)
            tvName.text = dataOrderDetails?.driver?.name
            val tvCode =
                view.findViewById<TextView>(R.id.order_reservation_driver_code)
            tvCode.text = "工号: " + dataOrderDetails?.driver?.work_card
        }
    }

    /**
     * After confirmation, sends a "consumerCancel" message over the socket as JSON, carrying
     * order_code and a fixed remark. The handler is attached to the dialog's cancel button. It
     * returns false, which in DialogX lets the dialog close after the click.
     */
    private fun orderCancelNoDriverDialog() {
        showTwoBtnDialog(
            "是否取消？", "否", "是"
        ).setCancelButtonClickListener { dialog: MessageDialog?, v: View? ->
            val map = HashMap<String, String>()
            map["ws_mode"] = "consumerCancel"
            // orderCode!! throws if the activity was opened without an "order_code" extra.
            map["order_code"] = orderCode!!
            map["remarks"] = "乘客原因取消"
            SocketInstance.getInstance().sendMsg(gson.toJson(map))
            false
        }.show()
    }

    /**
     * The map is fetched after super.onCreate so that the layout is there for findViewById.
     * initMap draws nothing while tencentMap is null, so it has to be set before a details
     * response is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tencentMap = findViewById<MapView>(R.id.order_details_map).map
    }

    private var tencentMap: TencentMap? = null
    /**
     * Builds amountDialog from the amounts by passing them to
     * OrderListDetailsActivityShowAmountDialogClosure. payChannel is the pay channel alias, and
     * discountCouponAmount is the coupon total worked out by the caller. Each call replaces the
     * previous dialog object.
     */
    private fun showAmountDialog(
        allAmount: String, startingAmount: String,
        limitedTimeOfferAmount: String, discountCouponAmount: Double,
        durationAmount: String, distanceAmount: String,
        waitAmount: String, farAreaAmount: String,
        additionalServicesAmount: String,
        advancePaymentAmount: String, preferentialAmount: String,
        payChannel: String, is_triple: String,
        ali_Conpou: String, daijiao_amount: String,
        consumer_offer: String, pay_add_num: String,
        pay_wait_free_num: String, return_trip_fee: String,
        sleet_fee: String, card_amount: String,
    ) {
        amountDialog = CustomDialog.build(
            OrderListDetailsActivityShowAmountDialogClosure(
                is_triple, allAmount, startingAmount,
                pay_wait_free_num, pay_add_num, limitedTimeOfferAmount,
                discountCouponAmount, card_amount,
                ali_Conpou, return_trip_fee,
                sleet_fee, durationAmount,
                distanceAmount, waitAmount,
                farAreaAmount, daijiao_amount,
                consumer_offer, additionalServicesAmount,
                advancePaymentAmount, preferentialAmount,
                payChannel, this@OrderListDetailsActivity
            )
        )
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setCancelable(true)
    }

    /**
     * 地图展示起终点及行驶轨迹
     */
    private fun initMap(
        startLatLng: LatLng, endLatLng: LatLng?,
        dataOrderDetails: DataOrderDetails
    ) {
        // The bounds always include the start point, and the end point only when one is given.
        // With a single point, newLatLngBounds fits an area of zero size. When tencentMap is null,
        // the markers, camera move and track are all skipped.
        val build = LatLngBounds.Builder()
        build.include(startLatLng)
        if (tencentMap != null) {
            // Turns off zoom buttons and rotate and tilt gestures. Other gestures keep the map's
            // defaults.
            tencentMap!!.uiSettings.isZoomControlsEnabled = false
            tencentMap!!.uiSettings.isRotateGesturesEnabled = false
            tencentMap!!.uiSettings.isTiltGesturesEnabled = false
            //起点
            val svg = BitmapFactory.decodeResource(
                resources,
                R.mipmap.img_new_main_start_address_marker
            )
            // Each call adds a new start marker; initMap runs once per loaded order here.
            tencentMap!!.addMarker(
                MarkerOptions().position(startLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(svg))
            )
            if (endLatLng != null) {
                build.include(endLatLng)
                //终点
                val svg_end = BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.img_new_main_end_address_marker
                )
                tencentMap!!.addMarker(
                    MarkerOptions().position(endLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(svg_end))
                )
            }
            //设置显示范围
            tencentMap!!.animateCamera(
                CameraUpdateFactory.newLatLngBounds(build.build(), 200)
            )
            // The track polyline joins order_go_coordinate points in their given order, 10 px wide
            // in a fixed blue. An empty list draws no line. Each lat and lng string must parse as
            // a double.
            val list = ArrayList<LatLng>()
            if (dataOrderDetails.order_synchronization.order_go_coordinate.size > 0) {  //有轨迹线
                for (goCoordinate in dataOrderDetails
                    .order_synchronization
                    .order_go_coordinate) {
                    val latLng = LatLng(
                        goCoordinate.lat.toDouble(),
                        goCoordinate.lng.toDouble()
                    )
                    list.add(latLng)
                }
                val polyline = tencentMap!!.addPolyline(
                    PolylineOptions().addAll(list).width(10f).color(
                        Color.rgb(40, 148, 255)
                    )
                )
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_order_list_details
    }

    /**
     * Closes the socket whenever a client exists, whether or not this screen created it. Then it
     * destroys the MapView and the banner.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (SocketInstance.getInstance().client != null) {
            SocketInstance.getInstance().closeConnect()
        }
        // MapView needs the activity lifecycle calls forwarded to it; onResume and onPause below
        // do the same.
        findViewById<MapView>(R.id.order_details_map).onDestroy()
        doCloseBanner()
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Resumes the map when the activity resumes.
        findViewById<MapView>(R.id.order_details_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the map when the activity pauses.
        findViewById<MapView>(R.id.order_details_map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * Empty callbacks for the view built in getBanner. After a failed load (onNoAD), the container
     * is left as it was.
     */
    override fun onNoAD(adError: AdError?) {}
    override fun onADReceive() {}
    override fun onADExposure() {}
    override fun onADClosed() {}
    override fun onADClicked() {}
    override fun onADLeftApplication() {}

    /**
     * The ad object created by loadBannerAd. It is released in that ad's onAdClose callback, not
     * in onDestroy.
     */
    private var suyiBannerAd: ADSuyiBannerAd? = null
}
