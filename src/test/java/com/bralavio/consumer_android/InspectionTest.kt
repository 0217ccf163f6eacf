/*
 * Tests the car inspection flow in Robolectric against an in-process AppServer: booking from home,
 * paying or cancelling an order, coupon choice, matching a helper, the hand-back, and cancellation
 * refunds. Setup logs a user in and stores the city and inspection address that home would store,
 * so inspection screens can be opened directly with open() or built from the intent a previous
 * screen started. Helpers book an order through the UI or place a paid order straight into the
 * server's list, and tests advance orders with inspection.progress, then check the screen opened,
 * the order status and the wallet balance. Several taps wait 510 ms first, because the app's
 * fast-click guard also counts its own screen starts.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.inspect_car.adapter.InspectCanListAdapter
import com.bralavio.consumer_android.inspect_car.adapter.InspectCanSendCouponAdapter
import com.bralavio.consumer_android.inspect_car.aty.InspectActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectCouponsActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectOrderCancelActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectOrderDetailsActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectOrderGoingActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectReturnCarActivity
import com.bralavio.consumer_android.inspect_car.aty.MatchingActivity
import com.bralavio.consumer_android.inspect_car.aty.OrderInfoActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.InspectionCouponMode
import server.InspectionOrder
import server.User

/** Car inspection, from home's inspection entry. */
@RunWith(RobolectricTestRunner::class)
class InspectionTest {
    /**
     * One server per test instance, stopped in stop(); inspection is read through the server each
     * time.
     */
    private val server = AppServer().start()
    private val inspection get() = server.inspection
    private val phone = "13800005555"
    private lateinit var user: User

    /**
     * Also silences home's optional pop-ups, so building the home screen in a test shows no
     * advert, recharge or coupon dialogs.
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
        server.home.mapCouponsOf(user).clear()
        // what home stores before it opens the booking screen
        MMKVUtils.encode("city_tag", "hangzhou")
        MMKVUtils.encode("inspectLat", 30.2776)
        MMKVUtils.encode("inspectLng", 120.1636)
        MMKVUtils.encode("inspectAddress", "西湖文化广场")
    }

    @After
    fun stop() {
        System.clearProperty("tencent.location.lat")
        System.clearProperty("tencent.location.lng")
        closeScreens()
        server.stop()
    }

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()

    /**
     * Waits until a view with this id is found anywhere in the activity's window, including
     * dialogs shown over it.
     */
    private fun shown(activity: Activity, id: Int) = waitUntil { activity.window.decorView.findViewById<View>(id) != null }

    /** A tap after a person's pause: the app's own screen starts count for its fast-click guard too. */
    private fun Activity.tapLater(id: Int) {
        Thread.sleep(510)
        tap(id)
    }

    /** The screen [this] started for a result, taken off both of Robolectric's lists of started screens. */
    private fun Activity.startedForResult() = shadowOf(this).nextStartedActivityForResult.also { shadowOf(this).nextStartedActivity }

    /**
     * The extras key the inspection screens read an order code from.
     */
    private fun code(code: String) = Bundle().apply { putString("inspection_order_code", code) }

    /** Opens the screen that [this] started next, which must be a [T]. */
    private inline fun <reified T : Activity> Activity.opens(): ActivityController<T> {
        val next = nextScreen()
        assertEquals(T::class.java.name, next.component!!.className)
        // The next screen is only recorded as an intent; building it from that intent is what
        // actually runs it.
        return Robolectric.buildActivity(T::class.java, next).setup().kept()
    }

    /** Books one helper at the stored address and opens the order's pay screen. */
    private fun book(): ActivityController<OrderInfoActivity> {
        val booking = open(InspectActivity::class.java)
        // 98.00 is the price for the default single helper; tapping before it loads would pay
        // nothing.
        waitUntil { text(booking, R.id.inspect_money) == "立即支付¥ 98.00" }
        booking.tapLater(R.id.inspect_money)
        return booking.opens()
    }

