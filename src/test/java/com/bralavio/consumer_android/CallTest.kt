/*
 * Tests for calling a driver from NewMainActivity against an AppServer. Before each test, user C4
 * is logged in with token t-4, test coordinates are set as tencent.location system properties, and
 * the home offers and the user's map coupons are emptied, so home start-up ends on a known set of
 * requests. Tests then drive now-calls, calls for a friend, partner modes, hourly bookings and
 * unpaid cancellation fees. They check the orders, fees and balances the server keeps, and the
 * toasts and screens the app shows. The properties are cleared and the screens closed before the
 * server stops.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.newversion.HelpFriendCallActivity
import com.bralavio.consumer_android.designated_driver.newversion.MainCooperationActivity
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.designated_driver.newversion.NewTimeBookingActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.R as DialogR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.Order
import server.User

/** Calling a driver from home. */
@RunWith(RobolectricTestRunner::class)
class CallTest {
    private val server = AppServer().start()
    private val phone = "13800004444"
    private lateinit var user: User

    @Before
    fun loggedIn() {
        // Cleared in stop, so the coordinates do not outlive this test.
        System.setProperty("tencent.location.lat", "30.2741")
        System.setProperty("tencent.location.lng", "120.1551")
        server.home.rechargeOffer = null
        server.home.carGoods = null
        server.home.inviteMoney = ""
        server.home.activityOffers.clear()
        user = User(phone, "C4")
        server.account.users[phone] = user
        server.account.tokens["t-4"] = user
        MMKVUtils.encode("token", "t-4")
        MMKVUtils.encode("user_phone", phone)
        MMKVUtils.encode("user_name", user.name)
        server.home.mapCouponsOf(user).clear()
    }

    @After
    fun stop() {
        System.clearProperty("tencent.location.lat")
        System.clearProperty("tencent.location.lng")
        closeScreens()
        server.stop()
    }

    private fun home(): ActivityController<NewMainActivity> {
        val controller = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept()
        // the last start-up request (no recharge offer: the map coupons); wait for it so that nothing lands on a later check
        waitUntil { server.lastCall("order/orderModeInfo") != null && server.lastCall("order/checkConsumerCancelAmount") != null &&
            server.lastCall("map/getMapCoupon") != null }
        return controller
    }

    /**
     * Ticks the pricing-rule box first; without it a call only toasts 请查看并勾选计价规则, as the weather
     * test shows.
     */
    private fun NewMainActivity.callNow() {
        (view(R.id.main_bottom_check) as CheckBox).isChecked = true
        tap(R.id.main_call_driver)
    }

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()

