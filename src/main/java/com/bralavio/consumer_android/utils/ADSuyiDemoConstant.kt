package com.bralavio.consumer_android.utils

/**
 * ADSuyi 广告位配置 (横幅广告)
 */
object ADSuyiDemoConstant {
    /** 横幅广告自动刷新间隔 (秒), 0 = 不刷新 */
    const val BANNER_AD_AUTO_REFRESH_INTERVAL: Long = 30L

    /** 只加载支持的平台, 为空时不限制 */
    const val BANNER_AD_ONLY_SUPPORT_PLATFORM: String = ""

    /** 横幅广告场景 ID */
    const val BANNER_AD_SCENE_ID: String = "order_details_banner"

    /** 横幅广告位 ID */
    const val BANNER_AD_POS_ID: String = "YOUR_ADSUYI_BANNER_POS_ID"
}
