/*
 * Binds the driver-code dialog layout. The close icon dismisses the dialog. A completed code entry
 * dismisses it, stores the code in the activity's dirver_code and shows it in the put_code label.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.maning.pswedittextlibrary.MNPasswordEditText

class NewLoginActivityInitDataClosure6x1 internal constructor(private val activity: NewLoginActivity): OnBindView<CustomDialog>(R.layout.layout_login_dialog_code) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // A null view skips all binding, leaving no listeners attached.
        if (v != null) {
            val view = v.findViewById<ImageView>(R.id.login_code_cha)
            val edit = v.findViewById<MNPasswordEditText>(R.id.login_code_edit)
            view.setOnClickListener {
                dialog!!.dismiss()
            }
            edit.setOnTextChangeListener { text,isOk ->
                if (isOk){
                    // isOk marks a fully entered code; partial text changes are ignored.
                    dialog!!.dismiss()
                    activity.dirver_code = text
                    activity.findViewById<TextView>(R.id.put_code).text = "司机邀请码: "+activity.dirver_code
                }
            }
        }
    }
}
