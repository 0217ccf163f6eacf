/*
 * Binds the dialog_exchange layout for a CustomDialog: the given message becomes the title, the
 * submit view calls payOrderSubmit on the activity and then dismisses, and the cancel view only
 * dismisses. A null view skips all binding, and a null dialog skips the dismiss calls.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.view.View
import android.widget.TextView

import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class MallPayActivityShowNumDialogClosure internal constructor(
  private val msg: String,
  private val activity: MallPayActivity
) : OnBindView<CustomDialog>(R.layout.dialog_exchange) {

  override fun onBind(dialog: CustomDialog?, v: View?) {
    v?.apply {
      findViewById<TextView>(R.id.user_title_tv).text = msg
      findViewById<TextView>(R.id.submit_tv).setOnClickListener {
        activity.payOrderSubmit()
        dialog?.dismiss()
      }
      findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
        dialog?.dismiss()
      }
    }
  }

}
