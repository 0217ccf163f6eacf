/*
 * Subclasses JPush's JCommonService without overriding anything, so it only inherits behaviour.
 */
package com.bralavio.consumer_android.jpush

import cn.jpush.android.service.JCommonService

class XService : JCommonService() {
}
