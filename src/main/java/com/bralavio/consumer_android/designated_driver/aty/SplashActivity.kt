/*
 * A pass-through screen: initData opens NewMainActivity and finishes at once, so pressing back on
 * the home screen does not return here.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity

/**
 * 启动页之后进入首页
 */
class SplashActivity : BaseNoTitleActivity() {
    override fun getLayout(): Int = R.layout.activity_launch

    override fun isUseFullScreenMode(): Boolean = true

    override fun initData() {
        startActivityNoFast(NewMainActivity::class.java, null)
        finish()
    }
}
