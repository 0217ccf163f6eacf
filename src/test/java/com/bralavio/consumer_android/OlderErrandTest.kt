/*
 * Tests the older Java errand screens: the sender address form, the editor opened from a saved
 * row, and Alipay payment of an order. Before each test a user with token t-6 and Hangzhou as the
 * city are written to MMKV and the server. Addresses and orders sit in server.errand, where the
 * tests inspect them directly after a screen's request. Toasts from local checks are asserted at
 * once, while toasts from the server are waited for.
 */
package com.bralavio.consumer_android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.errand.AddresseeActivity
import com.bralavio.consumer_android.errand.ErrandEditAddress
import com.bralavio.consumer_android.errand.ErrandOrderPayActivity
import com.bralavio.consumer_android.errand.ErrandPoiAddressListActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.ErrandAddress
import server.ErrandOrder
import server.ErrandPrice
import server.User

/** The older Java errand screens, where their checks differ from the newer ones' (ErrandTest). */
@RunWith(RobolectricTestRunner::class)
class OlderErrandTest {
    private val server = AppServer().start()
    private val phone = "13800006666"
    /**
     * Set in loggedIn before every test, so every test sees its own fresh user.
     */
    private lateinit var user: User

    @Before
    fun loggedIn() {
        user = User(phone, "C6")
        server.account.users[phone] = user
        server.account.tokens["t-6"] = user
        MMKVUtils.encode("token", "t-6")
        MMKVUtils.encode("user_phone", phone)
        MMKVUtils.encode("city_tag", "hangzhou")
        MMKVUtils.encode("city_name", "杭州市")
    }

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    /**
     * ShadowToast.showedToast matches any toast shown so far, not only the latest one.
     */
    private fun toasted(text: String) = ShadowToast.showedToast(text)

    /** The older form names the sender in its messages and leaves the name's length and the door number to the server. */
    @Test
    fun theOlderAddressFormNamesTheSenderAndLeavesTheRestToTheServer() {
        // Opening with type 0 gives the form whose messages name the sender, as the toasts below
        // show.
        val book = open(AddresseeActivity::class.java, Bundle().apply { putString("type", "0") })
        book.tap(R.id.login_next_tv)
        assertTrue(toasted("发件地址不能为空"))
        book.tap(R.id.address)
        val search = shadowOf(book).nextStartedActivityForResult
        assertEquals(ErrandPoiAddressListActivity::class.java.name, search.intent.component!!.className)
        // The search screen's answer is fed back with code 2000 and the name, lat and lng extras,
        // which then fill the address field.
        shadowOf(book).receiveResult(search.intent, 2000,
            Intent().putExtra("name", "西湖文化广场").putExtra("lat", 30.2776).putExtra("lng", 120.1636))
        book.tap(R.id.login_next_tv)
        assertTrue(toasted("发件人姓名不能为空"))
        book.type(R.id.user_name, "王")
        book.tap(R.id.login_next_tv)
        assertTrue(toasted("发件人联系电话不能为空"))
        book.type(R.id.user_phone, "13900003333")
        book.tap(R.id.login_next_tv)
        // The door number and the name's length are checked by the server, so these toasts are
        // waited for instead of asserted at once.
        waitUntil { toasted("请填写门牌号") }
        book.type(R.id.user_door, "1号楼")
        book.tap(R.id.login_next_tv)
        waitUntil { toasted("姓名需大于一个字") }
        // Neither refused request saved anything for this user.
        assertTrue(server.errand.addresses.none { it.user == user })
        book.type(R.id.user_name, "王小明")
        book.tap(R.id.login_next_tv)
        waitUntil { book.isFinishing }
        // single() also checks that exactly one address was saved for this user.
        val saved = server.errand.addresses.single { it.user == user }
        assertEquals(listOf("西湖文化广场", "1号楼", "王小明", "13900003333"), listOf(saved.address, saved.detail, saved.name, saved.phone))
        assertEquals(30.2776 to 120.1636, saved.lat to saved.lng)
        // The form finishes with result code 1998 and returns the name as user_name.
        assertEquals(1998, shadowOf(book).resultCode)
        assertEquals("王小明", shadowOf(book).resultIntent.getStringExtra("user_name"))
    }

    /** The older editor, opened from a saved row of the older form, asks for the receiver whichever side it edits; no door is the server's refusal. */
    @Test
    fun theOlderEditorNamesTheReceiver() {
        // Puts an address for this user on the server, so the form's list shows one row.
        val saved = ErrandAddress("LA9", user).apply {
            address = "杭州东站"; detail = "2号门"; lat = 30.2906; lng = 120.2126; name = "李四"; this.phone = "13900004444"; sex = "0"
            server.errand.addresses += this
        }
        val book = open(AddresseeActivity::class.java, Bundle().apply { putString("type", "0") })
        val list = book.view(R.id.address_recycle) as RecyclerView
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The list is measured and laid out by hand so that a child view exists for row 0 before
        // its edit button is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).findViewById<View>(R.id.address_edit).performClick()
        val next = shadowOf(book).nextStartedActivity
        assertEquals(ErrandEditAddress::class.java.name, next.component!!.className)
        val edit = open(ErrandEditAddress::class.java, next.extras)
        // An empty receiver name is refused locally, with a toast shown at once.
        edit.type(R.id.user_name, "")
        edit.tap(R.id.login_next_tv)
        assertTrue(toasted("收件人姓名不能为空"))
        edit.type(R.id.user_name, "李五")
        edit.type(R.id.user_door, "")
        edit.tap(R.id.login_next_tv)
        waitUntil { toasted("请填写门牌号") }
        // The refused save left the server's copy unchanged.
        assertEquals("李四" to "2号门", saved.name to saved.detail)
        edit.type(R.id.user_door, "3号门")
        edit.tap(R.id.login_next_tv)
        waitUntil { toasted("修改成功") }
        // The fields that were not edited, the address and sex, keep their values through the
        // save.
        assertEquals(listOf("李五", "3号门", "杭州东站", "0"), listOf(saved.name, saved.detail, saved.address, saved.sex))
        assertTrue(edit.isFinishing)
    }

    /** Alipay's unpaid answer: only the older pay screen says "未支付成功"; the order stays unpaid. */
    @Test
    fun anUnpaidAlipayAnswerIsToldAsNotPaid() {
        // An order in status 5 on the server, which the test expects to stay unchanged after the
        // unpaid answer.
        val order = ErrandOrder("LW7", "JZ20240107", user, "hangzhou_legwork", server.now(), 30.2776 to 120.1636, 30.2906 to 120.2126,
            ErrandPrice(5.0, 10.0, 4.0, 0.0, 0.0, 0.0, 0.0, 0.0))
        order.status = "5"
        server.errand.orders += order
        // The pay screen reads the order code, bill number and amount from MMKV, so they are
        // written before it opens.
        listOf("legwork_order_code" to "LW7", "billno" to "JZ20240107", "finish_amount" to "14.00").forEach { MMKVUtils.encode(it.first, it.second) }
        val pay = open(ErrandOrderPayActivity::class.java)
        (pay.view(R.id.pay_group) as RadioGroup).check(R.id.zfb_pay)
        pay.tap(R.id.ok_payBtn)
        waitUntil { toasted("未支付成功") }
        // The submit named alipay_mode as its pay_channel.
        assertEquals("alipay_mode", server.lastCall("legwork/consumerOrderSubmit")!!.params["pay_channel"])
        assertEquals("5", order.status)
        // The pay screen stays open after the unpaid answer.
        assertFalse(pay.isFinishing)
    }
}