    /**
     * Codes are numbered from the current list size plus one, so they stay distinct while orders
     * are only added; the order is marked paid 98.0 from the wallet and appended to the server's
     * list.
     */
    private fun paidOrder(status: String, stamp: Long = server.now()) =
        InspectionOrder("IO" + (inspection.orders.size + 1), "JC" + (inspection.orders.size + 1), user, "西湖文化广场",
            30.2776 to 120.1636, 1, 98.0, stamp).apply {
            this.status = status
            paid = 98.0
            payChannel = "wallet_mode"
            inspection.orders += this
        }

    @Test
    fun bookingFromHomePricesTheHelpersAndResumesByStatus() {
        server.home.inspectionOpen = "0"
        val main = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept().get()
        // Both home requests must have been made before the entry tap, so the open-or-closed check
        // runs on loaded data.
        waitUntil { server.lastCall("order/orderModeInfo") != null && server.lastCall("order/checkConsumerCancelAmount") != null }
        main.tap(R.id.inspect_car_img)
        waitUntil { ShadowToast.showedToast("当前城市暂未开通代检车服务") }
        server.home.inspectionOpen = "1"
        // Home stores its own start address into the inspection keys; waiting for it ensures the
        // tap sees a filled address.
        waitUntil { (main.view(R.id.main_start_tv) as TextView).text.isNotEmpty() }
        main.tap(R.id.inspect_car_img)
        assertEquals(InspectActivity::class.java.name, main.nextScreen().component!!.className)
        // The stored latitude now matches the fixed device location from setup, replacing the
        // 30.2776 that setup wrote.
        assertEquals(30.2741, MMKVUtils.decodeDouble("inspectLat")!!, 1e-6)
        assertEquals("西湖文化广场", MMKVUtils.decodeString("inspectAddress"))

        // A separate booking screen is built, because nextScreen only returned the intent.
        val controller = Robolectric.buildActivity(InspectActivity::class.java).setup().kept()
        val booking = controller.get()
        waitUntil { text(booking, R.id.inspect_money) == "立即支付¥ 98.00" }
        booking.tapLater(R.id.choose_inspect_address)
        val pick = booking.startedForResult()
        // The address picker is started for a result with this request code; the result is
        // delivered back by hand below.
        assertEquals(1996, pick.requestCode)
        shadowOf(booking).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putExtra("lat", 30.2776).putExtra("lng", 120.1636).putExtra("address_name", "西湖文化广场"))
        booking.tap(R.id.choose_inspect_driver)
        waitUntil { booking.window.decorView.findViewById<WheelView>(R.id.wheel_view)?.adapter != null }
        // a tap on the wheel's lower half turns it on by one
        val wheel = booking.view(R.id.wheel_view)
        // An ACTION_UP at the wheel's bottom edge moves it on one step, from one helper to two.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, wheel.height.toFloat(), 0))
        booking.tap(R.id.submit_btn)
        assertEquals("2名", text(booking, R.id.choose_inspect_driver_num))
        // Two helpers at 98 each gives 196.
        assertEquals("立即支付¥ 196.0", text(booking, R.id.inspect_money))
        booking.tapLater(R.id.inspect_money)
        val info = booking.nextScreen()
        assertEquals(OrderInfoActivity::class.java.name, info.component!!.className)
        val order = inspection.orders.single()
        assertEquals(order.code, info.getStringExtra("inspection_order_code"))
        assertEquals(2, info.getIntExtra("driver_num", 0))
        assertEquals(196.0, order.amount, 0.001)
        assertEquals("西湖文化广场", order.startName)
        assertEquals(30.2776 to 120.1636, order.start)

