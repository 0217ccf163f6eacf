/*
 * Binds the car_dialog_layout view of a CustomDialog to the activity's dataexhangeCarBean. A close
 * icon dismisses the dialog, and the image is loaded from the bean's img. Tapping the image passes
 * the bean's data fields as strings to MallDetailActivity and then dismisses the dialog.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.aty.mall.MallDetailActivity
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class CarDialogBinder(private val activity: NewMainActivity): OnBindView<CustomDialog>(R.layout.car_dialog_layout) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // When v is null, nothing is bound, so no image is loaded and no click listeners are set.
        v?.run {
            findViewById<ImageView>(R.id.car_dialog_get_x).setOnClickListener {
                dialog?.dismiss()
            }
            // String concatenation turns a null bean or img into the literal text null, so
            // glideImg always receives a non-null string.
            ToolsUtils.glideImg(
                activity,
                "" + activity.dataexhangeCarBean?.img,
                findViewById<ImageView>(R.id.car_dialog_get_img)
            )
            findViewById<ImageView>(R.id.car_dialog_get_img).setOnClickListener {
                val bundle = Bundle()
                // Every field is read from the bean when the image is tapped, not when the view is
                // bound. A bean replaced after binding is therefore the one sent, and a null bean
                // or data puts null under every key.
                bundle.putString("name", activity.dataexhangeCarBean?.data?.name)
                bundle.putString("num", activity.dataexhangeCarBean?.data?.need_integral)
                bundle.putString("img", activity.dataexhangeCarBean?.data?.img_info?.url)
                bundle.putString("img_list", activity.dataexhangeCarBean?.data?.img?.url)
                bundle.putString("sale", activity.dataexhangeCarBean?.data?.sale)
                bundle.putString(
                    "validity",
                    activity.dataexhangeCarBean?.data?.period_of_validity
                )
                bundle.putString("inventory", activity.dataexhangeCarBean?.data?.inventory)
                bundle.putString(
                    "exchange_frequency",
                    activity.dataexhangeCarBean?.data?.exchange_frequency
                )
                bundle.putString("price", activity.dataexhangeCarBean?.data?.price)
                bundle.putString(
                    "code",
                    activity.dataexhangeCarBean?.data?.integral_goods_code
                )
                bundle.putString(
                    "goods_num_true",
                    activity.dataexhangeCarBean?.data?.quantity_claimed
                )
                // The dialog is dismissed only after the detail screen has been started.
                activity.startActivity(MallDetailActivity::class.java, bundle)
                dialog?.dismiss()
            }
        }
    }
}
