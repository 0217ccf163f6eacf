/*
 * Runs the errand ordering screen: a map centred on the pickup point, pickup and drop-off details
 * returned by the address picker, and bottom sheets for goods, remarks, tip and insurance. Each
 * choice that affects the price is written to a field or a TextView and then calls
 * loadLegworkEstimatedPrice, which sends coordinates, tip, weight and declared value and stores
 * the total and the breakdown for the details sheet. Submitting checks the form text and posts the
 * order with the same values. On success it saves the order identifiers and coordinates to MMKV
 * and replaces this screen with the pay screen. The mode code is sent with every price and order
 * request and is set only by loadLegworkOrderModeInfo. Each onResume checks for an in-progress
 * order, which blocks address changes while it lasts.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.adapter.errand.ErrandAddMoney
import com.bralavio.consumer_android.adapter.errand.GoodsInfoAdapter
import com.bralavio.consumer_android.adapter.errand.GoodsInfoMoneyAdapter
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.designated_driver.bean.DataNearbyErrandInfo
import com.bralavio.consumer_android.run_errand.adapter.ErrandMoneyDetailsAdapter
import com.bralavio.consumer_android.run_errand.bean.DataMoneyDetails
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.renvivex.newcarv3.api.show
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 九州跑腿下单：发件、收件地址，物品信息、备注、小费、保价，估价后下单
 */
class ErrandActivity : BaseActivity(), TencentMap.InfoWindowAdapter {
    /**
     * Stays null until initData, so every map call goes through a safe call.
     */
    private var errandMap: TencentMap? = null
    /**
     * Pickup point. Both values at 0.0 count as unset, which is how initData decides to fall back
     * to the saved pickup. Requests send it as lng,lat, so lng 120.1 and lat 30.2 go out as
     * 120.1,30.2.
     */
    private var serviceStartLat = 0.0
    private var serviceStartLng = 0.0
    /**
     * Drop-off point, set only by a 1997 picker result. It stays 0.0,0.0 until then and is sent
     * that way.
     */
    private var serviceEndLat = 0.0
    private var serviceEndLng = 0.0
    /**
     * Sent as legwork_order_mode, notice_code and legwork_mode_code, and filled only after the
     * mode request succeeds.
     */
    private var legworkModeCode: String? = null
    /**
     * Replaced on each drawMarkerLocation, so the map keeps a single pickup marker.
     */
    var locationMarker: Marker? = null
    /**
     * Every rider marker currently on the map, kept so the next drawNearbyDriver can remove them
     * all.
     */
    private val driverMarkers = ArrayList<Marker>()
    /**
     * One view shared by every marker's info window.
     */
    private var infoWindow: View? = null
    var infoWindowText: TextView? = null
    var infoWindowValue: TextView? = null
    //物品重量，"1"为小于5公斤
    var goodsWeight = "1"
    //物品实际价值（保价）
    private var goodRealMoney = "0"
    //保价费
    var outInsuredamount: String? = null
    //最近一次保价估算请求的物品金额
    var requestedInsuranceAmount: String? = null
    /**
     * Set only when the goods sheet is confirmed with both a type and a value chosen; it is sent
     * as category.
     */
    private var goodsType: String? = null
    /**
     * Total from the last successful estimate. The order is created with this amount, not a fresh
     * one.
     */
    private var totalMoney: String? = null
    /**
     * Raw sex_type returned by the pickup picker, sent as send_consumer_sex. The display label is
     * built in onActivityResult.
     */
    private var startSexType: String? = null
    private var startUserName: String? = null
    private var startUserPhone: String? = null
    private var endSexType: String? = null
    private var endUserName: String? = null
    private var endUserPhone: String? = null
    /**
     * Null until the first successful estimate, so the details sheet opens empty before any price
     * has been fetched.
     */
    private var moneyDetails: ArrayList<DataMoneyDetails>? = null