    /**
     * Runs the adapter's item click listener directly, so no row views need to be laid out; the
     * test fails if no listener is set.
     */
    private fun click(list: RecyclerView, position: Int) {
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, position)
    }

    @Test
    fun partnerModeNeedsItsPassword() {
        val main = home().get()
        main.tap(R.id.cooperation_mode_top)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(MainCooperationActivity::class.java.name, request.intent.component!!.className)
        val modes = open(MainCooperationActivity::class.java, request.intent.extras)
        // Row 1 turns out to be the hangzhou_company partner mode; picking it asks for a password
        // in an input dialog.
        click(modes.view(R.id.search_city_name_recycle) as RecyclerView, 1)
        // A wrong password toasts 密码错误, and the list stays open.
        modes.type(DialogR.id.txt_input, "1111")
        modes.tap(DialogR.id.btn_selectPositive)
        waitUntil { lastToast() == "密码错误" }
        assertFalse(modes.isFinishing)

        click(modes.view(R.id.search_city_name_recycle) as RecyclerView, 1)
        modes.type(DialogR.id.txt_input, "8888")
        modes.tap(DialogR.id.btn_selectPositive)
        waitUntil { modes.isFinishing }
        // The result is handed back by hand; home then shows the partner's name and reloads the
        // mode info with its code.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(modes).resultIntent)
        assertEquals(hangzhouPartner().name, text(main, R.id.cooperation_mode_top))
        waitUntil { server.lastCall("order/orderModeInfo")!!.params["order_mode_code"] == "hangzhou_company" }
    }

    private fun hangzhouPartner() = server.home.byCity["hangzhou"]!!.partnerModes.first { it.code == "hangzhou_company" }

    @Test
    fun callingNowAfterTheWeatherNoticeCreatesAnOrderAndOpensTheTrip() {
        // Sleet on the first normal mode puts a weather notice in front of the call.
        server.home.byCity["hangzhou"]!!.normalModes[0].sleet = true
        val main = home().get()
        main.tap(R.id.main_call_driver)
        waitUntil { ShadowToast.showedToast("请查看并勾选计价规则") } // home's own late answers may toast after it

        main.callNow()
        waitUntil { main.window.decorView.findViewById<View>(R.id.sleet_content) != null }
        assertEquals("尊敬的客户，由于天气原因\n代驾员行车困难，风险增高\n现已开启代驾收费", text(main, R.id.sleet_content))
        main.tap(R.id.sleet_dialog_ok)
        // Confirming the notice opens the trip screen for the single new order, with flag 14.
        val trip = main.nextScreen()
        assertEquals(OrderGoingActivity::class.java.name, trip.component!!.className)
        val order = server.dispatch.orders.single()
        assertEquals(order.code, trip.getStringExtra("order_code"))
        assertEquals("14", trip.getStringExtra("flag"))
        assertEquals(phone, order.consumerPhone)
        assertEquals("西湖文化广场", order.startName)
        assertEquals("D1001", order.driver!!.code)
        // Home also shows its ongoing-order bar.
        assertEquals(View.VISIBLE, main.view(R.id.ordering_layout).visibility)

        // calling again on the open connection is sent at once, and refused
        server.home.byCity["hangzhou"]!!.normalModes[0].sleet = false
        // With sleet off, this call goes straight to the server.
        main.callNow()
        waitUntil { ShadowToast.showedToast("当前存在进行中的订单") }
    }

    @Test
    fun callingForSomeoneElseSendsTheirPhone() {
        val main = home().get()
        main.tap(R.id.main_help_friend_call)
        val request = shadowOf(main).nextStartedActivityForResult
        val friend = open(HelpFriendCallActivity::class.java)
        // Seven digits fail the 11-digit check.
        friend.type(R.id.help_friend_call_phone, "1390000")
        friend.tap(R.id.help_friend_call_sure)
        assertEquals("请输入正确的11位手机号", lastToast())
        friend.type(R.id.help_friend_call_phone, "13900002222")
        friend.type(R.id.help_friend_call_name, "张三")
        friend.tap(R.id.help_friend_call_sure)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(friend).resultIntent)

        // The order must carry the friend's phone and name instead of the user's.
        main.callNow()
        waitUntil { server.dispatch.orders.isNotEmpty() }
        val order = server.dispatch.orders.single()
        assertEquals("13900002222", order.consumerPhone)
        assertEquals("张三", order.consumerName)
    }

    /**
     * Opens the booking screen with the extras home gave it, and waits for tab_container to hold
     * one child before handing the screen back.
     */
    private fun booking(): NewTimeBookingActivity {
        val main = home().get()
        main.tap(R.id.main_call_driver_new)
        val next = main.nextScreen()
        assertEquals(NewTimeBookingActivity::class.java.name, next.component!!.className)
        val booking = open(NewTimeBookingActivity::class.java, next.extras)
        waitUntil { (booking.view(R.id.tab_container) as ViewGroup).childCount == 1 }
        return booking
    }

    @Test
    fun anHourlyPackageIsBookedForNow() {
        val booking = booking()
        // A call with default settings books for now, with a package time of 60.
        booking.tap(R.id.call_button)
        val trip = booking.nextScreen()
        assertEquals(OrderGoingActivity::class.java.name, trip.component!!.className)
        val order = server.dispatch.orders.single()
        assertEquals(order.code, trip.getStringExtra("order_code"))
        assertEquals("60", order.hourlyPackageTime)
    }

    @Test
    fun anHourlyPackageWithADestinationNeedsOneAndIsPricedForIt() {
        val booking = booking()
        (booking.view(R.id.destination_switch) as CheckBox).isChecked = true
        // With the destination switch on and no destination chosen, the call is refused before any
        // order is sent.
        booking.tap(R.id.call_button)
        waitUntil { ShadowToast.showedToast("请输入服务终点之后再下单！") }
        assertEquals(0, server.dispatch.orders.size)

        booking.tap(R.id.destination_text)
        // The picker's request is taken and cleared, so the next nextScreen returns the trip
        // screen. It is then answered with a hand-built result naming 杭州东站.
        val pick = shadowOf(booking).nextStartedActivityForResult.intent
        shadowOf(booking).clearNextStartedActivities()
        shadowOf(booking).receiveResult(pick, Activity.RESULT_OK,
            Intent().putExtra("lat", 30.2906).putExtra("lng", 120.2126).putExtra("address_name", "杭州东站"))
        waitUntil { text(booking, R.id.price_help_text).isNotEmpty() }
        assertEquals("含套餐费68.0元、超远距离附加费4.09元", text(booking, R.id.price_help_text))
        // Priced with the destination, the call now goes through, and the order keeps the end name
        // and a package time of 60.
        booking.tap(R.id.call_button)
        assertEquals(OrderGoingActivity::class.java.name, booking.nextScreen().component!!.className)
        val order = server.dispatch.orders.single()
        assertEquals("杭州东站" to "60", order.endName to order.hourlyPackageTime)
    }

    @Test
    fun anUnpaidCancellationFeeIsPaidFromTheWalletButNotByAnUnpaidApp() {
        // An unpaid fee of 20.0 on OD1 and a wallet of 50.0, so home opens with the fee dialog.
        server.dispatch.cancelFees[user.consumerCode] = "OD1" to 20.0
        server.dispatch.balances[user.consumerCode] = 50.0
        val main = home().get()
        waitUntil { main.window.decorView.findViewById<View>(R.id.dialog_order_txt) != null }
        assertEquals("您有20.00元空驶费未支付，请支付！", text(main, R.id.dialog_order_txt))
        main.tap(R.id.dialog_now_pay)
        waitUntil { main.window.decorView.findViewById<View>(R.id.order_pay_rg) != null }
        // Paying with no method picked toasts 请选择支付方式.
        main.tap(R.id.order_pay_btn)
        assertEquals("请选择支付方式", lastToast())

        (main.view(R.id.order_pay_rg) as RadioGroup).check(R.id.order_pay_zfb)
        // The zfb option ends with 支付取消 and leaves the fee unpaid.
        main.tap(R.id.order_pay_btn)
        waitUntil { lastToast() == "支付取消" }
        assertEquals("OD1" to 20.0, server.dispatch.cancelFees[user.consumerCode])

        // Calling brings back the fee dialog instead of making an order.
        main.callNow()
        waitUntil { main.window.decorView.findViewById<View>(R.id.dialog_now_pay) != null }
        main.tap(R.id.dialog_now_pay)
        waitUntil { main.window.decorView.findViewById<View>(R.id.order_pay_rg) != null }
        (main.view(R.id.order_pay_rg) as RadioGroup).check(R.id.order_pay_wallet)
        // Wallet pay: 50.0 minus 20.0 leaves 30.0, the fee entry goes, and still no order is made.
        main.tap(R.id.order_pay_btn)
        waitUntil { server.dispatch.cancelFees[user.consumerCode] == null }
        assertEquals(30.0, server.dispatch.balances[user.consumerCode]!!, 0.001)
        assertEquals(0, server.dispatch.orders.size)
    }

    @Test
    fun anOpenOrderIsRejoinedAfterHomeRestarts() {
        // An order in status 2 with the first driver is on the server before home opens.
        val order = Order("OD9", user, "hangzhou_driving", "西湖文化广场", 30.2776 to 120.1636, "", null, "用户", phone, server.now())
        order.status = "2"
        order.driver = server.dispatch.drivers[0]
        server.dispatch.orders += order
        val controller = home()
        // The first home is torn down; the second must find the open order and show
        // ordering_layout.
        controller.pause().stop().destroy()
        val main = home().get()
        waitUntil { main.view(R.id.ordering_layout).visibility == View.VISIBLE }
        main.tap(R.id.ordering_layout)
        val trip = main.nextScreen()
        assertEquals(OrderGoingActivity::class.java.name, trip.component!!.className)
        assertEquals("OD9", trip.getStringExtra("order_code"))
        // Flag 2 and the driver's name come with the order code.
        assertEquals("2", trip.getStringExtra("flag"))
        assertEquals("王师傅", trip.getStringExtra("driver_name"))
    }
}
