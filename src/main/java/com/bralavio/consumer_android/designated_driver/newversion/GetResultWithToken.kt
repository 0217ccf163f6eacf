/*
 * Completes a one-click login. It trades the verification token for an access token, stores that
 * token, then loads and stores the user's details. It then updates the phone label and push tags
 * and shows a success toast. A failed request throws out of this suspend function to its caller.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.text.TextUtils
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataToken
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * * <pre>
 *  * 免密登录获取到结果之后的方法
 *  * 先调用这个方法传入验证的token，然后登录请求得到登录的token
 *  * 然后判断保存登录详情请求下来的数据
 *  * </pre>
 */
internal suspend fun getResultWithToken(
    oneToken: String,
    activity: NewMainActivity
) {
    val token = RxHttp.postForm("welcome/loginCallApiSubmit")
        .add("equipment_id", MMKVUtils.decodeString("equipment_id"))
        .add("AccessToken", oneToken)
        .toParser(object : ResponseParser<DataToken>() {})
        .await()

    // An empty access token ends the login here with the fail dialog, before anything is saved.
    if (TextUtils.isEmpty(token.access_token)) {
        activity.showOneClickFailDialog()
        return
    }
    // The token is saved to storage and to activity.token before loadLoginDetails runs.
    MMKVUtils.encode("token", token.access_token)
    //保存token到内存
    activity.token = token.access_token

    val loginData = activity.loadLoginDetails()
    MMKVUtils.encode("user_phone", loginData.phone)
    MMKVUtils.encode("user_name", loginData.name)
    MMKVUtils.encode("consumer_code", loginData.consumer_code)

    activity.userPhone = loginData.phone
    activity.findViewById<TextView>(R.id.user_phone_number).text =
        ToolsUtils.phoneHide(activity.userPhone!!)

    //设置极光的标签
    val set = HashSet<String>()
    set.add("consumer")
    // Tags carry prefixes, so consumer code "A1" becomes "consumer_code_A1".
    set.add("consumer_code_" + loginData.consumer_code)
    set.add("phone_" + loginData.phone)
    set.add("city_code_" + MMKVUtils.decodeString("city_tag"))
    JPushInterface.setTags(activity, 109, set)

    ToastUtils.showShort("登录成功")
}
