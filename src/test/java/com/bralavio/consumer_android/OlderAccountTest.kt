/*
 * Drives the older start and account screens under Robolectric against a local AppServer. Users,
 * tokens and verification codes are put straight into server.account, and app state goes into
 * MMKV. Each test opens a screen, acts on its views, then opens the Intent that screen started, so
 * a flow runs in the order a user would follow it. Codes are read back from the server once
 * issued, keyed by phone and purpose. After each test the screens are closed before the server
 * stops.
 */
package com.bralavio.consumer_android

import android.Manifest
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import com.bralavio.consumer_android.activity.GetCodeActivity
import com.bralavio.consumer_android.activity.LoginUserActivity
import com.bralavio.consumer_android.activity.LonginPasswordActivity
import com.bralavio.consumer_android.activity.ModifyPhoneActivity
import com.bralavio.consumer_android.activity.PoiAddressListActivity
import com.bralavio.consumer_android.activity.ResetPasswordActivity
import com.bralavio.consumer_android.activity.SetAccountActivity
import com.bralavio.consumer_android.activity.SetAddressActivity
import com.bralavio.consumer_android.activity.SetChangePhoneNumActivity
import com.bralavio.consumer_android.activity.SetPassWordActivity
import com.bralavio.consumer_android.activity.StartActivity
import com.bralavio.consumer_android.activity.StartAdActivity
import com.bralavio.consumer_android.activity.StartAgreementActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.Advert
import server.AppServer
import server.Fail
import server.User
import java.time.Duration

/** The older start screens (the splash advert) and the checks only the older account screens make. */
@RunWith(RobolectricTestRunner::class)
class OlderAccountTest {
    private val server = AppServer().start()
    private val phone = "13800003333"

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    /**
     * Registers the user under the phone and token t-3 on the server, and writes the same token
     * and phone to MMKV so screens act as this user. The default empty password matters to the
     * set-password test, which only gets through once the stored password is empty.
     */
    private fun loggedIn(password: String = ""): User {
        val user = User(phone, "C3").apply { this.password = password }
        server.account.users[phone] = user
        server.account.tokens["t-3"] = user
        MMKVUtils.encode("token", "t-3")
        MMKVUtils.encode("user_phone", phone)
        return user
    }

    /**
     * Codes are keyed by the pair of phone and purpose, for example (13800003333, login_consumer).
     * The wait covers the request that sends the code, which runs asynchronously after a screen
     * opens or a button is tapped.
     */
    private fun code(phone: String, mode: String): String {
        waitUntil { server.account.codes.containsKey(phone to mode) }
        return server.account.codes[phone to mode]!!
    }

    /**
     * The skip button's label holds the countdown number, so reading it samples the countdown.
     */
    private fun skipText(ad: StartAdActivity) = (ad.view(R.id.btn_skip) as TextView).text.toString()

