/*
 * Runs the login submission as a suspend block: it posts the phone, invite code, stored device id
 * and typed verification code, then saves the returned access token. It then loads the account
 * details, caches them, tags the device in JPush, and closes the screen, announcing success on
 * EventBus.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.widget.EditText

import cn.jpush.android.api.JPushInterface

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils

import kotlinx.coroutines.CoroutineScope

import org.greenrobot.eventbus.EventBus

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * desc   : 提交登录信息
 */
internal class CodeActivityInitDataClosure4x3(private val activity: CodeActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // The verification code is read from the view when the block runs, so edits made after
        // that are not sent; the password field is sent empty.
        val response = RxHttp.postForm("welcome/loginMsgSubmit")
                .add("phone", activity.userPhone)
                .add("invite_code", activity.userCode)
                .add("equipment_id", MMKVUtils.decodeString("equipment_id"))
                .add("password", "")
                .add("v_code", activity.findViewById<EditText>(R.id.verify_code_view).text.toString())
                .toParser(CodeActivityInitDataInvokeSuspendInlinedToResponseClosure4x3x1()).await()

        MMKVUtils.encode("token", response.access_token)

        val response2 = activity.loadLoginDetails()

        MMKVUtils.encode("user_phone", response2.phone)
        MMKVUtils.encode("user_name", response2.name)
        MMKVUtils.encode("consumer_code", response2.consumer_code)

        val tags = HashSet<String>()
        tags.add("consumer")
        // Tags are built from the freshly loaded details; for example, consumer code 123 gives
        // consumer_code_123, and the HashSet drops duplicates.
        tags.add("consumer_code_"+response2.consumer_code)
        tags.add("phone_"+response2.phone)
        tags.add("city_code_"+MMKVUtils.decodeString("city_tag"))

        JPushInterface.setTags(
                activity,
                109,
                tags
        )

        activity.disProgress()
        ToastUtils.showShort("登录成功")

        // The activity finishes before the loginSuccess event reaches EventBus subscribers.
        activity.finish()
        EventBus.getDefault().post(CommonEvent("loginSuccess"))

    }

}
