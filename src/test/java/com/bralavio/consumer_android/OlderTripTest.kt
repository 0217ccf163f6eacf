package com.bralavio.consumer_android

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bralavio.consumer_android.activity.BillActivity
import com.bralavio.consumer_android.activity.CancelReasonActivity
import com.bralavio.consumer_android.activity.MyCouponActivity
import com.bralavio.consumer_android.activity.OrderOnGoingActivity
import com.bralavio.consumer_android.activity.RechargeActivity
import com.bralavio.consumer_android.activity.WaitPayActivity
import com.bralavio.consumer_android.adapter.CancelLabelAdapter
import com.bralavio.consumer_android.service.JWebSocketClientService
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.wxapi.WXPayEntryActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.Home
import server.Order
import server.User

/** The older Java trip, payment, wallet and coupon screens: what only they check or show. */
@RunWith(RobolectricTestRunner::class)
class OlderTripTest {
    private val server = AppServer().start()
    private val phone = "13800007777"
    private lateinit var user: User
    private var socket: ServiceController<JWebSocketClientService>? = null

    @Before
    fun loggedIn() {
        user = User(phone, "C7")
        server.account.users[phone] = user
        server.account.tokens["t-7"] = user
        MMKVUtils.encode("token", "t-7")
        MMKVUtils.encode("user_phone", phone)
        MMKVUtils.encode("Latitude", "30.2741")
        MMKVUtils.encode("Longitude", "120.1551")
    }

    @After
    fun stop() {
        socket?.destroy()
        closeScreens()
        server.stop()
    }

    private fun text(screen: android.app.Activity, id: Int) = (screen.view(id) as TextView).text.toString()

    /** An order its driver has taken, and the older trip screen opened on it as the older trip list opens it. */
    private fun olderTrip(): Pair<OrderOnGoingActivity, Order> {
        val order = Order("OD7001", user, server.home.byCity.values.first().normalModes.first().code, "西湖文化广场",
            30.2776 to 120.1636, "城北商贸园", 30.3200 to 120.2300, user.name, phone, server.now())
        order.driver = server.dispatch.drivers.first()
        order.status = "2"
        server.dispatch.orders += order
        // the Java websocket service, as a screen binding it starts it; it logs in with the stored token
        val service = Robolectric.buildService(JWebSocketClientService::class.java).create().also { socket = it }.get()
        waitUntil { server.socketsOf(user).isNotEmpty() && service.client!!.isOpen }
        return open(OrderOnGoingActivity::class.java, Bundle().apply {
            putString("order_code", order.code); putString("status_val", "2")
            putString("startLat", "30.2776"); putString("startLon", "120.1636")
        }) to order
    }

    @Test
    fun socketServicePostsTripBeansToTheOlderTripScreens() {
        val (going, order) = olderTrip()
        val driver = order.driver!!
        val service = socket!!.get()
        // the older trip list asks the socket for the driver as it opens the trip: DriverInforBean fills the driver card
        service.sendMsg("{\"ws_mode\": \"driverInfo\",\"order_code\": \"${order.code}\"}")
        waitUntil { text(going, R.id.driver_msg_num) == driver.name }
        assertEquals("驾龄3年", text(going, R.id.driving_age))
        // the driver sets out (driverGo, then GoWayDriverBean with his position), arrives, and drives off (orderOnWay)
        repeat(3) { server.trip.advance(order) }
        waitUntil { text(going, R.id.order_on_going_title_text) == "已接到乘客,出发" }
        // the older cancel screen: the reason goes out through the service (SendCancelBean), and the answer closes it
        val cancel = open(CancelReasonActivity::class.java, Bundle().apply { putString("order_code", order.code) })
        val list = cancel.view(R.id.recycler_view) as RecyclerView
        waitUntil { list.adapter!!.itemCount == server.trip.cancelLabels.size }
        val labels = list.adapter as CancelLabelAdapter
        labels.onItemClickListener!!.onItemClick(labels, list, 1)
        cancel.tap(R.id.cancel_order)
        waitUntil { cancel.isFinishing }
        assertEquals("10", order.status)
        assertEquals(server.trip.cancelLabels[1], order.cancelReason)
        assertTrue(going.isFinishing)
    }

    @Test
    fun theOlderTripGoesOnToItsPayment() {
        val (going, order) = olderTrip()
        // set out, arrived, driving, finished: the finish carries the pay mode and the fare (OrderChoosePayBean)
        repeat(4) { server.trip.advance(order) }
        val next = going.nextScreen()
        assertEquals(WaitPayActivity::class.java.name, next.component!!.className)
        val pay = open(WaitPayActivity::class.java, next.extras)
        assertEquals(Home.money(order.fare!!.finish), text(pay, R.id.all_car_cost))
    }

    @Test
    fun theOlderTripRunsBeforeAnyLocationFixIsStored() {
        MMKVUtils.removeKey("Latitude")
        MMKVUtils.removeKey("Longitude")
        val (going, order) = olderTrip()
        // the driver sets out: how far he is shows in the map's info window
        server.trip.advance(order)
        waitUntil { going.getInfoWindow(null)?.findViewById<TextView>(R.id.infowindow_text)?.text?.startsWith("距您") == true }
        repeat(3) { server.trip.advance(order) }
        assertEquals(WaitPayActivity::class.java.name, going.nextScreen().component!!.className)
    }

    @Test
    fun rechargeClosesOnlyOnAPaidAnswer() {
        val recharge = open(RechargeActivity::class.java)
        recharge.tap(R.id.money_200)
        recharge.tap(R.id.recharge_ok)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.aliPay_layout).performClick()
        Thread.sleep(510)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.dialog_ok).performClick()
        // Alipay's stand-in answers "not paid": only the older screen says so, and it stays open
        waitUntil { lastToast() == "未支付成功" }
        assertEquals("200", server.lastCall("mine/rechargeBalance")!!.params["amount"])
        assertFalse(recharge.isFinishing)
        // WeChat's pay result screen: a cancelled payment leaves the recharge open, a paid one closes it
        fun weChatAnswers(code: Int) = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java).putExtra("_wxapi_baseresp_errcode", code)).setup().kept()
        weChatAnswers(-2)
        assertFalse(recharge.isFinishing)
        weChatAnswers(0)
        assertTrue(recharge.isFinishing)
    }

    @Test
    fun emptyBillAndCouponListsSaySo() {
        open(BillActivity::class.java)
        waitUntil { lastToast() == "账单列表暂无数据" }
        open(MyCouponActivity::class.java)
        waitUntil { lastToast() == "当前您还没有优惠券哦" }
    }
}
