/*
 * Loads cancel reasons from "dada/cancelReasons" into a RecyclerView, lets the user pick one, and
 * on the cancel button validates the choice and posts it to "dada/formalCancel". Selection is held
 * twice: the adapter's index drives validation and redraw, while cancel_reason_id is what gets
 * sent, and the item click listener sets both together. A wait dialog opens before each request
 * and is dismissed in both the success and the error callback. After a successful cancel, a zero
 * deduct fee posts a CommonEvent and finishes at once; any other fee is shown in a dialog first.
 */
package com.bralavio.consumer_android.dada

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.dada.adater.DDOrderCancelAdapter
import com.bralavio.consumer_android.dada.json.DDOrderCancelDeductFee
import com.bralavio.consumer_android.dada.json.DataDDOrderCancel
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.EventBus
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class DaDaOrderCancelActivity: BaseActivity() {

    /**
     * Read from the intent extras in initData and sent as order_id; stays null if the extras lack
     * "origin_id".
     */
    @JvmField
    var origin_id: String? = null

    override fun getLayout(): Int = R.layout.activity_da_da_order_cancel

    /**
     * The cancel button treats an index of -1 as no reason chosen.
     */
    var orderCancelAdapter = DDOrderCancelAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    /**
     * Set only by the item click listener, so it stays null until a reason is tapped.
     */
    @JvmField
    var cancel_reason_id: String? = null
    /**
     * The caller opens the wait dialog first, and both callbacks close it; the layout manager,
     * adapter and click listener are attached only once the reasons arrive.
     */
    private fun loadOrderCancelLabel() {
        rxLifeScope.launch({
            val result = RxHttp.postForm("dada/cancelReasons")
                .toParser(object : ResponseParser<DataDDOrderCancel>() {}).await()
            //隐藏进度
            WaitDialog.dismiss(this@DaDaOrderCancelActivity)
            findViewById<RecyclerView>(R.id.dd_order_cancel_recycler_view).layoutManager = LinearLayoutManager(this@DaDaOrderCancelActivity)
            findViewById<RecyclerView>(R.id.dd_order_cancel_recycler_view).adapter = orderCancelAdapter
            orderCancelAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The index is stored before notifyDataSetChanged so the redraw reflects the
                    // new selection.
                    orderCancelAdapter.index = position
                    cancel_reason_id = orderCancelAdapter.data[position].id
                    orderCancelAdapter.notifyDataSetChanged()
                    // Only the reason with id "10000" reveals the remark field; any other reason
                    // hides it and clears its text, because the remark is always sent as
                    // cancel_reason.
                    if ("10000" == orderCancelAdapter.data[position].id) {
                        findViewById<EditText>(R.id.order_cancel_remark).visibility = View.VISIBLE
                    } else {
                        findViewById<EditText>(R.id.order_cancel_remark).visibility = View.GONE
                        findViewById<EditText>(R.id.order_cancel_remark).setText("")
                    }
                }
            })
            // Replaces the adapter's data with the fetched reasons.
            orderCancelAdapter.setList(result)
        },{
            WaitDialog.dismiss(this@DaDaOrderCancelActivity)
            show(it)
        })
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "取消订单"
        intent.extras?.run {
            origin_id = this.getString("origin_id")
        }
        WaitDialog.show(this, "加载中...")
        loadOrderCancelLabel()

        findViewById<TextView>(R.id.dd_cancel_order).setOnClickListener {
            if (ToolsUtils.isFastClick()){
                return@setOnClickListener
            }
            // For reason "10000" the remark must be at least 2 characters long, so "a" is rejected
            // and "ab" passes.
            if (orderCancelAdapter.index == -1) {
                ToastUtils.showShort("请选择消单原因")
                return@setOnClickListener
            } else if ("10000" == orderCancelAdapter.data[orderCancelAdapter.index].id
                  && findViewById<EditText>(R.id.order_cancel_remark).text.toString().length < 2){
                ToastUtils.showShort("请输入消单原因，长度需大于2个字数")
                return@setOnClickListener
            }
            WaitDialog.show(this, "加载中...")
            rxLifeScope.launch({
                // cancel_reason is taken straight from the remark field, so it is empty for any
                // reason other than "10000".
                val deductFee = RxHttp.postForm("dada/formalCancel")
                    .add("order_id", origin_id)
                    .add("cancel_reason_id", cancel_reason_id)
                    .add("cancel_reason", findViewById<EditText>(R.id.order_cancel_remark).text.toString())
                    .toParser(object : ResponseParser<DDOrderCancelDeductFee>() {}).await()
                //隐藏进度
                WaitDialog.dismiss(this@DaDaOrderCancelActivity)
                ToastUtils.showShort("取消成功")
                // deduct_fee is compared as text, so only the exact string "0" skips the dialog; a
                // value such as "5" is shown as a 5-yuan penalty.
                if ("0" == deductFee.deduct_fee) { //没扣除余额
                    EventBus.getDefault().post(CommonEvent("dd_order_cancel_success"))
                    finish()
                } else {
                    val dialog = MessageDialog.show("提示", "已扣除违约金" + deductFee.deduct_fee + "元", "知道了")
                    // The event and finish run only after the user taps the dialog's OK button.
                    dialog.setOkButtonClickListener { baseDialog, v ->
                        EventBus.getDefault().post(CommonEvent("dd_order_cancel_success"))
                        finish()
                        false
                    }
                }
            },{
                //隐藏进度
                WaitDialog.dismiss(this@DaDaOrderCancelActivity)
                show(it)
            })
        }

    }


}
