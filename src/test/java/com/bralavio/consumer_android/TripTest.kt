/*
 * Robolectric tests that drive the trip screens against an in-process AppServer. Each test logs in
 * by putting a user and a token on the server and the same token into MMKV. It then seeds orders,
 * coupons or balances and walks a chain of screens: home, call, trip, payment, then details,
 * rating or the drawer lists. server.trip.advance moves an order one stage on, and the open screen
 * is expected to follow it. The assertions check both the views and the server's records: order
 * status codes, wallet balances, coupon use and cancel fees. The server must be seeded before a
 * screen opens, because the screens fetch from it as they start.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.designated_driver.aty.coupon.MyPayCouponActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.BillWebActivity
import com.bralavio.consumer_android.designated_driver.aty.order.GroupOrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.order.NewOrderChoosePayActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderCancelActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderListDetailsActivity
import com.bralavio.consumer_android.designated_driver.bean.OrderListResult
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.tencentmap.mapsdk.maps.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import server.AppServer
import server.Driver
import server.Home
import server.Order
import server.User

/** The trip, its payment, rating, details and company orders. */
@RunWith(RobolectricTestRunner::class)
class TripTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server, which
     * stop() shuts down.
     */
    private val server = AppServer().start()
    private val phone = "13800005555"
    /**
     * Assigned in loggedIn before each test; the tests use its consumerCode to key balances and
     * cancel fees.
     */
    private lateinit var user: User

    /**
     * Runs before each test. The system properties give the location coordinates and are cleared
     * again in stop(). Home's offers, invite money and map coupons are emptied, so home has no
     * offer to show and goes on to request map coupons. The wallet holds 500, the base for the
     * balance assertions below.
     */
    @Before
    fun loggedIn() {
        System.setProperty("tencent.location.lat", "30.2741")
        System.setProperty("tencent.location.lng", "120.1551")
        server.home.rechargeOffer = null
        server.home.carGoods = null
        server.home.inviteMoney = ""
        server.home.activityOffers.clear()
        user = User(phone, "C5")
        server.account.users[phone] = user
        server.account.tokens["t-5"] = user
        MMKVUtils.encode("token", "t-5")
        MMKVUtils.encode("user_phone", phone)
        MMKVUtils.encode("user_name", user.name)
        server.home.mapCouponsOf(user).clear()
        server.dispatch.balances[user.consumerCode] = 500.0
    }

    /**
     * The screens are closed before the server stops, so no screen is left talking to a stopped
     * server.
     */
    @After
    fun stop() {
        System.clearProperty("tencent.location.lat")
        System.clearProperty("tencent.location.lng")
        closeScreens()
        server.stop()
    }

    /**
     * Waiting for the map coupon request means home's start-up requests have gone out before a
     * test taps anything.
     */
    private fun home(): NewMainActivity {
        val main = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept().get()
        // home's last start-up request: no recharge offer is on, so the map coupons are asked for
        waitUntil { server.lastCall("map/getMapCoupon") != null }
        return main
    }

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()

    /**
     * Calls the adapter's item click listener directly instead of clicking a row view. It needs a
     * BaseQuickAdapter with a listener set; otherwise the !! throws.
     */
    private fun click(list: RecyclerView, position: Int) {
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, position)
    }

    /** Before a tap that opens a screen, or on a pop-up: the app ignores a start or tap within 0.5 s of the last. */
    private fun later() = Thread.sleep(510)

    /** Calls a driver now from home and opens the trip screen that the call starts. */
    private fun trip(): Pair<OrderGoingActivity, Order> {
        // The checkbox must be ticked before the call button is tapped. The started intent is
        // checked and then opened with its extras. single() fails unless the call created exactly
        // one order.
        val main = home()
        (main.view(R.id.main_bottom_check) as CheckBox).isChecked = true
        main.tap(R.id.main_call_driver)
        val next = main.nextScreen()
        assertEquals(OrderGoingActivity::class.java.name, next.component!!.className)
        return open(OrderGoingActivity::class.java, next.extras) to server.dispatch.orders.single()
    }

    /** A trip of 45 minutes that the driver has just finished: it waits for its payment. */
    private fun finished(code: String = "OD7", mode: String = "hangzhou_driving"): Order {
        // Times are in seconds. Accepted 1 min after the stamp, arrived at 10 min (9 after
        // accepting), started at 15 min (5 min of waiting), and the trip runs until now, 60 min:
        // 45 min of driving.
        val stamp = server.now() - 3600
        val order = Order(code, user, mode, "西湖文化广场", 30.2776 to 120.1636, "城北商贸园", 30.3200 to 120.2300, user.name, phone, stamp)
            .apply { group = mode.endsWith("_company"); driver = server.dispatch.drivers[0]; status = "4" }
        order.acceptedAt = stamp + 60 // arrives after 9 minutes, waits 5, drives 45
        order.arrivedAt = stamp + 600
        order.startedAt = stamp + 900
        server.dispatch.orders += order
        // Finishes the trip; this is what sets order.fare, which paid() and the fare assertions
        // rely on.
        server.trip.advance(order)
        return order
    }

    /**
     * Marks the order paid from the wallet for the full fare; fare is null unless the order went
     * through finished() first.
     */
    private fun paid(order: Order) = order.apply { status = "9"; payChannel = "wallet_mode"; paid = fare!!.finish }

    /** Home's relink button opens the payment of the finished trip. */
    private fun payment(): Pair<NewOrderChoosePayActivity, Order> {
        // The finished but unpaid order is what makes home show the relink layout.
        val order = finished()
        val main = home()
        waitUntil { main.view(R.id.ordering_layout).visibility == View.VISIBLE }
        later()
        main.tap(R.id.ordering_layout)
        val next = main.nextScreen()
        assertEquals(NewOrderChoosePayActivity::class.java.name, next.component!!.className)
        val pay = open(NewOrderChoosePayActivity::class.java, next.extras)
        // Waits for the cost and for the coupon list request, so any coupon preselection has
        // happened before the test acts.
        waitUntil { text(pay, R.id.all_car_cost).isNotEmpty() && server.lastCall("coupon/couponLists") != null }
        return pay to order
    }

    /**
     * Picks the payment radio button first, since the pay button reads the checked channel.
     */
    private fun NewOrderChoosePayActivity.payWith(channel: Int) {
        (view(R.id.order_pay_group) as RadioGroup).check(channel)
        tap(R.id.btn_pay)
    }

    /** The details of a paid trip, as the payment opens them (with the rating) or the order list does. */
    private fun details(order: Order, rate: Boolean): OrderListDetailsActivity {
        // isEvaluate = "1" is only added when rating is wanted. The presence of tv_finish is taken
        // as the sign that the details have loaded.
        val bundle = Bundle().apply { putString("order_code", order.code) }
        if (rate) bundle.putString("isEvaluate", "1")
        val details = open(OrderListDetailsActivity::class.java, bundle)
        waitUntil { details.window.decorView.findViewById<View>(R.id.tv_finish) != null }
        return details
    }

    @Test
    fun theTripIsFollowedFromTheAddedPriceToItsEnd() {
        // With no drivers the order stays unaccepted, so the added price can be set before any
        // driver takes it.
        server.dispatch.drivers.clear()
        val (trip, order) = trip()
        val prices = trip.view(R.id.add_price_recycler) as RecyclerView
        waitUntil { prices.adapter!!.itemCount == 3 }
        // Of the three offered additions, position 1 is the one that adds 10.00, as the confirm
        // text shows.
        click(prices, 1)
        trip.tap(R.id.add_price_btn)
        assertEquals("确认加价10.00元？", text(trip, R.id.txt_remarks))
        trip.tap(R.id.dialog_okbtn)
        waitUntil { trip.view(R.id.add_also).visibility == View.VISIBLE }
        assertEquals("已加价10.00元", text(trip, R.id.add_also_text))
        assertEquals(10.0, order.markup, 0.001)

        // A driver now exists, so the next advance hands him the order.
        server.dispatch.drivers += Driver("D1003", "赵师傅", "13900001003")
        server.trip.advance(order)
        waitUntil { trip.view(R.id.order_going_driver_layout).visibility == View.VISIBLE && text(trip, R.id.order_going_status) == "司机已接单" }
        assertEquals("赵师傅", text(trip, R.id.order_going_driver_name))
        trip.tap(R.id.order_going_call_driver)
        assertEquals("tel:13900001003", trip.nextScreen().data.toString())

        // Each advance moves one stage: set out, arrived, in service, finished.
        server.trip.advance(order)
        val map = (trip.view(R.id.order_going_map) as MapView).map
        // Once the driver has set out, the map holds two markers; the driver's is second, 0.01
        // degrees north of the start.
        waitUntil { map.markers.size == 2 && text(trip, R.id.order_going_status) == "司机已出发" }
        assertEquals(order.start!!.first + 0.01, map.markers[1].position.latitude, 1e-9)
        server.trip.advance(order)
        waitUntil { text(trip, R.id.order_going_status) == "司机已到达" }
        server.trip.advance(order)
        waitUntil { text(trip, R.id.order_going_status) == "服务中" }
        trip.tap(R.id.order_going_amount_details)
        waitUntil { trip.window.decorView.findViewById<View>(R.id.all_amount) != null }
        // The shown total is the server's fare at this moment, formatted by Home.money after "¥ ".
        assertEquals("¥ ${Home.money(server.trip.fare(order, server.now()).amount)}", text(trip, R.id.all_amount))
        server.trip.advance(order)
        // Finishing the trip opens the payment for the same order, leaves status "8" (unpaid), and
        // carries the 10.00 added price into the fare.
        val pay = trip.nextScreen()
        assertEquals(NewOrderChoosePayActivity::class.java.name, pay.component!!.className)
        assertEquals(order.code, pay.getStringExtra("order_code"))
        assertEquals("8", order.status)
        assertEquals(10.0, order.fare!!.markup, 0.001)
    }

    @Test
    fun anOrderIsCancelledWithAReasonAndTheArrivedDriverIsOwedTheEmptyRun() {
        // The server's own drivers are still present, so the call is accepted without an advance.
        val (trip, order) = trip()
        waitUntil { trip.view(R.id.order_going_driver_layout).visibility == View.VISIBLE }
        // Two advances: the driver sets out, then arrives, so cancelling now costs the empty-run
        // fee.
        server.trip.advance(order)
        server.trip.advance(order)
        waitUntil { text(trip, R.id.order_going_status) == "司机已到达" }
        later()
        trip.tap(R.id.order_going_cancel)
        val cancel = open(OrderCancelActivity::class.java, trip.nextScreen().extras)
        val reasons = cancel.view(R.id.order_cancel_recycler_view) as RecyclerView
        waitUntil { reasons.adapter?.itemCount == server.trip.cancelLabels.size }
        // With no reason chosen, the cancel is refused with a toast.
        cancel.tap(R.id.cancel_order)
        assertEquals("请选择取消原因", lastToast())

        click(reasons, 1)
        cancel.tap(R.id.cancel_order)
        waitUntil { cancel.window.decorView.findViewById<View>(R.id.cancel_content) != null }
        assertEquals("司机已到达，取消订单将收取空驶费20.00元，确定取消吗？", text(cancel, R.id.cancel_content))
        cancel.tap(R.id.confirm_btn)
        waitUntil { trip.isFinishing }
        assertTrue(cancel.isFinishing)
        assertEquals("10", order.status)
        assertEquals("司机迟迟未到", order.cancelReason)
        // The server records the fee per consumer as the pair of order code and amount.
        assertEquals(order.code to 20.0, server.dispatch.cancelFees[user.consumerCode])
    }

    @Test
    fun aFinishedTripIsPaidFromTheWalletAfterTheAppLeftItUnpaid() {
        val (pay, order) = payment()
        val fare = order.fare!!
        assertEquals(fare.finish, text(pay, R.id.all_car_cost).toDouble(), 0.001)
        // 45 minutes of driving, 30 of them free at 1 yuan a minute; 5 minutes of waiting, within the free 10
        assertEquals(15.0, fare.duration, 0.001)
        assertEquals(fare.starting + fare.distance + 15.0, fare.finish, 0.001)
        pay.tap(R.id.btn_pay)
        assertEquals("请选择支付方式", lastToast())

        // The Alipay path answers "支付取消", and the order stays at "8".
        pay.payWith(R.id.order_pay_ali)
        waitUntil { lastToast() == "支付取消" }
        assertEquals("8", order.status)

        pay.payWith(R.id.order_pay_wallet)
        // A wallet payment opens the details with rating on and deducts the full fare: 500 −
        // finish.
        val next = pay.nextScreen()
        assertEquals(OrderListDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("isEvaluate"))
        assertEquals("9", order.status)
        assertEquals(500.0 - order.fare!!.finish, server.dispatch.balances[user.consumerCode]!!, 0.001)
    }

    @Test
    fun tooLittleInTheWalletLeavesTheOrderUnpaid() {
        // One yuan is below any fare here, so the wallet payment must be refused and nothing
        // deducted.
        server.dispatch.balances[user.consumerCode] = 1.0
        val (pay, order) = payment()
        pay.payWith(R.id.order_pay_wallet)
        waitUntil { lastToast() == "余额不足" }
        assertEquals("8", order.status)
        assertEquals(1.0, server.dispatch.balances[user.consumerCode]!!, 0.001)
    }

    @Test
    fun anotherCouponIsChosenForThePayment() {
        val small = server.home.newCoupon("代驾券", 0.0, 8.0, 7).also { server.home.couponsOf(user) += it }
        val big = server.home.newCoupon("大额代驾券", 0.0, 15.0, 7).also { server.home.couponsOf(user) += it }
        val (pay, order) = payment()
        // The payment screen preselects the 8.00 coupon.
        waitUntil { text(pay, R.id.coupon_num) == "8.00" }
        later()
        pay.tap(R.id.coupon_num)
        // The coupon list is opened for a result. Its result intent is fed back to the payment
        // screen by hand below.
        val request = shadowOf(pay).nextStartedActivityForResult
        assertEquals(MyPayCouponActivity::class.java.name, request.intent.component!!.className)
        val coupons = open(MyPayCouponActivity::class.java, request.intent.extras)
        val list = coupons.view(R.id.my_pay_recycler_view) as RecyclerView
        waitUntil { list.adapter!!.itemCount == 2 }
        // Row 1 is the 15.00 coupon. Choosing it closes the list with that coupon as its result.
        click(list, 1)
        assertTrue(coupons.isFinishing)
        shadowOf(pay).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(coupons).resultIntent)
        // Worked example: with a finish fare of F, the screen shows F − 15, and the wallet later
        // drops from 500 to 500 − (F − 15).
        assertEquals(order.fare!!.finish - 15.0, text(pay, R.id.all_car_cost).toDouble(), 0.001)

        pay.payWith(R.id.order_pay_wallet)
        waitUntil { order.status == "9" }
        assertTrue(big.used)
        assertTrue(!small.used)
        assertEquals(500.0 - (order.fare!!.finish - 15.0), server.dispatch.balances[user.consumerCode]!!, 0.001)
    }

    @Test
    fun aCouponThatDoesNotApplyIsNeitherOfferedNorTaken() {
        val tooDear = server.home.newCoupon("满千减百", 1000.0, 100.0, 7).also { server.home.couponsOf(user) += it }
        val otherMode = server.home.newCoupon("上海专享券", 0.0, 30.0, 7).also {
            it.modeCodes += "shanghai_driving"
            server.home.couponsOf(user) += it
        }
        val spent = server.home.newCoupon("代驾券", 0.0, 6.0, 7).also { server.home.couponsOf(user) += it }
        val (pay, order) = payment()
        // Only the 6.00 coupon is offered: the first needs a 1000 spend, and the second is limited
        // to another mode.
        waitUntil { text(pay, R.id.coupon_num) == "6.00" }
        spent.used = true // used on another order meanwhile
        // The server rejects the now-used coupon at payment, so the status and the 500 balance
        // stay unchanged.
        pay.payWith(R.id.order_pay_wallet)
        waitUntil { lastToast() == "优惠券不可用" }
        assertEquals("8", order.status)
        assertEquals(500.0, server.dispatch.balances[user.consumerCode]!!, 0.001)
        assertTrue(!tooDear.used && !otherMode.used)
    }

    @Test
    fun theDriverIsRatedAfterThePayment() {
        val order = paid(finished())
        val details = details(order, rate = true)
        // Rating opens as a popup window on the details screen.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        later()
        popup.findViewById<View>(R.id.dialog_submit).performClick()
        // Submitting with no star chosen is refused.
        assertEquals("请选择星级评价", lastToast())

        // Child 4 is the fifth star, which the server records as star "5". Five stars offer three
        // tags.
        popup.findViewById<ViewGroup>(R.id.star_level_rating).getChildAt(4).performClick()
        val tags = popup.findViewById<RecyclerView>(R.id.star_level_recycle)
        assertEquals(3, tags.adapter!!.itemCount)
        click(tags, 0)
        later()
        popup.findViewById<View>(R.id.dialog_submit).performClick()
        // The first tag reaches the server as OF5_1; after submitting, home is opened.
        waitUntil { order.assess != null }
        assertEquals("5", order.assess!!.star)
        assertEquals(listOf("OF5_1"), order.assess!!.labels)
        assertEquals(NewMainActivity::class.java.name, details.nextScreen().component!!.className)
        assertEquals("评价成功", lastToast())
    }

    @Test
    fun theDetailsOfAPaidTripShowItsFareAndOpenTheInvoice() {
        val order = paid(finished())
        val details = details(order, rate = false)
        val fare = order.fare!!
        assertEquals(Home.money(fare.finish), text(details, R.id.tv_finish))
        assertEquals(Home.money(fare.starting), text(details, R.id.yunfei8967))
        assertEquals(Home.money(fare.distance), text(details, R.id.lichengpriceid))
        // The points shown are the finish fare truncated to a whole number.
        assertEquals("+${fare.finish.toInt()}积分", text(details, R.id.order_mall_num))
        later()
        details.tap(R.id.order_details_driver_fapiao)
        val invoice = details.nextScreen()
        assertEquals(BillWebActivity::class.java.name, invoice.component!!.className)
        val url = invoice.getStringExtra("h5_url")!!
        // The invoice page opens on a relative invoice path that carries the user's token among
        // its query parameters.
        assertTrue(url, url.startsWith("invoice/toInvoice?") && url.contains("&token=t-5&"))
    }

    @Test
    fun theOrderListFromTheDrawerShowsEachTripWithItsState() {
        paid(finished("OD8"))
        // Status "21" with no destination is listed as "预约成功". The list shows it first and the
        // paid OD8 second.
        server.dispatch.orders += Order("OD9", user, "hangzhou_driving", "西湖文化广场", 30.2776 to 120.1636, "", null, user.name, phone,
            server.now()).apply { status = "21" }
        val main = home()
        later()
        main.tap(R.id.main_left_order)
        val next = main.nextScreen()
        assertEquals(OrderListActivity::class.java.name, next.component!!.className)
        val list = open(OrderListActivity::class.java, next.extras).view(R.id.order_list_recycle) as RecyclerView
        waitUntil { list.childCount == 2 }
        assertEquals(listOf("预约成功", "已完成"), (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.order_list_status).text.toString() })
    }

    @Test
    fun companyOrdersAreListedFromTheDrawerAndOpenByTheirState() {
        val done = paid(finished("OD8", "hangzhou_company"))
        // Two company orders, one paid and one in progress ("2"), plus an ordinary order that the
        // company list must leave out.
        val live = finished("OD9", "hangzhou_company").also { it.status = "2" }
        finished("OD10")
        val main = home()
        waitUntil { main.view(R.id.main_left_group_order).visibility == View.VISIBLE }
        later()
        main.tap(R.id.main_left_group_order)
        val next = main.nextScreen()
        assertEquals(GroupOrderListActivity::class.java.name, next.component!!.className)
        val groups = open(GroupOrderListActivity::class.java)
        val list = groups.view(R.id.group_order_list_recycle) as RecyclerView
        waitUntil { list.adapter!!.itemCount == 2 }

        // Rows are found by order code, so the test does not depend on the order in which the list
        // sorts them.
        val rows = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as OrderListResult).order_code }
        later()
        click(list, rows.indexOf(live.code))
        val going = groups.nextScreen()
        assertEquals(OrderGoingActivity::class.java.name, going.component!!.className)
        // The in-progress row opens the trip screen with flag "2"; the paid row opens the details.
        assertEquals("2", going.getStringExtra("flag"))

        later()
        click(list, rows.indexOf(done.code))
        val shown = groups.nextScreen()
        assertEquals(OrderListDetailsActivity::class.java.name, shown.component!!.className)
        val details = open(OrderListDetailsActivity::class.java, shown.extras)
        waitUntil { details.window.decorView.findViewById<View>(R.id.order_details_driver_comment) != null }
        details.tap(R.id.order_details_driver_comment)
        // Company orders cannot be rated: the tap only shows a toast, and no assessment is
        // recorded.
        assertEquals("集团订单暂不支持评价", lastToast())
        assertNull(done.assess)
    }
}
