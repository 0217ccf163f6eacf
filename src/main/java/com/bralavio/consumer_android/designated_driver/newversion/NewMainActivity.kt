package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NewLoginActivity
import com.bralavio.consumer_android.designated_driver.bean.DataTokenDetails
import com.bralavio.consumer_android.utils.ToastUtils
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 首页
 */
class NewMainActivity : BaseNoTitleActivity() {
    var token: String? = null
    var userPhone: String? = null

    override fun getLayout(): Int = R.layout.activity_new_main

    override fun initData() {
    }

    /** 登录用户详情 */
    suspend fun loadLoginDetails(): DataTokenDetails =
        RxHttp.postForm("mine/tokenDetails").toParser(LoginDetailsParser()).await()

    /** 一键登录失败：改用验证码登录 */
    fun showOneClickFailDialog() {
        ToastUtils.show("一键登录失败，请使用验证码登录")
        startActivityNoFast(NewLoginActivity::class.java, null)
    }
}
