/*
 * Binds the weather-surcharge layout. It shows a notice that names the charge passed in as name.
 * The close icon only dismisses the dialog. The confirm button dismisses it, shows a connecting
 * progress message and starts the socket client.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.socket.SocketInstance
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class MainActivityShowSleetDialogClosure(
    private val name: String,
    private val activity: MainActivity
) : OnBindView<CustomDialog>(R.layout.is_sleet_dilog) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.let {
            v.findViewById<TextView>(R.id.sleet_content).text = "尊敬的客户，由于天气原因" +
                    "\n代驾员行车困难，风险增高" +
                    "\n现已开启${name}收费"

            v.findViewById<ImageView>(R.id.sleet_dialog_cancel).setOnClickListener {
                // The dialog parameter is nullable, so dismiss is skipped when it is null.
                dialog?.dismiss()
            }

            v.findViewById<Button>(R.id.sleet_dialog_ok).setOnClickListener {
                dialog?.dismiss()
                activity.showProgress("连接中...")
                // The socket connection starts only after the user confirms.
                SocketInstance.getInstance().initSocketClient()
            }
        }
    }
}