        // back on the booking screen, the open order is resumed on the screen its status needs
        controller.pause().resume()
        waitUntil { booking.view(R.id.ordering_layout).visibility == View.VISIBLE }
        booking.tapLater(R.id.ordering_layout)
        val unpaid = booking.nextScreen()
        assertEquals(OrderInfoActivity::class.java.name, unpaid.component!!.className)
        assertEquals("196.00", unpaid.getStringExtra("inspection_price"))
        // Status "9" makes the same banner open the hand-back screen instead of the pay screen.
        inspection.progress(order, "9")
        booking.tapLater(R.id.ordering_layout)
        assertEquals(InspectReturnCarActivity::class.java.name, booking.nextScreen().component!!.className)
    }

    @Test
    fun anUnpaidOrderIsCancelledAndTheNextIsPaidFromTheWalletWithAClaimedCoupon() {
        // 100 in the wallet; paying 83 below leaves 17.
        server.dispatch.balances[user.consumerCode] = 100.0
        val first = book().get()
        first.tap(R.id.inspect_order_cancel)
        shown(first, R.id.dialog_okbtn)
        first.tap(R.id.dialog_okbtn)
        waitUntil { first.isFinishing }
        assertEquals("取消成功", lastToast())
        // A cancelled order is expected to hold status "15".
        assertEquals("15", inspection.orders[0].status)

        val controller = book()
        val info = controller.get()
        val order = inspection.orders[1]
        info.tapLater(R.id.coupon_rl)
        val request = info.startedForResult()
        assertEquals(1006, request.requestCode)
        // The pay screen is paused while the coupon screen is in front, then gets the result and
        // resumes, mirroring the real screen order.
        controller.pause()
        val back = Robolectric.buildActivity(InspectCouponsActivity::class.java, request.intent).setup().kept()
        val coupons = back.get()
        val claimable = coupons.view(R.id.can_get_coupons) as RecyclerView
        waitUntil { claimable.adapter?.itemCount == 1 }
        val adapter = claimable.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, claimable, 0)
        waitUntil { coupons.isFinishing }
        back.pause().stop().destroy()
        // The coupon screen is destroyed first, so its result intent is final when handed back.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(coupons).resultIntent)
        controller.resume()
        assertEquals("代检立减券", text(info, R.id.coupon_name))
        // 98 minus the claimed coupon gives 83, so the coupon takes 15 off.
        assertEquals("83.0", text(info, R.id.order_info_inspect_money))

        info.tap(R.id.now_submit)
        shown(info, R.id.order_pay_btn)
        info.tap(R.id.order_pay_btn)
        // Paying with no method chosen only shows a toast and changes nothing.
        assertEquals("请选择支付方式", lastToast())
        (info.view(R.id.order_pay_lg) as RadioGroup).check(R.id.order_pay_ali)
        info.tap(R.id.order_pay_btn)
        waitUntil { lastToast() == "支付取消" }
        // A cancelled Alipay payment leaves the order unpaid at status "0".
        assertEquals("0", order.status)

        (info.view(R.id.order_pay_lg) as RadioGroup).check(R.id.order_pay_balance)
        info.tap(R.id.order_pay_btn)
        val matching = info.nextScreen()
        assertEquals(MatchingActivity::class.java.name, matching.component!!.className)
        assertEquals(order.code, matching.getStringExtra("inspection_order_code"))
        assertEquals("1", order.status)
        // Paying from the wallet moves the order to "1", takes 83 from the 100 balance and marks
        // the coupon used.
        assertEquals(17.0, server.dispatch.balances[user.consumerCode]!!, 0.001)
        assertTrue(server.home.couponsOf(user).single().used)
    }

    @Test
    fun aPaidOrderIsMatchedFollowedHandedBackAndFinished() {
        val order = paidOrder("1")
        // Opening the matching screen for a paid order moves it to status "2" and goes on to the
        // going screen.
        val going = open(MatchingActivity::class.java, code(order.code)).opens<InspectOrderGoingActivity>().get()
        assertEquals("2", order.status)
        waitUntil { text(going, R.id.inspect_driver_name) == "赵师傅" }
        assertEquals("驾龄5年", text(going, R.id.inspect_driver_age))

        Thread.sleep(510) // the helper takes a while; the app's own screen starts count for its fast-click guard
        inspection.progress(order, "9")
        val handBack = going.opens<InspectReturnCarActivity>().get()
        handBack.tapLater(R.id.return_sure_btn)
        assertEquals(InspectActivity::class.java.name, handBack.nextScreen().component!!.className)
        assertEquals("订单完成", lastToast())
        // Confirming the hand-back finishes the order at status "10" and returns to the booking
        // screen.
        assertEquals("10", order.status)

        val details = open(InspectOrderDetailsActivity::class.java, code(order.code))
        waitUntil { text(details, R.id.details_order_code) == order.billno }
        assertEquals("赵师傅  I2001", text(details, R.id.details_inspection_name))
        assertEquals("98.00", text(details, R.id.order_details_refund_money))
    }

    @Test
    fun onlyInspectionCouponsWhoseMinimumTheOrderReachesAreOffered() {
        // Coupons are inspection-only unless told otherwise, by adding the inspection mode code.
        fun coupon(name: String, full: Double, days: Int, inspectionOnly: Boolean = true) =
            server.home.newCoupon(name, full, 10.0, days).apply { if (inspectionOnly) modeCodes += "inspection" }
        // Against a 98 order only the 50 minimum qualifies: the 200 one is too high, the expired
        // one (−1 days) and the non-inspection one are left out.
        server.home.couponsOf(user) += listOf(coupon("满50可用", 50.0, 7), coupon("满200可用", 200.0, 7),
            coupon("已过期", 0.0, -1), coupon("代驾券", 0.0, 7, inspectionOnly = false))
        // This claimable mode is added, but the assertion below expects it not to be offered.
        inspection.couponModes += InspectionCouponMode("ICM2", "大额代检券", 300.0, 50.0, 30)
        val info = book().get()
        info.tapLater(R.id.coupon_rl)
        val coupons = open(InspectCouponsActivity::class.java, info.startedForResult().intent.extras)
        val usable = coupons.view(R.id.can_use_coupons) as RecyclerView
        val claimable = coupons.view(R.id.can_get_coupons) as RecyclerView
        waitUntil { usable.adapter != null && claimable.adapter != null }
        assertEquals(listOf("满50可用"), (usable.adapter as InspectCanListAdapter).data.map { it.coupon_mode.details.name })
        assertEquals(listOf("代检立减券"), (claimable.adapter as InspectCanSendCouponAdapter).data.map { it.name })
        coupons.tap(R.id.inspect_not_use_coupon)
        // Choosing no coupon returns an empty coupon code, not a missing extra.
        assertEquals("", shadowOf(coupons).resultIntent.getStringExtra("coupon_coupon_code"))
    }

    @Test
    fun cancellingAMatchedOrderCostsTheHelpersTimeAndRefundsTheRest() {
        server.dispatch.balances[user.consumerCode] = 0.0
        // A matched order with timestamps before server.now(); its time since matching decides the
        // deduction checked below.
        val matched = paidOrder("3", server.now() - 900).apply { driver = inspection.drivers[0]; matchedAt = server.now() - 570 }
        val waiting = paidOrder("1")
        // Only the matched order's driver is left, so the going screen can show only that name.
        inspection.drivers.retainAll { it == matched.driver }
        val going = open(InspectOrderGoingActivity::class.java, code(matched.code))
        waitUntil { text(going, R.id.inspect_driver_name) == "赵师傅" }
        going.tap(R.id.inspect_order_going_my_order)
        val list = going.view(R.id.order_going_order_list_recycle) as RecyclerView
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, going.view(R.id.list_layout).visibility)
        going.tap(R.id.order_going_cancel_btn)
        going.tap(R.id.sure_btn)
        // Confirming with no order selected only shows this toast.
        assertEquals("请选择要取消的订单", lastToast())
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // A child click on row 0 selects the matched order for cancelling.
        adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, list, 0)
        going.tap(R.id.sure_btn)
        shown(going, R.id.dialog_okbtn)
        going.tap(R.id.dialog_okbtn)
        waitUntil { going.isFinishing }
        assertEquals("15", matched.status)
        // Only the selected order is cancelled; the waiting one keeps status "1".
        assertEquals("1", waiting.status)
        // The wallet started at 0, so its 88 is the refund: 98 paid minus the 10.00 deduction.
        assertEquals(88.0, server.dispatch.balances[user.consumerCode]!!, 0.001)

        val refund = open(InspectOrderCancelActivity::class.java, code(matched.code))
        waitUntil { text(refund, R.id.need_deduct) == "- 10.00" && text(refund, R.id.refund_money_conf).isNotEmpty() }
        assertEquals("88.00", text(refund, R.id.refund_money))
        assertEquals("¥ 98.00", text(refund, R.id.actual_pay))
        // The rule text states the per-minute rate and the cap behind the deduction.
        assertTrue(text(refund, R.id.refund_money_conf).endsWith("每分钟为1.00元，最高上限为30.00元。"))
    }
}
