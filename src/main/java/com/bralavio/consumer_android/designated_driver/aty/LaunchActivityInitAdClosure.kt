/*
 * Subclasses CustomDeviceInfoController with no overrides, so its default behavior applies
 * unchanged.
 */
package com.bralavio.consumer_android.designated_driver.aty

import cn.zalretro.adsuyi.config.CustomDeviceInfoController

class LaunchActivityInitAdClosure internal constructor() : CustomDeviceInfoController()
