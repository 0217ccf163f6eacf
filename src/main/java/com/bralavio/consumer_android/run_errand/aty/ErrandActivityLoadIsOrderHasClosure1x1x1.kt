/*
 * Binds the custom dialog layout that shows an existing order from a DataLegWorkRelinkBean. The
 * dialog library calls onBind with the inflated view. Tapping the close icon only dismisses the
 * dialog. Tapping the order row dismisses it, shows a reconnecting progress message on the
 * activity, and calls the activity's loadIsOrderHasClick. The bean's start name, formatted order
 * time and status alias fill three text views.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.run_errand.bean.DataLegWorkRelinkBean
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * [ErrandActivityLoadIsOrderHasClosure1x1x1]用于呼出订单的PopDialog的绑定
 *
 */
class ErrandActivityLoadIsOrderHasClosure1x1x1(private val bean: DataLegWorkRelinkBean,
                          private val activity: ErrandActivity) :
        OnBindView<CustomDialog>(R.layout.item_pop_has_order_layout) {

    override fun onBind(dialog: CustomDialog?, v: View?) {
        // When v is null, no listener is attached and no text is set.
        v?.apply {
            //关闭弹框
            findViewById<ImageView>(R.id.close_pop).setOnClickListener { dialog?.dismiss() }

            //前往订单界面
            findViewById<LinearLayout>(R.id.errand_order_go).setOnClickListener {
                // The dialog is dismissed before the progress message and the follow-up call
                // start, so the two never show on screen together.
                dialog?.dismiss()
                activity.showProgress("重连中...")
                activity.loadIsOrderHasClick()
            }

            findViewById<TextView>(R.id.errand_order_address_start).text = bean.start_name
            // The time and status go through their mdHi and alias members, not the raw values.
            findViewById<TextView>(R.id.errand_order_driver_time).text = bean.order_time.mdHi
            findViewById<TextView>(R.id.errand_order_status).text = bean.status.alias
        }
    }
}