    @Test
    fun splashAdvertAfterAgreementCountsDownToHome() {
        // The advert is valid from a minute before server.now() to an hour after, so it is current
        // for the whole test.
        server.home.adverts["consumer_start_page"] = mutableListOf(Advert("start_9", "开业", "", server.now() - 60, server.now() + 3600))
        // With both location permissions already granted, StartActivity goes on to its location
        // step without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val agreement = open(StartAgreementActivity::class.java)
        agreement.tap(R.id.agree_tv)
        // Tapping agree stores yes under is_agreement before StartActivity is started.
        assertEquals("yes", MMKVUtils.decodeString("is_agreement"))
        val startIntent = agreement.nextScreen()
        assertEquals(StartActivity::class.java.name, startIntent.component!!.className)

        // server time, then the location permission, then AMap's one fix (it delivers none here)
        val start = Robolectric.buildActivity(StartActivity::class.java, startIntent).setup().kept().get()
        waitUntil { start.mLocationClient != null }
        // An error code of 0 marks the fix as good. Ad code 330106 is expected to end up stored as
        // the city tag hangzhou, with the ad code saved beside it.
        start.mLocationListener.onLocationChanged(AMapLocation("gps").apply { setErrorCode(0); setAdCode("330106") })
        val adIntent = start.nextScreen()
        assertEquals(StartAdActivity::class.java.name, adIntent.component!!.className)
        assertEquals("hangzhou", MMKVUtils.decodeString("city_tag"))
        assertEquals("330106", MMKVUtils.decodeString("adCode"))

        // the skip button counts down once a second, then the home screen opens
        val ad = Robolectric.buildActivity(StartAdActivity::class.java, adIntent).setup().kept().get()
        val shown = mutableListOf<String>()
        // Each pass advances the main looper 100 ms and records the label, until the activity
        // finishes. Each one-second value is therefore sampled about ten times, and distinct()
        // later collapses the repeats.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shown += skipText(ad); ad.isFinishing }
        // drop(1) discards the label read before the first tick. The remaining five labels count 4
        // down to 0, and then NewMainActivity starts.
        assertEquals(listOf("跳过 (4)", "跳过 (3)", "跳过 (2)", "跳过 (1)", "跳过 (0)"), shown.distinct().drop(1))
        assertEquals(NewMainActivity::class.java.name, shadowOf(ad).nextStartedActivity.component!!.className)

        // a tap on the stored advert opens its details page
        val again = open(StartAdActivity::class.java)
        // The tap waits for the first countdown value, so the advert is loaded before it is
        // clicked.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); skipText(again) == "跳过 (4)" }
        again.tap(R.id.ad_layout)
        val details = shadowOf(again).nextStartedActivity
        assertEquals(NoticeDetailsActivity::class.java.name, details.component!!.className)
        // The advert's code reaches the details page as the advert_code extra.
        assertEquals("start_9", details.getStringExtra("advert_code"))
    }

    @Test
    fun olderStartGoesOnWhenTheTimeCityAndInvestmentRequestsFail() {
        // The time and investment requests fail with 500 on the normal domain, and the city-tag
        // route answers null. The granted permissions and the stored agreement send StartActivity
        // straight to its location step.
        server.route("system/systemTimestamp", normal = true) { throw Fail(500, "维护中") }
        server.route("welcome/getCityTag") { null }
        server.route("legwork_order/getzhaoshang", normal = true) { throw Fail(500, "维护中") }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        MMKVUtils.encode("is_agreement", "yes")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().kept().get()
        waitUntil { start.mLocationClient != null }
        start.mLocationListener.onLocationChanged(AMapLocation("gps").apply { setErrorCode(0); setAdCode("330106") })
        // Even with all three requests failing, a good fix still leads to the advert screen.
        assertEquals(StartAdActivity::class.java.name, start.nextScreen().component!!.className)

        // a failed fix is told, and the launch goes on to the home screen
        val noFix = Robolectric.buildActivity(StartActivity::class.java).setup().kept().get()
        waitUntil { noFix.mLocationClient != null }
        // A nonzero error code marks the fix as failed. The expected result is the toast below,
        // then the home screen with no advert.
        noFix.mLocationListener.onLocationChanged(AMapLocation("gps").apply { setErrorCode(12) })
        assertEquals("请检查定位权限是否开启！", lastToast())
        assertEquals(NewMainActivity::class.java.name, noFix.nextScreen().component!!.className)
    }

