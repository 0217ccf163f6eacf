/*
 * Binds the cancel-needs-payment layout to the activity's orderCancelDialog. It fills in the
 * message text and wires three buttons. All three close the dialog and clear the field, and only
 * the pay-now button then opens the payment dialog for orderCode.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class MainActivityShowOrderCancelNeedPayDialogClosure(
    private val msg: String,
    private val activity: MainActivity,
    private val orderCode: String
) : OnBindView<CustomDialog>(R.layout.dialog_order_cancel_need_pay) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // If no view is supplied, nothing is bound.
        v?.let { view ->
            view.findViewById<ImageView>(R.id.dialog_order_cancel).setOnClickListener {
                // The !! requires orderCancelDialog to still be set when this is clicked. Dismiss
                // runs before the field is cleared, because clearing first would make the
                // reference null.
                activity.orderCancelDialog!!.dismiss()
                activity.orderCancelDialog = null
            }
            view.findViewById<TextView>(R.id.dialog_now_pay).setOnClickListener {
                activity.orderCancelDialog!!.dismiss()
                activity.orderCancelDialog = null

                // The payment dialog opens only after the cancel dialog has been closed and its
                // field cleared.
                activity.showPayDialog(orderCode)
            }
            view.findViewById<TextView>(R.id.dialog_next_pay).setOnClickListener {
                activity.orderCancelDialog!!.dismiss()
                activity.orderCancelDialog = null
            }
            view.findViewById<TextView>(R.id.dialog_order_txt).text = msg
        }
    }
}
