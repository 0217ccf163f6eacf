/*
 * Drives the login screens under Robolectric against an in-process AppServer, then checks the
 * token and phone the app stores in MMKV against the server's account state. Each test opens a
 * screen, types and taps, waits for the asynchronous request to finish, and then asserts. JUnit
 * builds a new LoginTest for each test method, so every test gets its own server, which stop()
 * shuts down after the screens are closed.
 */
package com.bralavio.consumer_android

import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.designated_driver.newversion.getResultWithToken
import com.bralavio.consumer_android.designated_driver.aty.user.CodeActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginUsePwdActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NewLoginActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.User

/** Log in with an SMS code, with a password, with the carrier's token. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = AppServer().start()
    private val phone = "13800001111"

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    @Test
    fun smsLoginStoresTokenAndPhone() {
        val login = open(NewLoginActivity::class.java)
        login.type(R.id.new_login_phone_et, phone)
        login.tap(R.id.new_login_send)
        // The code is read from the server's codes map, keyed by phone and the "login_consumer"
        // purpose, so the test waits until the send request has reached the server.
        waitUntil { server.account.codes.containsKey(phone to "login_consumer") }
        login.type(R.id.new_login_code_et, server.account.codes[phone to "login_consumer"]!!)
        login.tap(R.id.check_agreement)
        login.tap(R.id.new_login)
        // A finishing login screen is the sign that the login request has completed and its
        // results have been stored.
        waitUntil { login.isFinishing }
        // The stored token must be one the server actually issued, not just any non-empty value.
        assertTrue(server.account.tokens.containsKey(MMKVUtils.decodeString("token")))
        assertEquals(phone, MMKVUtils.decodeString("user_phone"))
    }

    @Test
    fun smsLoginRefusesBadPhoneUntickedAgreementAndWrongCode() {
        val login = open(NewLoginActivity::class.java)
        // Seven digits fail the phone check on the device, so the toast is asserted at once, with
        // no wait.
        login.type(R.id.new_login_phone_et, "1380000")
        login.tap(R.id.new_login_send)
        assertEquals("请输入正确的手机号", lastToast())

        login.type(R.id.new_login_phone_et, phone)
        login.type(R.id.new_login_code_et, "000000")
        // The agreement is still unticked here, so tapping login shows the confirmation dialog
        // instead of sending the code.
        login.tap(R.id.new_login)
        assertEquals("是否同意星途出行服务协议与隐私政策？", (login.view(R.id.tv_content) as android.widget.TextView).text)

        // Confirming the dialog sends the wrong code "000000"; the server's refusal comes back as
        // a toast, and the assertion after it expects an empty token.
        login.tap(R.id.submit_tv)
        waitUntil { lastToast() == "验证码错误" }
        assertEquals("", MMKVUtils.decodeString("token"))
    }

    @Test
    fun newPhoneOnTheOldLoginScreenGoesOnWithACode() {
        val login = open(LoginActivity::class.java)
        login.type(R.id.user_phone, phone)
        login.tap(R.id.check_agreement)
        // This older screen takes only the phone, then picks the next screen; a phone the server
        // has no user for goes to CodeActivity.
        login.tap(R.id.login_next_tv)
        val next = login.nextScreen()
        assertEquals(CodeActivity::class.java.name, next.component!!.className)

        val code = open(CodeActivity::class.java, next.extras)
        // The code is read without waiting, so it is expected to exist by the time the next screen
        // was chosen.
        code.type(R.id.verify_code_view, server.account.codes[phone to "login_consumer"]!!)
        code.tap(R.id.code_login_next)
        waitUntil { code.isFinishing }
        assertEquals(phone, MMKVUtils.decodeString("user_phone"))
    }

    @Test
    fun passwordLoginAfterThePhoneIsKnownToHaveAPassword() {
        // Seeding a user with a password before the screen opens makes the same "next" tap route
        // to LoginUsePwdActivity.
        server.account.users[phone] = User(phone, "C1").apply { password = "abc123" }
        val login = open(LoginActivity::class.java)
        login.type(R.id.user_phone, phone)
        login.tap(R.id.check_agreement)
        login.tap(R.id.login_next_tv)
        val next = login.nextScreen()
        assertEquals(LoginUsePwdActivity::class.java.name, next.component!!.className)

        val pwd = open(LoginUsePwdActivity::class.java, next.extras)
        // An empty password is refused on the device before any request is made.
        pwd.tap(R.id.login_password_ok)
        assertEquals("密码不能为空", lastToast())
        pwd.type(R.id.login_password_et, "abc123")
        pwd.tap(R.id.login_password_ok)
        waitUntil { pwd.isFinishing }
        assertEquals(phone, server.account.tokens[MMKVUtils.decodeString("token")]!!.phone)
    }

    @Test
    fun carrierTokenLogsIn() {
        // The server maps the carrier token "carrier-1" to this phone; getResultWithToken trades
        // it for a session.
        server.account.carrierTokens["carrier-1"] = phone
        val main = open(NewMainActivity::class.java)
        main.rxLifeScope.launch({ getResultWithToken("carrier-1", main) })
        waitUntil { MMKVUtils.decodeString("user_phone") == phone }
        assertEquals(main.token, MMKVUtils.decodeString("token"))
        // The shown number hides the middle four digits: "13800001111" becomes "138****1111".
        assertEquals("138****1111", (main.view(R.id.user_phone_number) as TextView).text.toString())
    }
}
