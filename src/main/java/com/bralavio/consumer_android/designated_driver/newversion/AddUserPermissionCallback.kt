/*
 * Handles the result of a permission request for the given activity. When every requested
 * permission is granted, it opens the system contact picker. When the denial is permanent, it
 * shows a toast instead.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.content.Intent
import android.provider.ContactsContract
import com.hjq.permissions.OnPermissionCallback
import com.bralavio.consumer_android.utils.ToastUtils

class AddUserPermissionCallback(private val activity: NewMainActivity): OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) {
            //已经获取到通讯录权限
            val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI
            )
            // The picked contact comes back to the activity's result callback under request code
            // 1. If only some permissions were granted, nothing is launched.
            activity.startActivityForResult(intent, 1)
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        super.onDenied(permissions, never)
        if (never) {
            ToastUtils.showShort("获取通讯录权限失败，请打开相关权限")
        }
    }
}
