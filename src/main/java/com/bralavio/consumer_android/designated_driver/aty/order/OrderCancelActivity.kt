/*
 * Lets the user cancel an order by choosing a reason and confirming it. On start it reads the
 * order code from the intent and fetches the cancel reasons into a list; tapping a row stores that
 * reason. The cancel button first asks the server for the cancel mode. If the reply's code is
 * "200", a dialog shows the server message, and confirming it sends a consumerCancel message over
 * the socket. A progress indicator is shown before each request and hidden on both its success and
 * error paths.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.OrderCancelAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataLabelList
import com.bralavio.consumer_android.designated_driver.bean.Label
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

class OrderCancelActivity : BaseNoTitleActivity() {
    /**
     * Null until a reason row is tapped; the cancel button will not go on while
     * ToolsUtils.isNullString reports this empty.
     */
    private var labelMsg: String? = null
    /**
     * Read from the "order_code" extra and sent with the cancel socket message.
     */
    private var orderCode: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_order_cancel
    }

    override fun initData() {
        intent.extras?.run {
            orderCode = getString("order_code")
        }
        // Hidden again by loadOrderCancelLabel, whether it succeeds or fails.
        showProgress()

        loadOrderCancelLabel()
        findViewById<TextView>(R.id.cancel_order).setOnClickListener {
            if (ToolsUtils.isNullString(labelMsg)) {
                ToastUtils.showShort("请选择取消原因")
            } else {
                showProgress()
                orderCancelMode()
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    private fun orderCancelMode() {
        rxLifeScope.launch({
            // Read as a raw string so that code and msg can be checked by hand rather than through
            // a typed parser.
            val result = RxHttp.postForm("order/orderCancelMode")
                .toStr().await()
            disProgress()
            try {
                JSONObject(result).run {
                    val msg = getString("msg")
                    // Example: a reply whose code reads "200" opens the confirm dialog with msg;
                    // any other code only shows msg as a toast. A missing key throws, and the
                    // catch below takes it.
                    if ("200" == getString("code")) {
                        showOrderCancelDriverDialog(msg)
                    } else {
                        ToastUtils.showShort(msg)
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
        }, {
            // The error branch also hides progress, so the screen is never left blocked.
            disProgress()
            it.show()
        })
    }

    private fun showOrderCancelDriverDialog(msg: String) {
        // The dialog is not cancelable, so the user must use its buttons; only the cancel button
        // dismisses it.
        CustomDialog.build(
            object : OnBindView<CustomDialog>(R.layout.dialog_order_cancel) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.run {
                        findViewById<TextView>(R.id.cancel_content).text = msg
                        findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
                            cancelOrder()
                        }
                        findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                            dialog?.dismiss()
                        }
                    }
                }
            }
        ).setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.CENTER)
            .setCancelable(false)
            .show()
    }

    /**
     * Both values are forced with !!, so this needs a known order code and a chosen reason. The
     * click guard ensures the reason. No reply is handled here.
     */
    fun cancelOrder() {
        val map = HashMap<String, String>().apply {
            put("ws_mode", "consumerCancel")
            put("order_code", orderCode!!)
            put("remarks", labelMsg!!)
        }
        // The map is serialized to JSON text and sent as one socket message.
        gson.toJson(map).run {
            SocketInstance.getInstance().sendMsg(this)
        }
    }

    private fun loadOrderCancelLabel() {
        rxLifeScope.launch({
            RxHttp.postForm("order/labelLists")
                .add("city_code", MMKVUtils.decodeString("city_tag"))
                .toParser(object : ResponseParser<DataLabelList>() {}).await().run {
                    disProgress()
                    val linearLayoutManager = LinearLayoutManager(this@OrderCancelActivity)
                    findViewById<RecyclerView>(R.id.order_cancel_recycler_view).layoutManager = linearLayoutManager
                    val orderCancelAdapter = OrderCancelAdapter()
                    findViewById<RecyclerView>(R.id.order_cancel_recycler_view).adapter = orderCancelAdapter
                    // A tap marks the row as selected, stores its label text for the cancel
                    // message, and redraws the list so the highlight moves.
                    orderCancelAdapter.setOnItemClickListener { _, _, position ->
                        orderCancelAdapter.setIndex(position)
                        labelMsg = (orderCancelAdapter.data[position] as Label).label
                        orderCancelAdapter.notifyDataSetChanged()
                    }
                    // Rows are filled only after the listener is set, from the response's
                    // order_cancel.label list.
                    orderCancelAdapter.setList(this.order_cancel.label)
                }
        }, {
            disProgress()
            it.show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
