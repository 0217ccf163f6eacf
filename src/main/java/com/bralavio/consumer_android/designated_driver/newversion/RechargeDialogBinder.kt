/*
 * Binds the recharge promotion dialog. It shows the recharge amount and proportion strings from
 * RechargeDialogBean. The close image only dismisses the dialog. The other image opens
 * RechargeCenterActivity through the activity's startActivityNoFast with no extras, then
 * dismisses.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.aty.wallet.RechargeCenterActivity
import com.bralavio.consumer_android.designated_driver.bean.RechargeDialogBean
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class RechargeDialogBinder(private val bean:RechargeDialogBean,private val activity: NewMainActivity):
    OnBindView<CustomDialog>(R.layout.recharge_dialog_layout) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.apply {
            findViewById<TextView>(R.id.recharge_money).text = bean.consumer_recharge
            findViewById<TextView>(R.id.recharge_pop).text =bean.consumer_proportion

            findViewById<ImageView>(R.id.coupon_dialog_get_x).setOnClickListener {
                dialog?.dismiss()
            }
            findViewById<ImageView>(R.id.coupon_dialog_get_img).setOnClickListener {
                // The navigation request is made before dismissing, so any dismiss callback runs
                // after the recharge screen has been requested.
                activity.startActivityNoFast(
                    RechargeCenterActivity::class.java,
                    null
                )
                dialog?.dismiss()
            }

        }

    }
}
