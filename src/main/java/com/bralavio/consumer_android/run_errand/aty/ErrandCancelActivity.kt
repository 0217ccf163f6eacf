/*
 * Shows the reasons a customer can give for cancelling an errand order and sends the cancellation
 * over the socket. `initData` reads the order code from the launching intent and shows a progress
 * dialog. It then calls `loadOrderCancelLabel`, which posts the city code to `order/labelLists`
 * and fills the list with the returned labels. Tapping a label highlights it and stores its text
 * in `labelMsg`. The cancel button refuses to proceed until `labelMsg` is set, then sends one JSON
 * message and reads no reply here.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.adapter.OrderCancelAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataLabelList
import com.bralavio.consumer_android.designated_driver.bean.Label
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 帶跑取消訂單界面
 *
 */
class ErrandCancelActivity : BaseActivity() {

    /**
     * Taken from the `legwork_order_code` extra; the launching intent must supply it, because the
     * cancel request asserts it non-null.
     */
    private var legworkOrderCode: String? = null

    /**
     * Stays null until a label is tapped, and while null the cancel button only shows a toast.
     */
    private var labelMsg: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayout(): Int {
        return R.layout.activity_errand_cancel
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val aty_title = findViewById<AppCompatTextView>(R.id.aty_title)
        aty_title.text = "取消订单"

        if (intent != null && intent.extras != null) {
            val bundle = intent.extras //獲取綁定的數據
            legworkOrderCode = bundle!!.getString("legwork_order_code")
        }

        val errand_cancel_recycle = findViewById<RecyclerView>(R.id.errand_cancel_recycle)
        errand_cancel_recycle.layoutManager = LinearLayoutManager(this)

        // The dialog is dismissed in both the success and the error branch of
        // `loadOrderCancelLabel`.
        showProgress("获取消单原因...")
        loadOrderCancelLabel()

        val cancel_order = findViewById<TextView>(R.id.cancel_order)
        cancel_order.setOnClickListener {
            if (ToolsUtils.isNullString(labelMsg)) {
                ToastUtils.showShort("请选择消单原因")
            } else {
                val request: MutableMap<String, String> = HashMap()
                request["ws_mode"] = "legworkConsumerCancel"
                request["legwork_order_code"] = legworkOrderCode!!
                request["remarks"] = labelMsg!!
                // The map becomes one JSON object carrying `ws_mode` `legworkConsumerCancel`, the
                // order code and the reason as `remarks`, and is pushed over the shared socket.
                SocketInstance.getInstance().sendMsg(gson.toJson(request))
            }
        }

    }

    /**
     * 取消單原因標簽
     */
    private fun loadOrderCancelLabel() {
        // Runs in the activity's `rxLifeScope`: the first lambda handles the parsed
        // `DataLabelList`, and the second handles any request or parse error.
        rxLifeScope.launch({
            val data = RxHttp.postForm("order/labelLists")
                .add("city_code", MMKVUtils.decodeString("city_tag"))
                .toParser(object : ResponseParser<DataLabelList>() {})
                .await()

            disProgress()

            val errand_cancel_recycle = findViewById<RecyclerView>(R.id.errand_cancel_recycle)
            errand_cancel_recycle.layoutManager = LinearLayoutManager(this@ErrandCancelActivity)
            val orderCancelAdapter = OrderCancelAdapter()
            val errand_cancel_recycle2 = findViewById<RecyclerView>(R.id.errand_cancel_recycle)
            errand_cancel_recycle2.adapter = orderCancelAdapter
            // `setIndex` records the tapped row, its `Label` text becomes the remark, and the full
            // redraw moves the highlight to the new row.
            orderCancelAdapter.setOnItemClickListener { adapter, view, position ->
                orderCancelAdapter.setIndex(position)
                labelMsg = (orderCancelAdapter.data[position] as Label).label
                orderCancelAdapter.notifyDataSetChanged()
            }
            // The listener is attached before the data arrives, so every row is tappable as soon
            // as it appears.
            orderCancelAdapter.setList(data.legwork_order_cancel.label)

        }, {
            // On failure the list stays empty, so `labelMsg` can never be set.
            disProgress()
            it.show()
        })
    }

}
