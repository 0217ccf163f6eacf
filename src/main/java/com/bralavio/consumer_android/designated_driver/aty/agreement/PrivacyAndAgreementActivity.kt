/*
 * Shows the privacy-policy and user-agreement prompt and waits for an answer. The two links open
 * H5Activity, passing a relative page path and a title. Agreeing stores "no" under
 * "isFirstInstall" in MMKV and closes the prompt. Disagreeing shows a toast, clears the activity
 * stack and closes. Whichever way the activity is destroyed, it posts an "agreement_agree"
 * CommonEvent on the default EventBus.
 */
package com.bralavio.consumer_android.designated_driver.aty.agreement

import android.os.Bundle
import android.view.KeyEvent

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_privacy_and_agreement.*

import org.greenrobot.eventbus.EventBus

/**
 * 隐私协议弹窗
 */
class PrivacyAndAgreementActivity : BaseNoTitleActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_privacy_and_agreement
    }

    // 返回键 将应用退到后台
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the whole task to the background instead of finishing, so Back cannot dismiss
            // the prompt without a choice; returning true consumes the key.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {
        // 隐私政策
        privacy_tv.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("h5_url", "register/statement")
            bundle.putString("h5_title", "隐私政策")
            startActivity(H5Activity::class.java, bundle)
        }
        // 用户协议
        agreement_tv.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("h5_url", "register/accept")
            bundle.putString("h5_title", "用户协议")
            startActivity(H5Activity::class.java, bundle)
        }
        // 同意按钮
        agree_tv.setOnClickListener {
            // Only the agree path writes this flag; the disagree path leaves MMKV untouched.
            MMKVUtils.encode("isFirstInstall", "no")
            // 结束此Activity
            finish()
        }
        // 不同意按钮
        disagree_tv.setOnClickListener {
            ToastUtils.showShort("请阅读并同意后使用蓝鲸出行APP")
            // Closes every activity that ActivityUtils tracks before this one finishes, so the app
            // does not stay open behind the toast.
            ActivityUtils.removeAllActivity()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 发送协议事件
        EventBus.getDefault().post(CommonEvent("agreement_agree"))
    }
}