    override fun getLayout(): Int {
        return R.layout.activity_errand
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "九州跑腿"
        // Paired with unRegisterEvent in onDestroy. socketCallBack receives events only between
        // the two.
        registerEvent(this)
        // Has to run before any marker asks for an info window, because getInfoWindow and
        // getInfoContents force this view to be non-null.
        initInfoWindowView()
        val bundle = intent.extras
        if (bundle != null) {
            // Bundle.getDouble returns 0.0 for a missing key, which leads into the fallback below.
            serviceStartLat = bundle.getDouble("lat")
            serviceStartLng = bundle.getDouble("lng")
        }
        //未传入起点时取上次下单的起点
        if (serviceStartLat == 0.0 && serviceStartLng == 0.0) {
            // The saved values are strings. A missing or non-numeric value becomes 0.0, so with
            // nothing saved the map opens at 0,0.
            serviceStartLat = MMKVUtils.decodeString("errandStartLat")?.toDoubleOrNull() ?: 0.0
            serviceStartLng = MMKVUtils.decodeString("errandStartLng")?.toDoubleOrNull() ?: 0.0
        }
        errandMap = findViewById<MapView>(R.id.errand_map).map
        errandMap?.setInfoWindowAdapter(this)
        drawMarkerLocation(serviceStartLat, serviceStartLng)
        // Closed by the mode request, on success or failure.
        showProgress()
        loadLegworkOrderModeInfo()
        initClick()
    }

    private fun initInfoWindowView() {
        val view = layoutInflater.inflate(R.layout.errand_info_window, null)
        infoWindow = view
        infoWindowText = view.findViewById(R.id.infowindow_title)
        infoWindowValue = view.findViewById(R.id.infowindow_value)
        view.findViewById<View>(R.id.infowindow_img).visibility = View.GONE
    }

