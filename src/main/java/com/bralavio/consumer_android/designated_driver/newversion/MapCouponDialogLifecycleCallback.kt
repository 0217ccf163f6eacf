/*
 * Lifecycle callback for the map coupon dialog; its dismiss handling only runs the base class's
 * behaviour.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback

class MapCouponDialogLifecycleCallback: DialogLifecycleCallback<CustomDialog>() {
    override fun onDismiss(dialog: CustomDialog?) {
        super.onDismiss(dialog)
    }
}
