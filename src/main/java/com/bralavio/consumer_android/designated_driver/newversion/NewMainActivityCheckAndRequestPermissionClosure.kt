/*
 * Handles the result of a permission request for NewMainActivity. Both outcomes dismiss the dialog
 * held in the shared AtomicReference if one is set. A grant clears the stored denial flag and
 * records writePermission; a denial stores the flag and shows a long toast.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.app.AlertDialog
import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.bralavio.consumer_android.utils.MMKVUtils
import java.util.concurrent.atomic.AtomicReference

class NewMainActivityCheckAndRequestPermissionClosure internal constructor(
    private val dialog2: AtomicReference<AlertDialog?>,
    private val activity: NewMainActivity
) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        MMKVUtils.removeKey("spOnDenied")
        if (dialog2.get() != null) {
            dialog2.get()!!.dismiss()
        }
        MMKVUtils.encode("writePermission", true)
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        if (dialog2.get() != null) {
            dialog2.get()!!.dismiss()
        }
        // The spOnDenied value stays stored through MMKVUtils until a later onGranted removes it.
        MMKVUtils.encode("spOnDenied", "1")
        Toast.makeText(
            activity,
            "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
            Toast.LENGTH_LONG
        ).show()
    }
}
