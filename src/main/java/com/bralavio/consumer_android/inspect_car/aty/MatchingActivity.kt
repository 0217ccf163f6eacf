/*
 * Shows the list of inspection orders that are still waiting to be matched, and leaves the screen
 * when the list empties or a driver accepts an order. It reads the order code from the launching
 * extras, opens the socket connection and fetches the matching list. It then reacts to socket
 * messages delivered through EventBus. Cancelling a row posts a cancel request and reloads the
 * same list. The service phone number is read from MMKV, is fetched over the network only when
 * nothing is cached, and the result is cached.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.inspect_car.adapter.InspectMatchingAdapter
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import kotlinx.android.synthetic.main.activity_matching.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MatchingActivity : BaseNoTitleActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_matching
    }


    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun initData() {
        // Pairs with unRegisterEvent in onDestroy; both @Subscribe handlers below depend on this
        // registration.
        registerEvent(this)
        loadServicePhone()
        val bundle = intent.extras
        if (bundle != null) {
            // Without extras the code stays null and is still passed to the matching-list request.
            inspectOrderCode = bundle.getString("inspection_order_code")
        }


        // The later link-success socket event triggers the mode message sent in socketCallBack.
        SocketInstance.getInstance().initSocketClient()
        inspect_order_info_finish.setOnClickListener { finish() }
        // Both the success and failure branches of loadInpectionMatchingList dismiss this
        // progress.
        showProgress("获取订单...")
        loadInpectionMatchingList()

        service_phone_rl.setOnClickListener {
            showServicePhoneDialog(this, service_phone.text.toString())
        }


        //订单匹配列表
        matching_recycle.layoutManager = LinearLayoutManager(this)
        inspectMatchingAdapter = InspectMatchingAdapter()
        matching_recycle.adapter = inspectMatchingAdapter

        // The tapped row's position indexes the adapter data, so the dialog cancels that row's
        // order code.
        inspectMatchingAdapter?.setOnItemChildClickListener { adapter, view, position ->
            showCancelDialog(inspectMatchingAdapter!!.data[position].inspection_order_code)
        }

        top_txt.setOnClickListener {
            // With an empty list the tap does nothing.
            val first = inspectMatchingAdapter?.data?.firstOrNull() ?: return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("inspection_order_code", first.inspection_order_code)
            startActivity(InspectOrderGoingActivity::class.java, bundle)
            finish()

        }


    }

    /**
     * Holds the code from the extras, but a driver-link socket message overwrites it.
     */
    private var inspectOrderCode: String? = null
    private var inspectMatchingAdapter: InspectMatchingAdapter? = null

    /**
     * Called at start, after a socket cancel event and after a successful consumer cancel. For
     * example, cancelling the only waiting order makes the next load return count 0, which closes
     * the socket and finishes the screen.
     */
    fun loadInpectionMatchingList() {
        rxLifeScope.launch({
            val dataMatching = RxHttp.postForm("Inspectionline/inpectionMatchingList")
                .add("inspection_order_code", inspectOrderCode)
                .toParser(InspectionMatchingListParser())
                .await()
            disProgress()
            if (dataMatching.count > 0) {
                inspectMatchingAdapter?.setList(dataMatching.result)
            } else {
                SocketInstance.getInstance().closeConnect()
                finish()
            }
        }, {
            disProgress()
            it.show()
        })

    }


    private fun loadServicePhone() {
        // The network is queried only when no number is cached.
        val servicePhone = MMKVUtils.decodeString("service_phone")
        if (ToolsUtils.isNullString(servicePhone)) {
            rxLifeScope.launch({
                val servicePhone = RxHttp.postForm("mine/getCityPhoneLists")
                    .toParser(ServicePhoneParser())
                    .await()
                if (ToolsUtils.isNullString(servicePhone)) {
                    // The fallback number is shown for an empty response and for a failed request,
                    // but it is never cached, so a later visit queries again.
                    service_phone.text = "40000000000"
                } else {
                    // Only a non-empty number reaches the cache.
                    MMKVUtils.encode("service_phone", servicePhone)
                    service_phone.text = servicePhone
                }

            }, {
                service_phone.text = "40000000000"
            })
        } else
            service_phone.text = servicePhone


    }

    /**
     * Delivered on the main thread, so this handler updates views and starts activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        val socketHeader = dataEventSocketInfo.header
        val socketType = dataEventSocketInfo.msg   //模式区分
        val identificationType = dataEventSocketInfo.identification  //模块名
        val socketMsg = dataEventSocketInfo.data
        // The three checks are independent ifs, and each requires the header "success".
        if ("link" == identificationType && "success" == socketHeader) {
            // Once the link is confirmed, the mode message is sent over the socket.
            SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"inspectionConsumerServiceNow\"}")
        }

        if ("inspectionDriverLink" == identificationType && "success" == socketHeader) {
            try {
                // Invalid JSON or a missing inspection_order_code is caught below, and the screen
                // stays open.
                val jsonDate = JSONObject(socketMsg)
                inspectOrderCode = jsonDate.getString("inspection_order_code")
                val bundle = Bundle()
                bundle.putString("inspection_order_code", inspectOrderCode)


                startActivity(InspectOrderGoingActivity::class.java, bundle)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }


        if ("inspectionOrderCancel" == identificationType && "success" == socketHeader) {
            //订单被取消
            disProgress()
            ToastUtils.showShort("订单已被取消")
            // Reloading lets an empty result close the socket and the screen.
            loadInpectionMatchingList()
        }
    }


    /**
     * inspectCode comes from the tapped row, not from inspectOrderCode.
     */
    private fun showCancelDialog(inspectCode: String) {
        BottomDialog.build(object :
            OnBindView<BottomDialog>(R.layout.inspect_cancel_dialog) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                    v?.findViewById<TextView>(R.id.dialog_cancel)?.setOnClickListener {
                        dialog?.dismiss()
                    }
                v?.findViewById<TextView>(R.id.dialog_okbtn)?.setOnClickListener {
                    // The dialog is dismissed before the request starts, and the success path
                    // dismisses it again.
                    dialog?.dismiss()
                    //取消订单
                    loadInspectConsumerCancel(dialog,inspectCode)
                }

            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .show()
    }


    /**
     * On success the list is reloaded; on failure progress is hidden and the error is shown.
     */
    private fun loadInspectConsumerCancel(dialog: BottomDialog?, inspectCode: String) {

        rxLifeScope.launch({
            RxHttp.postForm("inspection_order/inspectionConsumerCancel")
                .add("inspection_order_code", inspectCode)
                .setDomainTonormalIfAbsent()
                .toParser(InspectionCancelParser())
                .await()
            dialog?.dismiss()
            loadInpectionMatchingList()
        }, {
            disProgress()
            it.show()
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus delivery to this activity after it is destroyed.
        unRegisterEvent(this)

    }

    /**
     * 服务器连接失败时提示并关闭页面
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent){
        // Other event types are ignored, and priority 1 sets this handler's delivery order among
        // CommonEvent subscribers.
        if ("service_error" == commonEvent.type){
            ToastUtils.showShort("服务器连接失败，请重新进入")
            finish()
        }

    }
}
