package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity

/**
 * 首页
 */
class NewMainActivity : BaseNoTitleActivity() {
    override fun getLayout(): Int = R.layout.activity_new_main

    override fun initData() {
    }
}
