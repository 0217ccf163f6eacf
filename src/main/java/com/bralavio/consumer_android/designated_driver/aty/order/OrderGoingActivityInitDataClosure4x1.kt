/*
 * Binds the add-price confirmation bottom dialog to OrderGoingActivity. Cancel closes it. Confirm
 * submits the markup, then refetches the order details, then switches the activity's bottom
 * panels. Both requests run one after the other in the activity's lifecycle coroutine scope.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class OrderGoingActivityInitDataClosure4x1(private val activity: OrderGoingActivity): OnBindView<BottomDialog>(R.layout.add_price_dialog) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        v?.run {

            // The prompt reads add_num once, when the dialog is bound, so it shows the value held
            // at that moment.
            findViewById<TextView>(R.id.txt_remarks).text = "确认加价${activity.add_num}元？"
            // 点击了取消
            findViewById<TextView>(R.id.dialog_cancel).setOnClickListener{
                dialog?.dismiss()
            }
            // 点击了确认加价
            findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener{

                // 确认加价
                activity.rxLifeScope.launch({
                    val postForm = RxHttp.postForm("dynamicmarkup/dynamicMarkupSub")
                        .add("order_code", activity.orderCode)
                        .add("order_dynamic_markup_code", activity.add_code)
                    // Order details are refetched only after this submission succeeds, and its
                    // String body is discarded.
                    postForm.toResponse<String>().await()
                    val data = RxHttp.postForm("order/getOrderDetails")
                        .add("order_code", activity.orderCode)
                        .toResponse<DataOrderDetails>()
                        .await()

                    activity.findViewById<RelativeLayout>(R.id.add_also).visibility = View.VISIBLE
                    // The amount shown here is the server's refreshed dynamic_markup_amount, not
                    // the local add_num.
                    activity.findViewById<TextView>(R.id.add_also_text).text = "已加价${data.dynamic_markup_amount}元"
                    activity.findViewById<RelativeLayout>(R.id.add_bottom_rl).visibility = View.GONE
                    activity.findViewById<RelativeLayout>(R.id.wait_bottom_rl).visibility = View.VISIBLE

                    // This runs only if both requests succeed. If either fails, the error is shown
                    // and the dialog stays open, even when the submission itself went through.
                    dialog?.dismiss()
                }, {
                    it.show()
                })
            }

        }
    }
}