    private fun initClick() {
        // The address text and the contact text share one listener; the request code is what tells
        // the results apart in onActivityResult.
        val startClick = View.OnClickListener { chooseAddress("0", 1996) }
        findViewById<TextView>(R.id.errand_start_address).setOnClickListener(startClick)
        findViewById<TextView>(R.id.errand_start_user_info).setOnClickListener(startClick)
        val endClick = View.OnClickListener { chooseAddress("1", 1997) }
        findViewById<TextView>(R.id.errand_end_address).setOnClickListener(endClick)
        findViewById<TextView>(R.id.errand_end_user_info).setOnClickListener(endClick)
        // The goods sheet opens only once its choices have been fetched from the server.
        findViewById<View>(R.id.goods_info).setOnClickListener {
            showProgress()
            loadGoodsInfo()
        }
        findViewById<View>(R.id.goods_remarks).setOnClickListener { showGoodsRemarksDialog() }
        findViewById<View>(R.id.goods_tip).setOnClickListener { showAddMoneyDialog() }
        findViewById<View>(R.id.goods_insurance).setOnClickListener { showParcelInsuranceDialog() }
        findViewById<View>(R.id.money_details).setOnClickListener { showMoneyDetailsDialog() }
        findViewById<View>(R.id.bs_agreement).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("h5_url", "xieyi/agreement")
            bundle.putString("h5_title", "帮送服务协议")
            startActivity(H5Activity::class.java, bundle)
        }
        // Checks run in order and only the first failure is shown. The contact text is filled only
        // together with its address in onActivityResult, so an empty contact also means that
        // address was never picked.
        findViewById<View>(R.id.errand_sub).setOnClickListener {
            if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_user_info).text.toString())) {
                ToastUtils.showShort("请填写联系人")
            } else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_user_info).text.toString())) {
                ToastUtils.showShort("请填写收件人")
            } else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.goods_info_value).text.toString())) {
                ToastUtils.showShort("物品信息不能为空")
            } else if (!findViewById<CheckBox>(R.id.agree_help_agreement).isChecked) {
                ToastUtils.showShort("请同意《帮送服务协议》")
            } else {
                showProgress("下单中...")
                loadCreateOrder()
            }
        }
    }

    //发件(0, 1996)、收件(1, 1997)地址；存在进行中的订单时不可更改
    private fun chooseAddress(type: String, requestCode: Int) {
        // The order button is visible only after loadIsOrderHas found an order in progress, and
        // while that lasts both pickers stay closed.
        if (findViewById<TextView>(R.id.ordering_layout).visibility == View.VISIBLE) {
            ToastUtils.showShort("当前存在订单尚未完成")
            return
        }
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putDouble("lat", serviceStartLat)
        bundle.putDouble("lng", serviceStartLng)
        startActivityForResult(AddresseeActivity::class.java, requestCode, bundle)
    }

    /**
     * 跑腿订单模式
     */
    private fun loadLegworkOrderModeInfo() {
        // Runs in rxLifeScope, which is tied to the activity's lifecycle. Any exception in the
        // block goes to the second lambda.
        rxLifeScope.launch({
            val info = RxHttp.postForm("legwork_order/orderModeLists")
                .setDomainTonormalIfAbsent()
                .toParser(ErrandActivityLoadLegworkOrderModeInfoInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            // Any missing level in the response, or a null code at the !! below, fails the block
            // and ends in the error lambda.
            legworkModeCode = info.normal_mode.legwork_mode.legwork_mode_code
            MMKVUtils.encode("leg_code_mode", legworkModeCode!!)
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * 起点标记，并查询附近的骑手
     */
    private fun drawMarkerLocation(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        // Moves the camera to the point at zoom 16 before marking it.
        errandMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        // Removing the old marker first keeps one pickup marker after repeated picks.
        locationMarker?.remove()
        locationMarker = errandMap?.addMarker(MarkerOptions().position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.errand_qu))))
        // The launched block gets the coordinates and this activity. Its failures go to an empty
        // handler, so they are ignored.
        rxLifeScope.launch(ErrandActivityLoadLogWorkHeartbeatSubmitClosure(lat, lng, this), {})
    }

    /**
     * 附近骑手标记
     */
    fun drawNearbyDriver(info: DataNearbyErrandInfo) {
        // Clears the whole previous set before drawing, so the map shows only the latest result.
        for (marker in driverMarkers) {
            marker.remove()
        }
        driverMarkers.clear()
        for (result in info.result) {
            errandMap?.addMarker(MarkerOptions().position(LatLng(result.lat.toDouble(), result.lng.toDouble()))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.driver_iamge_marker))))
                ?.let { driverMarkers.add(it) }
        }
    }

    /**
     * 是否有进行中的跑腿订单：有则显示订单按钮，点击弹出订单信息
     */
    private fun loadIsOrderHas() {
        // Called on each onResume, so the button reflects the server state whenever the screen
        // returns.
        rxLifeScope.launch({
            val bean = RxHttp.postForm("legwork/consumerServiceNow")
                .toParser(ErrandActivityLoadIsOrderHasInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            val orderingLayout = findViewById<TextView>(R.id.ordering_layout)
            // Any of these status values counts as an order in progress. loadIsOrderHasClick uses
            // the same set.
            if (bean.status.`val` in listOf("1", "3", "4", "5", "8")) {
                orderingLayout.visibility = View.VISIBLE
                orderingLayout.setOnClickListener {
                    CustomDialog.build(ErrandActivityLoadIsOrderHasClosure1x1x1(bean, this@ErrandActivity))
                        .setMaskColor(ContextCompat.getColor(this@ErrandActivity, R.color.transparent60))
                        .show()
                }
            } else {
                // Any other status hides the button, which also unblocks the address pickers.
                orderingLayout.visibility = View.GONE
            }
        }, {
            //没有进行中的订单
            findViewById<TextView>(R.id.ordering_layout).visibility = View.GONE
        })
    }

    /**
     * 重新查询订单状态后前往订单界面
     */
    fun loadIsOrderHasClick() {
        // Queries again instead of reusing the bean from onResume, so a status that changed since
        // then is used.
        rxLifeScope.launch({
            val bean = RxHttp.postForm("legwork/consumerServiceNow")
                .toParser(ErrandActivityLoadIsOrderHasClickInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            val status = bean.status.`val`
            if (status in listOf("1", "3", "4", "5", "8")) {
                // Writes the same keys that loadCreateOrder writes after a new order, so both
                // paths leave the same saved state.
                MMKVUtils.encode("legwork_order_code", bean.legwork_order_code)
                MMKVUtils.encode("billno", bean.billno)
                MMKVUtils.encode("finish_amount", bean.finish_amount)
                MMKVUtils.encode("errandStartLat", bean.start_coordinate.lat)
                MMKVUtils.encode("errandStartLng", bean.start_coordinate.lng)
                MMKVUtils.encode("errandEndLat", bean.end_coordinate.lat)
                MMKVUtils.encode("errandEndLng", bean.end_coordinate.lng)
                val bundle = Bundle()
                bundle.putString("order_type", status)
                startActivity(ErrandOrderActivity::class.java, bundle)
                // Finishing means Back from the order screen does not return here.
                finish()
            } else {
                findViewById<TextView>(R.id.ordering_layout).visibility = View.GONE
            }
        }, {
            disProgress()
            findViewById<TextView>(R.id.ordering_layout).visibility = View.GONE
            it.show()
        })
    }

    //小费文字换算为金额："不加"为0，"05元"为5
    private fun bonus(): String {
        val tip = findViewById<TextView>(R.id.goods_tip_value).text.toString()
        // A value that is neither empty, 不加, nor digits followed by 元 would make toInt throw; the
        // tip sheet only offers labels of that form.
        return if (ToolsUtils.isNullString(tip) || "不加" == tip) "0" else tip.removeSuffix("元").toInt().toString()
    }

    //物品信息为小于5公斤时重量按"1"提交
    private fun checkWeight() {
        // Resets the weight to 1 only when the summary contains the under-5 kg label; otherwise
        // goodsWeight is left as it is.
        if (findViewById<TextView>(R.id.goods_info_value).text.toString().contains("小于5公斤")) {
            goodsWeight = "1"
        }
    }

    /**
     * 跑腿预计价格
     */
    private fun loadLegworkEstimatedPrice() {
        // Runs first so the weight sent matches the goods summary now on screen.
        checkWeight()
        rxLifeScope.launch({
            val price = RxHttp.postForm("order/legworkEstimatedPrice")
                .setDomainTonormalIfAbsent()
                .add("legwork_order_mode", legworkModeCode)
                .add("start_coordinate", "$serviceStartLng,$serviceStartLat")
                .add("end_coordinate", "$serviceEndLng,$serviceEndLat")
                .add("bonus", bonus())
                .add("weight", goodsWeight)
                .add("product_price", goodRealMoney)
                .toParser(ErrandActivityLoadLegworkEstimatedPriceInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            // Shows the total with 元 appended and keeps the raw value for the order.
            findViewById<TextView>(R.id.errand_all_money).text = price.total_money + "元"
            totalMoney = price.total_money
            // The breakdown is rebuilt in this fixed order on every success, so the details sheet
            // always lists the latest estimate.
            moneyDetails = arrayListOf(
                DataMoneyDetails("起步价", price.starting_price_),
                DataMoneyDetails("公里附加费", price.kilometre_money_),
                DataMoneyDetails("重量附加费", price.weightAmount_),
                DataMoneyDetails("恶劣天气附加费", price.weather_price_),
                DataMoneyDetails("赔付金额", price.product_price),
                DataMoneyDetails("保价附加费", price.insuredamount_),
                DataMoneyDetails("小费", price.bonus))
        }, {
            // On failure the earlier total and breakdown stay as they were.
            disProgress()
            it.show()
        })
    }

    /**
     * 物品信息
     */
    private fun loadGoodsInfo() {
        rxLifeScope.launch({
            val info = RxHttp.postForm("legwork/legworkinfoDetails")
                .add("notice_code", legworkModeCode)
                .toParser(ErrandActivityLoadGoodsInfoInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            // goods_info fills the type grid and legwork_insuredamount fills the value grid.
            showGoodsInfoDialog(info.goods_info, info.legwork_insuredamount)
        }, {
            disProgress()
            it.show()
        })
    }

    private fun showBottomDialog(binder: OnBindView<CustomDialog>) {
        // All sheets on this screen share this mask colour and bottom alignment.
        CustomDialog.build(binder)
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 物品类型、价值、重量
     */
    private fun showGoodsInfoDialog(list: List<String>, listMoney: List<String>) {
        showBottomDialog(object : OnBindView<CustomDialog>(R.layout.errand_goods_infos) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                // The selection lives in each adapter's position. The OK handler treats -1 as
                // nothing chosen.
                val goodsInfoAdapter = GoodsInfoAdapter()
                v.findViewById<RecyclerView>(R.id.goods_type_recycle).layoutManager = GridLayoutManager(this@ErrandActivity, 3)
                v.findViewById<RecyclerView>(R.id.goods_type_recycle).adapter = goodsInfoAdapter
                goodsInfoAdapter.setList(list)
                // A tap only records the index and redraws, so the grid shows a single highlighted
                // item.
                goodsInfoAdapter.setOnItemClickListener { _, _, position ->
                    goodsInfoAdapter.position = position
                    goodsInfoAdapter.notifyDataSetChanged()
                }
                val goodsInfoMoneyAdapter = GoodsInfoMoneyAdapter(this@ErrandActivity)
                v.findViewById<RecyclerView>(R.id.goods_money_recycle).layoutManager = GridLayoutManager(this@ErrandActivity, 3)
                v.findViewById<RecyclerView>(R.id.goods_money_recycle).adapter = goodsInfoMoneyAdapter
                goodsInfoMoneyAdapter.setList(listMoney)
                goodsInfoMoneyAdapter.setOnItemClickListener { _, _, position ->
                    goodsInfoMoneyAdapter.position = position
                    goodsInfoMoneyAdapter.notifyDataSetChanged()
                }
                //0为小于5公斤，1到6为5到10公斤
                val goodsWeightNum = v.findViewById<TextView>(R.id.goods_weight_num)
                val goodsWeightSeek = v.findViewById<SeekBar>(R.id.goods_weight_seek)
                // A maximum of 6 gives seven slider steps, 0 through 6.
                goodsWeightSeek.max = 6
                // Each opening starts at the under-5 kg label, so unless the slider is moved,
                // checkWeight will set goodsWeight back to 1.
                goodsWeightNum.text = "小于5公斤"
                // The slider listener receives the weight label and this activity.
                goodsWeightSeek.setOnSeekBarChangeListener(ErrandActivityShowGoodsInfoDialogOnBindClosure1x1x3(goodsWeightNum, this@ErrandActivity))
                v.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog?.dismiss() }
                v.findViewById<View>(R.id.dialog_okbtn).setOnClickListener {
                    if (goodsInfoAdapter.position == -1) {
                        ToastUtils.showShort("请选择物品类型")
                    } else if (goodsInfoMoneyAdapter.position == -1) {
                        ToastUtils.showShort("请选择物品价值")
                    } else {
                        // The summary joins the type, value and weight labels with single spaces.
                        // checkWeight later searches this text for the under-5 kg label.
                        goodsType = goodsInfoAdapter.data[goodsInfoAdapter.position]
                        findViewById<TextView>(R.id.goods_info_value).text = goodsType + " " +
                                goodsInfoMoneyAdapter.data[goodsInfoMoneyAdapter.position] + " " + goodsWeightNum.text
                        dialog?.dismiss()
                        showProgress()
                        // A confirmed choice triggers a new estimate immediately.
                        loadLegworkEstimatedPrice()
                    }
                }
            }
        })
    }

    /**
     * 物品备注
     */
    private fun showGoodsRemarksDialog() {
        showBottomDialog(object : OnBindView<CustomDialog>(R.layout.errand_remarks_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val remark = v.findViewById<EditText>(R.id.remark)
                // The counter listener gets the count view that sits beside the remark field.
                remark.addTextChangedListener(ErrandActivityShowGoodsRemarksDialogOnBindClosure1x1x3(v.findViewById(R.id.now_nums)))
                v.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog?.dismiss() }
                v.findViewById<View>(R.id.dialog_okbtn).setOnClickListener {
                    dialog?.dismiss()
                    // The remark lives only in this TextView. loadCreateOrder reads it from there.
                    findViewById<TextView>(R.id.goods_remarks_value).text = remark.text.toString()
                }
            }
        })
    }

    /**
     * 增加小费
     */
    private fun showAddMoneyDialog() {
        showBottomDialog(object : OnBindView<CustomDialog>(R.layout.errand_add_money) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val errandAddMoney = ErrandAddMoney()
                v.findViewById<RecyclerView>(R.id.add_money_recycle).layoutManager = GridLayoutManager(this@ErrandActivity, 3)
                v.findViewById<RecyclerView>(R.id.add_money_recycle).adapter = errandAddMoney
                // These six labels are the only texts bonus() has to convert.
                errandAddMoney.setList(listOf("不加", "05元", "10元", "15元", "20元", "30元"))
                errandAddMoney.setOnItemClickListener { _, _, position ->
                    errandAddMoney.position = position
                    errandAddMoney.notifyDataSetChanged()
                }
                v.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog?.dismiss() }
                v.findViewById<View>(R.id.dialog_okbtn).setOnClickListener {
                    dialog?.dismiss()
                    // With nothing selected, the toast shows and the estimate is still refreshed
                    // with the unchanged tip.
                    if (errandAddMoney.position == -1) {
                        ToastUtils.showShort("请选择小费金额")
                    } else {
                        findViewById<TextView>(R.id.goods_tip_value).text = errandAddMoney.data[errandAddMoney.position]
                    }
                    showProgress()
                    loadLegworkEstimatedPrice()
                }
            }
        })
    }

    /**
     * 保价
     */
    private fun showParcelInsuranceDialog() {
        showBottomDialog(object : OnBindView<CustomDialog>(R.layout.errand_parcel_insurance) {
            @SuppressLint("SetTextI18n")
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val goodsRealMoney = v.findViewById<EditText>(R.id.goods_real_money)
                val agreement = v.findViewById<CheckBox>(R.id.agree_help_agreement)
                val remarkTwoTxt = v.findViewById<TextView>(R.id.remark_txt_two)
                // Every edit of the amount goes to this listener together with the activity and
                // the second remark label.
                goodsRealMoney.addTextChangedListener(ErrandActivityShowParcelInsuranceDialogOnBindClosure1x1x1(this@ErrandActivity, remarkTwoTxt))
                v.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog?.dismiss() }
                v.findViewById<View>(R.id.bj_agreement).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("h5_url", "protectionp/protection")
                    bundle.putString("h5_title", "保价服务协议")
                    startActivity(H5Activity::class.java, bundle)
                }
                v.findViewById<View>(R.id.dialog_okbtn).setOnClickListener {
                    // The agreement is checked before the amount, so an empty amount is only
                    // reported once the box is ticked.
                    if (!agreement.isChecked) {
                        ToastUtils.showShort("请同意《保价服务协议》")
                    } else if (ToolsUtils.isNullString(goodsRealMoney.text.toString())) {
                        ToastUtils.showShort("请输入物品实际金额")
                    } else {
                        dialog?.dismiss()
                        //保价费为最近一次输入金额的保价估算结果，尚未返回时为空
                        if (!ToolsUtils.isNullString(outInsuredamount)) {
                            findViewById<TextView>(R.id.goods_insurance_value).text = "¥ $outInsuredamount"
                        }
                        // Stored as typed. It is sent as product_price in estimates and as
                        // real_price in the order.
                        goodRealMoney = goodsRealMoney.text.toString()
                        showProgress()
                        loadLegworkEstimatedPrice()
                    }
                }
            }
        })
    }

    /**
     * 保价估算
     */
    fun requestParcelInsurance(productPrice: String, remarkTwoTxt: TextView) {
        requestedInsuranceAmount = productPrice
        outInsuredamount = null
        // The second argument is the failure handler for this estimate.
        rxLifeScope.launch(ErrandActivityRequestParcelInsuranceClosure(productPrice, this, remarkTwoTxt),
            ErrandActivityRequestParcelInsuranceClosure2)
    }

    /**
     * 费用明细
     */
    private fun showMoneyDetailsDialog() {
        showBottomDialog(object : OnBindView<CustomDialog>(R.layout.errand_money_details) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val errandMoneyDetailsAdapter = ErrandMoneyDetailsAdapter()
                v.findViewById<RecyclerView>(R.id.money_details_recycle).layoutManager = LinearLayoutManager(this@ErrandActivity)
                v.findViewById<RecyclerView>(R.id.money_details_recycle).adapter = errandMoneyDetailsAdapter
                // Before the first estimate the list is null and the sheet shows no rows.
                moneyDetails?.let { errandMoneyDetailsAdapter.setList(it) }
                v.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog?.dismiss() }
                v.findViewById<View>(R.id.dialog_okbtn).setOnClickListener {
                    dialog?.dismiss()
                    val bundle = Bundle()
                    // The pricing-rules page receives the app version, platform, hash key, city
                    // tag, token and mode code as query parameters.
                    bundle.putString("h5_url", "modeInfo/legworkOrderModeInfo?app-version=" + ToolsUtils.getAppVersionName(this@ErrandActivity) +
                            "&platform=android&port=consumer&hash-key=" + PostMd5.getInstance().md5 + "&city_tag=" +
                            MMKVUtils.decodeString("city_tag") + "&token=" + MMKVUtils.decodeString("token") +
                            "&legwork_mode_code=" + legworkModeCode)
                    bundle.putString("h5_title", "跑腿计价规则")
                    startActivity(H5Activity::class.java, bundle)
                }
            }
        })
    }

    /**
     * 创建跑腿订单，保存订单信息后前往支付
     */
    private fun loadCreateOrder() {
        // Runs first so the weight sent agrees with the goods summary, as in the estimate.
        checkWeight()
        rxLifeScope.launch({
            // Uses the same lng,lat coordinates and tip conversion as the estimate, and sends
            // totalMoney from the last estimate as the amount.
            val order = RxHttp.postForm("Legwork_order/consumerNewOrder")
                .add("legwork_mode_code", legworkModeCode)
                .add("start_name", findViewById<TextView>(R.id.errand_start_address).text.toString())
                .add("start_coordinate", "$serviceStartLng,$serviceStartLat")
                .add("end_name", findViewById<TextView>(R.id.errand_end_address).text.toString())
                .add("end_coordinate", "$serviceEndLng,$serviceEndLat")
                .add("receive_consumer_name", endUserName)
                .add("receive_consumer_phone", endUserPhone)
                .add("send_consumer_name", startUserName)
                .add("send_consumer_phone", startUserPhone)
                .add("weight", goodsWeight)
                .add("real_price", goodRealMoney)
                .add("category", goodsType)
                .add("amount", totalMoney)
                .add("receive_consumer_sex", endSexType)
                .add("send_consumer_sex", startSexType)
                .add("legwork_order_type", "1")
                .add("remarks", findViewById<TextView>(R.id.goods_remarks_value).text.toString())
                .add("bonus", bonus())
                .toParser(ErrandActivityLoadCreateOrderInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            // The coordinates the server returns are saved under the same keys initData reads as
            // its pickup fallback.
            MMKVUtils.encode("errandEndLat", order.end_coordinate_lat)
            MMKVUtils.encode("errandEndLng", order.end_coordinate_lng)
            MMKVUtils.encode("errandStartLat", order.start_coordinate_lat)
            MMKVUtils.encode("errandStartLng", order.start_coordinate_lng)
            MMKVUtils.encode("legwork_order_code", order.legwork_order_code)
            MMKVUtils.encode("billno", order.billno)
            MMKVUtils.encode("finish_amount", order.amount)
            startActivity(ErrandOrderPayActivity::class.java, null)
            // Finishing means Back from the pay screen does not return to this form.
            finish()
        }, {
            disProgress()
            it.show()
        })
    }

    //进行中的订单被取消
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        // Both the identification and the header must match. Other socket events are ignored.
        if ("legworkOrderCancel" == dataEventSocketInfo.identification && "success" == dataEventSocketInfo.header) {
            findViewById<TextView>(R.id.ordering_layout).visibility = View.GONE
            ToastUtils.show(dataEventSocketInfo.msg)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty picker result leaves everything unchanged.
        if (data == null || RESULT_OK != resultCode) {
            return
        }
        //性别"1"为先生，其余为女士
        val sex = if ("1" == data.getStringExtra("sex_type")) "先生" else "女士"
        if (1996 == requestCode) {
            // A missing extra defaults to 0.0.
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            // Only the pickup gets a marker and a camera move; the drop-off is not drawn.
            drawMarkerLocation(serviceStartLat, serviceStartLng)
            startSexType = data.getStringExtra("sex_type")
            startUserName = data.getStringExtra("user_name")
            startUserPhone = data.getStringExtra("user_phone")
            // The address and door text are joined with two spaces.
            findViewById<TextView>(R.id.errand_start_address).text =
                data.getStringExtra("user_adress") + "  " + data.getStringExtra("user_door")
            findViewById<TextView>(R.id.errand_start_user_info).text = "$startUserName  $sex  $startUserPhone"
        }
        if (1997 == requestCode) {
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)
            endSexType = data.getStringExtra("sex_type")
            endUserName = data.getStringExtra("user_name")
            endUserPhone = data.getStringExtra("user_phone")
            findViewById<TextView>(R.id.errand_end_address).text =
                data.getStringExtra("user_adress") + "  " + data.getStringExtra("user_door")
            findViewById<TextView>(R.id.errand_end_user_info).text = "$endUserName  $sex  $endUserPhone"
        }
        //发件、收件地址都有后重新估价
        if (!ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_address).text.toString()) &&
            !ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_address).text.toString())) {
            showProgress()
            loadLegworkEstimatedPrice()
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view needs the activity's lifecycle calls forwarded to it.
        findViewById<MapView>(R.id.errand_map).onResume()
        // Refreshes the in-progress order state each time the screen returns.
        loadIsOrderHas()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.errand_map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops socketCallBack from touching views after the activity is
        // destroyed.
        unRegisterEvent(this)
        findViewById<MapView>(R.id.errand_map).onDestroy()
    }

    /**
     * Both methods return the one shared view and ignore the marker, so every marker shows the
     * same view with whatever text its labels hold.
     */
    override fun getInfoWindow(marker: Marker?): View {
        return infoWindow!!
    }

    override fun getInfoContents(marker: Marker?): View {
        return infoWindow!!
    }
}
