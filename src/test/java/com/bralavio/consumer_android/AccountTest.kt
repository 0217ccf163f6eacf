/*
 * Each test plants a logged-in user on the AppServer and in MMKV, drives the screens by typing and
 * tapping, and checks both the server's account records and what the app stored. Verification
 * codes are read back from the server, keyed by phone and purpose, once a screen has asked for
 * them. When a tap starts a screen, the test opens that screen itself with the started intent's
 * extras.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.meltavex.verifyedittext.VerifyEditText
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.AccountsAndSecurityActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.ChangeNewPhoneActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.ChangePhoneSendActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.SettingActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.SettingPwdActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.UsualAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.WriteOffActivity
import com.bralavio.consumer_android.designated_driver.aty.user.ResetPwdActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.User

/** Reset and set the password, change the phone, log out, write off, save the home address. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit builds a new instance for each test, so each test runs against its own server, which
     * stop shuts down.
     */
    private val server = AppServer().start()
    private val phone = "13800002222"

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    /**
     * Registers the user under phone with the given password (empty by default, as in the
     * set-password test), maps token t-2 to it, and stores token and phone in MMKV so screens
     * start logged in. The returned user object shows later password changes.
     */
    private fun loggedIn(password: String = ""): User {
        val user = User(phone, "C2").apply { this.password = password }
        server.account.users[phone] = user
        server.account.tokens["t-2"] = user
        MMKVUtils.encode("token", "t-2")
        MMKVUtils.encode("user_phone", phone)
        return user
    }

    private fun code(phone: String, mode: String): String {
        // Waits for the server to record a code. The key is a phone and purpose pair, so the same
        // phone under another purpose does not match.
        waitUntil { server.account.codes.containsKey(phone to mode) }
        return server.account.codes[phone to mode]!!
    }

    @Test
    fun resetPasswordRefusesShortAndMismatchedEntries() {
        val user = loggedIn("oldpass1")
        val reset = open(ResetPwdActivity::class.java, Bundle().apply { putString("user_phone", phone) })
        reset.tap(R.id.send_msg)
        reset.type(R.id.reset_code, code(phone, "reset_password_consumer"))
        // Three characters fail the 6 to 20 length rule, which is checked before the mismatch.
        reset.type(R.id.new_pwd, "abc")
        reset.tap(R.id.reset_password_ok)
        assertEquals("新密码长度为6-20位数字和字母。", lastToast())
        reset.type(R.id.new_pwd, "newpass1")
        reset.type(R.id.new_pwd_again, "newpass2")
        reset.tap(R.id.reset_password_ok)
        assertEquals("两次密码不一致。", lastToast())
        reset.type(R.id.new_pwd_again, "newpass1")
        reset.tap(R.id.reset_password_ok)
        // Wait for the screen to finish before reading the server's password.
        waitUntil { reset.isFinishing }
        assertEquals("newpass1", user.password)
    }

    @Test
    fun setPasswordWhenNoneIsSet() {
        val user = loggedIn()
        val account = open(AccountsAndSecurityActivity::class.java)
        account.tap(R.id.setting_pwd)
        // The tap only starts the screen; the test opens SettingPwdActivity itself next.
        assertEquals(SettingPwdActivity::class.java.name, account.nextScreen().component!!.className)
        val set = open(SettingPwdActivity::class.java)
        set.type(R.id.set_new_pwd, "mypass12")
        set.type(R.id.set_new_pwd_again, "mypass12")
        set.tap(R.id.set_password_ok)
        waitUntil { set.isFinishing }
        assertEquals("mypass12", user.password)
    }

    @Test
    fun changePhoneAfterCheckingTheOldOne() {
        loggedIn()
        val account = open(AccountsAndSecurityActivity::class.java)
        account.tap(R.id.setting_phone_change)
        account.tap(R.id.dialog_okbtn)
        val send = account.nextScreen()
        assertEquals(ChangePhoneSendActivity::class.java.name, send.component!!.className)

        val old = open(ChangePhoneSendActivity::class.java, send.extras)
        // typed on the soft keyboard, with a wrong last digit taken back by its backspace
        val sent = code(phone, "reset_password_consumer")
        // Text goes in through the field's InputConnection, as keyboard input would. E.g. for code
        // 123456: commit 1239, delete one character before the cursor to leave 123, then commit
        // 456.
        val keyboard = (old.view(R.id.vet2) as VerifyEditText).onCreateInputConnection(EditorInfo())
        keyboard.commitText(sent.take(3) + "9", 1)
        keyboard.deleteSurroundingText(1, 0)
        keyboard.commitText(sent.drop(3), 1)
        old.tap(R.id.next)
        assertEquals(ChangeNewPhoneActivity::class.java.name, old.nextScreen().component!!.className)

        val new = open(ChangeNewPhoneActivity::class.java)
        new.type(R.id.change_new_phone, "13900003333")
        // count_down asks for a new_phone_consumer code for the new number.
        new.tap(R.id.count_down)
        new.type(R.id.verify_code_view, code("13900003333", "new_phone_consumer"))
        new.tap(R.id.change_phone_ok)
        waitUntil { new.isFinishing }
        // The change must reach both the stored phone and the server user behind token t-2.
        assertEquals("13900003333", MMKVUtils.decodeString("user_phone"))
        assertEquals("13900003333", server.account.tokens["t-2"]!!.phone)
    }

    @Test
    fun logOutAndWriteOffRemoveTheToken() {
        loggedIn()
        val setting = open(SettingActivity::class.java)
        setting.tap(R.id.login_exit)
        setting.tap(R.id.dialog_okbtn)
        // Logging out empties the stored token, and the server drops t-2.
        waitUntil { MMKVUtils.decodeString("token") == "" }
        assertFalse(server.account.tokens.containsKey("t-2"))

        loggedIn()
        val writeOff = open(WriteOffActivity::class.java)
        writeOff.tap(R.id.write_off_btn)
        writeOff.tap(com.kongzue.dialogx.R.id.btn_selectPositive)
        waitUntil { writeOff.isFinishing }
        assertEquals("注销成功", lastToast())
        assertEquals("", MMKVUtils.decodeString("token"))
    }

    @Test
    fun homeAddressPickedFromTheSearchIsStored() {
        MMKVUtils.encode("city_name", "杭州市")
        val usual = open(UsualAddressActivity::class.java)
        usual.tap(R.id.home_layout)
        // The home row starts the search for a result. Its request intent both opens the search
        // screen and later carries the result back.
        val request = shadowOf(usual).nextStartedActivityForResult
        val search = open(SearchAddressActivity::class.java, request.intent.extras)
        search.type(R.id.search_city_edit, "东站")
        val list = search.view(R.id.search_city_name_recycle) as RecyclerView
        waitUntil { list.adapter!!.itemCount == 1 }
        // Measuring and laying out the list by hand creates row 0 as a child view that can be
        // clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // The search result is handed back by hand, after which the address screen stores and
        // shows the place.
        shadowOf(usual).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        assertEquals("杭州东站", MMKVUtils.decodeString("home_address_name"))
        assertEquals(30.2906, MMKVUtils.decodeDouble("home_lat")!!, 1e-6)
        assertEquals("杭州东站", (usual.view(R.id.home_geographic_name) as TextView).text.toString())
    }
}