    @Test
    fun olderLoginWantsTheAgreementElevenCharactersAndASixCharacterCode() {
        val login = open(LoginUserActivity::class.java)
        login.type(R.id.login_phone_num_et, phone)
        login.tap(R.id.login_next_tv)
        // While the agreement box is unticked, its toast comes first and the phone number is not
        // checked yet.
        assertEquals("请阅读并同意《示例代驾服务协议与隐私政策》", lastToast())
        login.tap(R.id.checkbox_niming)
        // Ten digits, one short of the eleven the check wants.
        login.type(R.id.login_phone_num_et, "1380000333")
        login.tap(R.id.login_next_tv)
        assertEquals("您输入手机号码格式错误!", lastToast())
        login.type(R.id.login_phone_num_et, phone)
        login.tap(R.id.login_next_tv)
        val next = login.nextScreen()
        assertEquals(GetCodeActivity::class.java.name, next.component!!.className)

        val code = open(GetCodeActivity::class.java, next.extras)
        // Five digits are refused with an immediate toast, before any request is made.
        code.type(R.id.verify_code_view, "12345")
        code.tap(R.id.login_next_tv)
        assertEquals("验证码不正确", lastToast())
        code.type(R.id.verify_code_view, code(phone, "login_consumer"))
        code.tap(R.id.login_next_tv)
        waitUntil { code.isFinishing }
        assertEquals("登录成功", lastToast())
        // The token saved in MMKV must map on the server to this phone, which shows the client
        // stored the token the server issued.
        assertEquals(phone, server.account.tokens[MMKVUtils.decodeString("token")]!!.phone)
        assertEquals("保密", MMKVUtils.decodeString("user_alias"))
    }

    @Test
    fun olderPasswordLoginLeavesAnEmptyPasswordToTheServerAndResetTakesSixToTwenty() {
        val user = User(phone, "C3").apply { password = "abc123" }
        server.account.users[phone] = user
        val login = open(LonginPasswordActivity::class.java, android.os.Bundle().apply { putString("user_phone", phone) })
        // The tap sends an empty password with no local check, so the toast waited for is the
        // server's refusal.
        login.tap(R.id.login_password_ok)
        waitUntil { lastToast() == "账号或密码错误" }
        login.tap(R.id.reset_password)
        val next = login.nextScreen()
        assertEquals(ResetPasswordActivity::class.java.name, next.component!!.className)

        val reset = open(ResetPasswordActivity::class.java, next.extras)
        reset.tap(R.id.reset_password_ok)
        // The empty-code check runs before any password check.
        assertEquals("验证码不能为空", lastToast())
        reset.type(R.id.reset_yzm, code(phone, "reset_password_consumer"))
        // the length counts without the spaces around, as the password is sent
        for (wrongLength in listOf("abc12", "abcd  ", "abcdefghij1234567890x")) {
            reset.type(R.id.reset_new_password, wrongLength)
            reset.tap(R.id.reset_password_ok)
            assertEquals("请输入6-20位新密码", lastToast())
        }
        // Twenty characters passes the length check, but the confirmation has only its first 19,
        // so the mismatch toast follows.
        reset.type(R.id.reset_new_password, "abcdefghij1234567890")
        reset.type(R.id.reset_confirm_password, "abcdefghij123456789")
        reset.tap(R.id.reset_password_ok)
        assertEquals("确认密码与新密码不符", lastToast())
        reset.type(R.id.reset_confirm_password, "abcdefghij1234567890")
        reset.tap(R.id.reset_password_ok)
        waitUntil { reset.isFinishing }
        // The server's copy of the user now holds the new password.
        assertEquals("abcdefghij1234567890", user.password)
    }

    @Test
    fun olderSetPasswordTakesEightToSixteen() {
        val user = loggedIn()
        val account = open(SetAccountActivity::class.java)
        account.tap(R.id.set_pass_word_layout)
        assertEquals(SetPassWordActivity::class.java.name, account.nextScreen().component!!.className)

        val set = open(SetPassWordActivity::class.java)
        // Seven and seventeen characters, one on each side of the 8 to 16 range.
        for (wrong in listOf("abc1234", "abcd1234abcd12345")) {
            set.type(R.id.input_pass_word, wrong)
            set.tap(R.id.set_pass_word)
            assertEquals("请输入8-16位数字和字母", lastToast())
        }
        // a refusal in the reply is told, and the screen stays for another try
        user.password = "old12345"
        set.type(R.id.input_pass_word, "abcd1234")
        set.tap(R.id.set_pass_word)
        waitUntil { lastToast() == "原密码错误" }
        assertTrue(!set.isFinishing)
        user.password = ""
        set.tap(R.id.set_pass_word)
        waitUntil { set.isFinishing }
        assertEquals("修改密码已成功", lastToast())
        assertEquals("abcd1234", user.password)
    }

