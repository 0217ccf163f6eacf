/*
 * Drives the app's home screen in Robolectric against an in-process AppServer, one scenario per
 * test: city lookup and price areas, login routing, banner, advert, recharge and coupon dialogs,
 * the update prompt, city switching, destination estimates and the service call menu. Each test
 * configures the server's home and account state first, then builds NewMainActivity and waits on
 * server calls or on-screen text, because the screen loads its data after setup returns. The
 * @Before method silences optional pop-ups and fixes a device location, and the @After method
 * clears that location, closes screens and stops the server, so no test sees another's state.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.designated_driver.aty.EstimatePriceActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataSearchCityItem
import com.bralavio.consumer_android.designated_driver.aty.mall.MallDetailActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchSetHomeAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NewLoginActivity
import com.bralavio.consumer_android.designated_driver.newversion.CityActivity
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.BottomMenu
import com.tencent.tencentmap.mapsdk.maps.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import server.AppServer
import server.Banner
import server.CarGoods
import server.User

/** The home screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * A fresh server per test instance; JUnit builds a new instance for each test, so server state
     * never carries over between tests.
     */
    private val server = AppServer().start()
    private val phone = "13800003333"
    /**
     * A getter, so each use reads the server's current hangzhou entry; the !! throws at once if
     * the server has no such city.
     */
    private val hangzhou get() = server.home.byCity["hangzhou"]!!

    @Before
    fun here() {
        // System properties are process-wide, so stop() clears both of these again to keep the
        // fixed location from leaking into other test classes.
        System.setProperty("tencent.location.lat", "30.2741")
        System.setProperty("tencent.location.lng", "120.1551")
        // no pop-ups unless a test asks for them
        server.home.rechargeOffer = null
        server.home.carGoods = null
        server.home.inviteMoney = ""
        server.home.activityOffers.clear()
    }

    @After
    fun stop() {
        System.clearProperty("tencent.location.lat")
        System.clearProperty("tencent.location.lng")
        closeScreens()
        server.stop()
    }

    /**
     * Registers the user and its token with the server and stores that token and phone in MMKV, so
     * the app starts as this user; map coupons are emptied so the map coupon dialog appears only
     * where a test adds some.
     */
    private fun loggedIn(): User {
        val user = User(phone, "C3")
        server.account.users[phone] = user
        server.account.tokens["t-3"] = user
        MMKVUtils.encode("token", "t-3")
        MMKVUtils.encode("user_phone", phone)
        server.home.mapCouponsOf(user).clear()
        return user
    }

    private fun home(): ActivityController<NewMainActivity> {
        // The wait for order/orderModeInfo means callers get a home screen that has already asked
        // for the city's modes, not one still loading.
        val controller = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept()
        waitUntil { server.lastCall("order/orderModeInfo") != null }
        return controller
    }

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()

    /** Lays out a list (or pager) that a dialog shows, so that its rows exist. */
    private fun <T : View> laidOut(view: T): T {
        // Exactly 1000 by 1000 on both axes; without a measure and layout pass a RecyclerView or
        // pager creates no child rows, and getChildAt would return null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 1000)
        return view
    }

    @Test
    fun homeFindsTheCityThenShowsItsPriceAreasAndDrivers() {
        val user = loggedIn()
        // A coupon worth 10.0 with no minimum; with a 40.0 starting price this gives the 30
        // asserted below (40 minus 10).
        server.home.couponsOf(user) += server.home.newCoupon("立减券", 0.0, 10.0, 7)
        hangzhou.normalModes[0].bands.forEach { it.startingPrice = 40.0 }
        // Starting logged out shows the plain starting price label first; restoring the token and
        // pausing then resuming makes home reload with the user's coupon and switch to the
        // discounted label.
        MMKVUtils.removeKey("token") // logs in from home, below
        val controller = home()
        val main = controller.get()
        waitUntil { text(main, R.id.main_driver_num).isNotEmpty() && text(main, R.id.main_bottom_money_text) == "起步价" }
        MMKVUtils.encode("token", "t-3")
        controller.pause().resume()
        waitUntil { text(main, R.id.main_bottom_money_text) == "优惠后起步价" }
        assertEquals("附近有4名司机", text(main, R.id.main_driver_num))
        assertEquals("西湖文化广场", text(main, R.id.main_start_tv))
        assertEquals("30", text(main, R.id.main_bottom_money))
        assertEquals("hangzhou", MMKVUtils.decodeString("city_tag"))
        // The city tag found from the location is sent as a header on the modes request, not only
        // stored locally.
        assertEquals("hangzhou", server.lastCall("order/orderModeInfo")!!.headers["city-tag"])
        // The map is expected to hold two polygons for hangzhou's price areas.
        assertEquals(2, (main.view(R.id.main_map) as MapView).map.polygons.size)
        waitUntil { MMKVUtils.decodeString("service_phone") == "057112345678" }
    }

    @Test
    fun aCityWithoutANormalModeAsksToCallService() {
        // With no normal mode left for the city, home has nothing to price and shows the
        // contact-service toast instead.
        hangzhou.normalModes.clear()
        Robolectric.buildActivity(NewMainActivity::class.java).setup().kept()
        waitUntil { lastToast() == "当前城市暂未开通此模式，请联系客服处理" }
    }

    @Test
    fun loggedOutTapOnAnAddressGoesToLogin() {
        // With one-click login turned off on the server, a logged-out tap on the start address
        // opens the SMS login screen directly.
        server.home.oneClickLogin = false
        val main = home().get()
        main.tap(R.id.main_start_tv)
        assertEquals(NewLoginActivity::class.java.name, main.nextScreen().component!!.className)
    }

    @Test
    fun oneClickLoginFallsBackToSmsLogin() {
        val main = home().get()
        // Here one-click login is left as configured, and the test expects it to fail and fall
        // back to the SMS login screen with a toast.
        main.tap(R.id.main_user)
        assertEquals(NewLoginActivity::class.java.name, main.nextScreen().component!!.className)
        assertEquals("一键登录失败，请使用验证码登录", lastToast())
    }

    @Test
    fun dialogBannerOpensItsPage() {
        loggedIn()
        server.home.banners += Banner("B1", "春节活动", "0", "", "https://h5.example/spring")
        val main = home().get()
        waitUntil { main.window.decorView.findViewById<View>(R.id.main_dialog_banner) != null }
        val pager = laidOut(main.window.decorView.findViewById<ViewGroup>(R.id.main_dialog_banner))
        // The banner image may sit directly in the pager or inside its first page; the second
        // branch lays out that page first so its image view exists.
        laidOut(pager.findViewById<View>(R.id.banner_img) ?: laidOut(pager.getChildAt(0) as ViewGroup).findViewById(R.id.banner_img))
            .performClick()
        val next = main.nextScreen()
        assertEquals(H5Activity::class.java.name, next.component!!.className)
        // Only the prefix is checked, because the app appends a query string to the banner's URL.
        assertTrue(next.getStringExtra("h5_url")!!.startsWith("https://h5.example/spring?"))
        assertEquals("春节活动", next.getStringExtra("h5_title"))
    }

    @Test
    fun carAdvertThenRechargeThenMapCouponsAreOffered() {
        val user = loggedIn()
        server.home.carGoods = CarGoods("G1", "免费洗车券", "500", "30.00", "")
        server.home.rechargeOffer = "100" to "10"
        server.home.mapCouponsOf(user) += listOf(server.home.newCoupon("地图专享券", 50.0, 10.0, 7), server.home.newCoupon("地图满减券", 100.0, 20.0, 7))
        val main = home().get()
        // The car advert shows first; recharge and map coupon dialogs follow only after it is
        // dealt with.
        waitUntil { main.window.decorView.findViewById<View>(R.id.car_dialog_get_img) != null }
        main.tap(R.id.car_dialog_get_img)
        val mall = main.nextScreen()
        assertEquals(MallDetailActivity::class.java.name, mall.component!!.className)
        assertEquals("G1", mall.getStringExtra("code"))

        waitUntil { main.window.decorView.findViewById<View>(R.id.recharge_money) != null }
        assertEquals("100", text(main, R.id.recharge_money))
        // Closing the recharge dialog is what brings up the map coupon dialog.
        main.tap(R.id.coupon_dialog_get_x)
        waitUntil { main.window.decorView.findViewById<View>(R.id.coupon_price) != null }
        // Two map coupons worth 10 and 20: the headline shows the larger one (20) and the summary
        // their count and sum (2 and 30).
        assertEquals("最高优惠20元", text(main, R.id.coupon_price))
        assertEquals("2张优惠券共30元", text(main, R.id.coupon_dialog_whole))
        main.tap(R.id.coupon_dialog_get_rl)
        waitUntil { lastToast() == "优惠券领取成功" }
        // Both map coupons end up in the user's ordinary coupon list after claiming.
        assertEquals(2, server.home.couponsOf(user).size)
    }

    @Test
    fun withoutARechargeOfferTheMapCouponsAreOffered() {
        val user = loggedIn()
        server.home.mapCouponsOf(user) += server.home.newCoupon("地图专享券", 50.0, 10.0, 7)
        val main = home().get()
        waitUntil { main.window.decorView.findViewById<View>(R.id.coupon_price) != null }
        // With rechargeOffer left null by here(), the map coupon dialog comes up first, summing
        // its single coupon to 10.
        assertEquals("1张优惠券共10元", text(main, R.id.coupon_dialog_whole))
    }

    @Test
    fun aNewerVersionIsOffered() {
        // The server reports a newer version with these remarks, which the update dialog shows as
        // its message.
        server.home.update.appVersion = "310"
        server.home.update.remarks = "新增包时代驾"
        home()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("新增包时代驾", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun switchingCityFromTheDialogOrTheCityListReloadsHome() {
        loggedIn()
        val controller = home()
        val main = controller.get()
        Thread.sleep(510) // the app's own taps count for its fast-click guard too
        main.tap(R.id.main_city)
        waitUntil { main.window.decorView.findViewById<View>(R.id.item_city_list_view) != null }
        val list = laidOut(main.window.decorView.findViewById<RecyclerView>(R.id.item_city_list_view))
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Row 1 of the city dialog's list is shanghai, as the next assertions expect.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 1)
        assertEquals("shanghai", MMKVUtils.decodeString("city_tag"))
        assertEquals("上海市", text(main, R.id.main_city))
        waitUntil { server.lastCall("order/orderModeInfo")!!.headers["city-tag"] == "shanghai" }

        Thread.sleep(510) // the city pick counted for the app's fast-click guard
        main.tap(R.id.main_address)
        val next = main.nextScreen()
        assertEquals(CityActivity::class.java.name, next.component!!.className)
        // a search cleared again lists every city, and a tap there picks the row tapped
        val cleared = open(CityActivity::class.java)
        // Three cities are listed before any search; a tap is made only after they have loaded.
        waitUntil { cleared.findViewById<RecyclerView>(R.id.city_list_recycle).adapter!!.itemCount == 3 }
        cleared.type(R.id.search_city_edit, "上海")
        // Typing a keyword and then clearing it must restore the full list, so row 0 below maps
        // back to hangzhou, not to the filtered result.
        cleared.type(R.id.search_city_edit, "")
        val all = cleared.findViewById<RecyclerView>(R.id.city_list_recycle).adapter as BaseQuickAdapter<*, *>
        all.getOnItemClickListener()!!.onItemClick(all, cleared.view(R.id.city_list_recycle), 0)
        assertEquals("hangzhou", MMKVUtils.decodeString("city_tag"))

        val city = open(CityActivity::class.java)
        // Waits for the city list request as well, so the search runs over loaded data rather than
        // an empty list.
        waitUntil { server.lastCall("welcome/getCityTagLists") != null && city.findViewById<RecyclerView>(R.id.city_list_recycle).adapter!!.itemCount == 3 }
        city.type(R.id.search_city_edit, "北京")
        val found = city.findViewById<RecyclerView>(R.id.city_list_recycle).adapter as BaseQuickAdapter<*, *>
        assertEquals(1, found.itemCount)
        found.getOnItemClickListener()!!.onItemClick(found, city.view(R.id.city_list_recycle), 0)
        // Picking a city finishes the city screen; home picks up the new city only on resume,
        // hence the pause and resume next.
        assertTrue(city.isFinishing)
        controller.pause().resume()
        assertEquals("北京市", text(main, R.id.main_city))
        waitUntil { server.lastCall("order/orderModeInfo")!!.headers["city-tag"] == "beijing" }
    }

    @Test
    fun pickedDestinationGetsAnEstimateThatGrowsWithDistance() {
        loggedIn()
        MMKVUtils.encode("city_name", "杭州市")
        val main = home().get()
        main.tap(R.id.main_end_tv)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(SearchSetHomeAddressActivity::class.java.name, request.intent.component!!.className)
        // The same request intent is reused below to deliver each pick back to home under this
        // request code.
        assertEquals(1009, request.requestCode)

        // Opens the search screen, picks the single row found for the keyword, delivers its result
        // to home and returns the estimate parsed from text of the form "约<number>元".
        fun pick(keyword: String): Double {
            val search = open(SearchSetHomeAddressActivity::class.java, request.intent.extras)
            search.type(R.id.search_city_edit, keyword)
            val list = search.view(R.id.search_city_name_recycle) as RecyclerView
            waitUntil { list.adapter!!.itemCount == 1 }
            laidOut(list).getChildAt(0).performClick()
            (main.view(R.id.main_bottom_estimate) as TextView).text = ""
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
            waitUntil { text(main, R.id.main_bottom_estimate).startsWith("约") }
            return text(main, R.id.main_bottom_estimate).removePrefix("约").removeSuffix("元").toDouble()
        }
        val near = pick("西湖文化")
        val far = pick("东站")
        // The far destination must price higher than the near one; the message shows both values
        // on failure.
        assertTrue("$near < $far", near < far)
        assertEquals("杭州东站", text(main, R.id.main_end_tv))
        val recent = open(SearchSetHomeAddressActivity::class.java, request.intent.extras).view(R.id.search_city_name_recycle) as RecyclerView
        // Recent picks are listed newest first: the second pick, then the first.
        assertEquals(listOf("杭州东站", "西湖文化广场"), (recent.adapter as BaseQuickAdapter<*, *>).data.map { (it as DataSearchCityItem).city_title })

        Thread.sleep(510)
        main.tap(R.id.main_bottom_estimate)
        val estimate = main.nextScreen()
        assertEquals(EstimatePriceActivity::class.java.name, estimate.component!!.className)
        // The estimate screen receives the last picked destination's coordinates.
        assertEquals(30.2906 to 120.2126, estimate.getDoubleExtra("end_lat", 0.0) to estimate.getDoubleExtra("end_lng", 0.0))
    }

    @Test
    fun anEstimateTheServerRefusesSaysSo() {
        loggedIn()
        val main = home().get()
        main.tap(R.id.main_end_tv)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("lat", 0.0).putExtra("lng", 0.0).putExtra("address_name", "未知"))
        waitUntil { text(main, R.id.main_bottom_estimate) == "暂无预估价格" }
    }

    @Test
    fun customerServiceDialsTheCityPhone() {
        loggedIn()
        val main = home().get()
        // The city's service number must be stored before the menu can dial it.
        waitUntil { MMKVUtils.decodeString("service_phone") == "057112345678" }
        main.tap(R.id.main_left_service)
        waitUntil { findList(main.window.decorView) != null }
        val menu = laidOut(findList(main.window.decorView)!!)
        // the menu takes a tap that it has seen go down, after it has opened
        Thread.sleep(BottomMenu.ITEM_CLICK_DELAY + 50L)
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Row 0 of the bottom menu is the dial entry; the resulting intent must be ACTION_DIAL
        // with the stored number.
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        val dial = main.nextScreen()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:057112345678", dial.data.toString())
    }

    /**
     * Depth-first, in child order: returns the first ListView found under view, or null when there
     * is none.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
