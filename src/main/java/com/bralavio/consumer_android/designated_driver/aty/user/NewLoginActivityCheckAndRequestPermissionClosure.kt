/*
 * Permission callback whose denied and granted handlers both do nothing, so a request using it
 * triggers no follow-up action.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import com.hjq.permissions.OnPermissionCallback

class NewLoginActivityCheckAndRequestPermissionClosure internal constructor() : OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
    }

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {

    }
}
