/*
 * Binds the recharge-remarks dialog layout so that tapping its tv_i_known view dismisses the
 * dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.view.View
import android.widget.TextView

import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class RechargeRemarksBinder : OnBindView<CustomDialog>(R.layout.dialog_wallet_recharge_remarks) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // Both view and dialog are nullable, so a missing view leaves no dismiss handler.
        v?.findViewById<TextView>(R.id.tv_i_known)?.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
