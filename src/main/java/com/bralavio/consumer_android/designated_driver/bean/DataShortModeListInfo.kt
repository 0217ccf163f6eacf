package com.bralavio.consumer_android.designated_driver.bean

//提价透出的 接单方式列表 数据
data class DataShortModeListInfo(
        val normal_mode: List<ShortNormalMode>,
        val partner_mode: List<ShortPartnerMode>
)