    @Test
    fun olderUsualAddressIsPickedAndSaved() {
        val user = loggedIn()
        val set = open(SetAddressActivity::class.java)
        // The placeholder text shows the addresses have loaded and no home address is set.
        waitUntil { (set.view(R.id.set_home_address_tv) as TextView).text.toString() == "请设置家的地址" }
        set.tap(R.id.set_home_layout)
        // The address picker is started for a result, and its extras describe the request.
        val pick = shadowOf(set).nextStartedActivityForResult
        val picker = open(PoiAddressListActivity::class.java, pick.intent.extras)
        // AMap's input tips answer the search with one place, and the user picks it
        picker.onGetInputtips(listOf(Tip().apply { name = "西湖文化广场"; setPostion(LatLonPoint(30.2776, 120.1636)) }), 1000)
        (picker.view(R.id.inputtip_list) as ListView).performItemClick(null, 0, 0)
        // The picker's result code and intent are handed back to SetAddressActivity by hand,
        // through receiveResult.
        shadowOf(set).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The save is asynchronous. The address in the user's first slot stores its coordinates as
        // strings, so they are compared as strings.
        waitUntil { user.addresses[0].name == "西湖文化广场" }
        assertEquals("30.2776" to "120.1636", user.addresses[0].lat to user.addresses[0].lng)
    }

    @Test
    fun olderPhoneChangeSendsLoginCodesAndWantsANonEmptyElevenCharacterNumber() {
        val user = loggedIn()
        val account = open(SetAccountActivity::class.java)
        account.tap(R.id.set_phone_layout)
        assertEquals(SetChangePhoneNumActivity::class.java.name, account.nextScreen().component!!.className)

        val current = open(SetChangePhoneNumActivity::class.java)
        // The label shows the phone that is currently logged in.
        assertEquals("您当前登录的手机为$phone", (current.view(R.id.change_phone_num_tv) as TextView).text.toString())
        current.tap(R.id.change_phone_num)
        val oldCode = current.nextScreen()
        val checkOld = open(GetCodeActivity::class.java, oldCode.extras)
        // The old number is verified through GetCodeActivity with the login_consumer purpose; the
        // new number uses the same purpose below.
        checkOld.type(R.id.verify_code_view, code(phone, "login_consumer"))
        checkOld.tap(R.id.login_next_tv)
        assertEquals(ModifyPhoneActivity::class.java.name, checkOld.nextScreen().component!!.className)

        val modify = open(ModifyPhoneActivity::class.java)
        modify.tap(R.id.modify_next_tv)
        // The empty check comes first, then the length check on a ten-digit number.
        assertEquals("手机号码不能为空", lastToast())
        modify.type(R.id.new_phone_et, "1390000444")
        modify.tap(R.id.modify_next_tv)
        assertEquals("您输入手机号码格式错误!", lastToast())
        modify.type(R.id.new_phone_et, "13900004444")
        modify.tap(R.id.modify_next_tv)
        val newCode = modify.nextScreen()
        val checkNew = open(GetCodeActivity::class.java, newCode.extras)
        checkNew.type(R.id.verify_code_view, code("13900004444", "login_consumer"))
        checkNew.tap(R.id.login_next_tv)
        // Once the code is accepted, the server changes the user's phone, and both the code screen
        // and ModifyPhoneActivity finish. MMKV then holds the new number.
        waitUntil { user.phone == "13900004444" && checkNew.isFinishing }
        assertTrue(modify.isFinishing)
        assertEquals("修改成功", lastToast())
        assertEquals("13900004444", MMKVUtils.decodeString("user_phone"))
    }
}
