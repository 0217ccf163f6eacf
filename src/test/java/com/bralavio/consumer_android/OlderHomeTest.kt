/*
 * Exercises the older home screen, MainActivity, against the server's home, dispatch and account
 * data. It covers city and mode loading, switching city, the mode pop-ups, destination estimates,
 * the help-a-friend form, the relink list of running orders, and logout. Each test starts with the
 * home page's extra offers cleared, a logged-in user with token t-5, a Hangzhou position in MMKV,
 * and the location and storage permissions granted. home() advances the main looper until the
 * pop-up request reaches the server, so later checks see a loaded page.
 */
package com.bralavio.consumer_android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.designated_driver.aty.EstimatePriceActivity
import com.bralavio.consumer_android.designated_driver.aty.MainActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.R as DialogR
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.Order
import server.User
import java.time.Duration

/** The older home, designated_driver.aty.MainActivity, opened from its intent. */
@RunWith(RobolectricTestRunner::class)
class OlderHomeTest {
    private val server = AppServer().start()
    private val phone = "13800005555"
    private lateinit var user: User
    /**
     * Looked up on each access. The !! throws if the server has no hangzhou entry.
     */
    private val hangzhou get() = server.home.byCity["hangzhou"]!!

    @Before
    fun loggedInInHangzhou() {
        // Cleared so the home page gets none of these offers back.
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
        MMKVUtils.encode("city_tag", "hangzhou")
        MMKVUtils.encode("city_name", "杭州市")
        MMKVUtils.encode("locationLat", 30.2741)
        MMKVUtils.encode("locationLng", 120.1551)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    private fun home(): MainActivity {
        val main = open(MainActivity::class.java)
        // the home page's pop-ups are asked for 0.2 s after the other requests
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); server.lastCall("mine/homePageActivity") != null }
        return main
    }

    /** A tap that opens a screen, once the app's fast-click guard has let go of its own last start (0.5 s). */
    private fun Activity.press(id: Int) {
        // 510 ms is just past the 0.5 s guard, so the tap is not dropped as a fast click.
        Thread.sleep(510)
        tap(id)
    }

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()

    private fun click(list: RecyclerView, position: Int) {
        // Calls the adapter's item-click listener directly, so no row view has to be laid out.
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, position)
    }

    @Test
    fun homeLoadsTheCityModesAndDrawerThenSwitchesCity() {
        // Every band of the first normal mode starts at 40, so the bottom label reads 40.00
        // whichever band applies.
        hangzhou.normalModes[0].bands.forEach { it.startingPrice = 40.0 }
        // A group order for this user is present while the drawer loads; the drawer's group-order
        // entry is then checked to be visible.
        server.dispatch.orders += Order("OG1", user, "hangzhou_company", "西湖文化广场", null, "", null, user.name, phone, server.now()).apply { group = true }
        val main = home()
        waitUntil { text(main, R.id.main_bottom_money) == "起步40.00元" && MMKVUtils.decodeString("service_phone") == "057112345678" }
        val info = server.lastCall("order/orderModeInfo")!!
        // Both mode requests went to the normal domain.
        assertTrue(info.normal && server.lastCall("order/orderModeLists")!!.normal)
        assertEquals("hangzhou_driving", info.params["order_mode_code"])
        // The request also carries the city in its city-tag header.
        assertEquals("hangzhou", info.headers["city-tag"])
        assertEquals(phone, text(main, R.id.user_phone_number))
        assertEquals(View.VISIBLE, main.view(R.id.main_left_group_order).visibility)
        assertEquals(View.VISIBLE, main.view(R.id.main_left_join_investment).visibility)
        assertEquals("杭州市", text(main, R.id.main_city))

        main.press(R.id.main_city)
        waitUntil { main.window.decorView.findViewById<View>(R.id.item_city_list_view) != null }
        // Row 1 of the city list is expected to be Shanghai, which MMKV and the title then show.
        click(main.window.decorView.findViewById(R.id.item_city_list_view), 1)
        assertEquals("shanghai", MMKVUtils.decodeString("city_tag"))
        assertEquals("上海市", text(main, R.id.main_city))
        // Switching city asks for the mode info again, now with the new city's mode code.
        waitUntil { server.lastCall("order/orderModeInfo")!!.params["order_mode_code"] == "shanghai_driving" }
    }

    @Test
    fun aCityWithoutANormalModeSaysSoOnOpenAndOnTheModeTab() {
        hangzhou.normalModes.clear()
        val main = home()
        waitUntil { lastToast() == "当前城市暂未开通此模式，请联系客服处理" }
        // Reset so that the toast read next can only come from the tap.
        ShadowToast.reset()
        main.tap(R.id.vip_mode)
        assertEquals("当前城市暂未开通此模式，请联系客服处理", lastToast())
    }

    @Test
    fun aPartnerModeFromThePopupNeedsItsPassword() {
        val main = home()
        // Opens the mode pop-up, picks row 1, the mode that needs a password, types into the
        // DialogX input and confirms.
        fun submit(password: String) {
            main.tap(R.id.cooperation_mode)
            click(main.orderModelListView!!, 1)
            main.type(DialogR.id.txt_input, password)
            main.tap(DialogR.id.btn_selectPositive)
        }
        submit("")
        // An empty password is refused locally.
        assertEquals("验证码不能为空", lastToast())
        // a wrong password closes the dialog (its tip is set on the closed dialog): no toast, no mode
        submit("1111")
        waitUntil { server.lastCall("order/getOrderModeSubmit") != null }
        // The lambda returns true, so this is one 50 ms looper step that lets the reply be handled
        // before the checks.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); true }
        // The last toast is still the earlier one, which shows the wrong password raised no new
        // toast.
        assertEquals("验证码不能为空", lastToast())
        assertEquals("合作模式", text(main, R.id.cooperation_mode))
        submit("8888")
        // With the right password the mode changes, and its info is requested with
        // hangzhou_company.
        waitUntil { server.lastCall("order/orderModeInfo")!!.params["order_mode_code"] == "hangzhou_company" }
        assertEquals("企业代驾", text(main, R.id.cooperation_mode))
    }

    @Test
    fun aDestinationShowsItsEstimateScreenAndAFriendIsChecked() {
        val main = home()
        // Acts in place of the address picker: it checks the request code, then returns RESULT_OK
        // with the lat, lng and address_name extras.
        fun pick(id: Int, code: Int, lat: Double, lng: Double, name: String) {
            main.press(id)
            val request = shadowOf(main).nextStartedActivityForResult
            assertEquals(code, request.requestCode)
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().putExtra("lat", lat).putExtra("lng", lng).putExtra("address_name", name))
        }
        // Request code 1008 picks the start and 1009 picks the destination.
        pick(R.id.main_start_tv, 1008, 30.2776, 120.1636, "西湖文化广场")
        pick(R.id.main_end_tv, 1009, 30.2906, 120.2135, "杭州东站")
        // The estimate text gets its prefix only after pricing, so waiting for the prefix waits
        // for the price.
        waitUntil { text(main, R.id.mainBottomHasAddressEstimate).startsWith("约") }
        val amount = text(main, R.id.mainBottomHasAddressEstimate)
        assertEquals(View.GONE, main.view(R.id.main_bottom_address).visibility)

        main.tap(R.id.main_help_friend_call)
        // Seven digits are refused with the phone toast, before the name is checked.
        main.type(R.id.help_friend_phone, "1390000")
        main.tap(R.id.help_friend_ok)
        assertEquals("请输入正确的电话号", lastToast())
        main.type(R.id.help_friend_phone, "13900002222")
        main.tap(R.id.help_friend_ok)
        assertEquals("姓名不能为空", lastToast())
        main.type(R.id.help_friend_name, "张三")
        main.tap(R.id.help_friend_ok)
        assertEquals("帮他人叫代驾 >姓名：张三 电话：13900002222", text(main, R.id.main_help_friend_call))

        // the map's own position fix (none comes here): the estimate screen prices the trip from it
        main.onMyLocationChange(Location("gps").apply { latitude = 30.2776; longitude = 120.1636 })
        // The tap opens EstimatePriceActivity, whose amount must match the estimate on the home
        // screen.
        main.tap(R.id.main_bottom_has_address_linear)
        val next = main.nextScreen()
        assertEquals(EstimatePriceActivity::class.java.name, next.component!!.className)
        val estimate = open(EstimatePriceActivity::class.java, next.extras)
        waitUntil { text(estimate, R.id.estimate_amount) == amount }

        // Going back restores the address bar and clears the destination.
        main.tap(R.id.main_top_back)
        assertEquals(View.VISIBLE, main.view(R.id.main_bottom_address).visibility)
        assertEquals("", text(main, R.id.main_end_tv))
    }

    @Test
    fun theRelinkListOpensTheTripAndWithoutATokenItLogsOut() {
        // A running order in status 2 with the first driver, so the home screen shows the relink
        // layout.
        val order = Order("OD7", user, "hangzhou_driving", "西湖文化广场", 30.2776 to 120.1636, "", null, user.name, phone, server.now())
        order.status = "2"
        order.driver = server.dispatch.drivers[0]
        server.dispatch.orders += order
        val main = home()
        waitUntil { main.view(R.id.ordering_layout).visibility == View.VISIBLE }
        main.tap(R.id.ordering_layout)
        click(main.view(R.id.main_relink_recycle) as RecyclerView, 0)
        val trip = main.nextScreen()
        assertEquals(OrderGoingActivity::class.java.name, trip.component!!.className)
        assertEquals("OD7", trip.getStringExtra("order_code"))
        // The driver's name is passed on as an extra.
        assertEquals("王师傅", trip.getStringExtra("driver_name"))

        // With the token cleared, the same tap logs out: LoginActivity opens, user_phone is
        // emptied, and home finishes.
        main.token = null
        main.press(R.id.ordering_layout)
        assertEquals(LoginActivity::class.java.name, main.nextScreen().component!!.className)
        assertEquals("", MMKVUtils.decodeString("user_phone"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun aLogoutFromTheSocketLogsOutAndRestartsHome() {
        val main = home()
        // The logout event is posted straight on the bus, with no socket connection.
        EventBus.getDefault().post(DataEventSocketInfo("", "logout", "您的账号已在其他设备登录", ""))
        waitUntil { main.token == null }
        assertEquals("您的账号已在其他设备登录", lastToast())
        // The logout also removed the token on the server, not only in MMKV.
        assertTrue("t-5" !in server.account.tokens)
        assertEquals("", MMKVUtils.decodeString("token"))
        assertEquals(MainActivity::class.java.name, main.nextScreen().component!!.className)
    }
}
