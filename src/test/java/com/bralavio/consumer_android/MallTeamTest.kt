/*
 * Drives the points mall, team-up coupons, notices, web pages, franchise, merchant and push
 * screens under Robolectric against an in-process AppServer. Before each test, loggedIn() seeds
 * user C5 with token "t-5" on the server and writes the matching session into MMKV, fixes a
 * location through system properties and empties the home offers; stop() undoes the properties,
 * closes the screens and stops the server. Tests move from screen to screen by reading the intent
 * the current screen started and building that activity from it. Controllers are paused and
 * resumed by hand to play the back stack and result delivery, and helpers lay views out so their
 * rows exist before the tests walk the view trees.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.bralavio.consumer_android.base.BaseWebActivity
import com.bralavio.consumer_android.designated_driver.aty.LaunchActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.AttractInvestmentActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.BillWebActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.aty.mall.*
import com.bralavio.consumer_android.designated_driver.aty.team.TeamActivity
import com.bralavio.consumer_android.designated_driver.bean.Result1
import com.bralavio.consumer_android.designated_driver.aty.team.TeamDetailActivity
import com.bralavio.consumer_android.designated_driver.aty.team.TeamHisActivity
import com.bralavio.consumer_android.designated_driver.aty.user.BusinessActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NewLoginActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NoticeListActivity
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.jpush.XService
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.R as DialogR
import com.kongzue.dialogx.dialogs.BottomMenu
import com.xj.marqueeview.MarqueeView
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
import server.AppServer
import server.Fail
import server.MallAddress
import server.MallOrder
import server.User
import java.time.Duration

/** The points mall, team-up coupons, notices, web pages, franchise, merchant, push. */
@RunWith(RobolectricTestRunner::class)
class MallTeamTest {
    /**
     * JUnit makes a new instance per test, so each test starts with a fresh server and data.
     */
    private val server = AppServer().start()
    private val phone = "13800005555"
    private lateinit var user: User

    @Before
    fun loggedIn() {
        // These properties stay set only for the test; stop() clears them so they cannot leak into
        // other test classes.
        System.setProperty("tencent.location.lat", "30.2741")
        System.setProperty("tencent.location.lng", "120.1551")
        // Recharge, car goods, invite money and activity offers are emptied so the home screen
        // starts without them.
        server.home.rechargeOffer = null
        server.home.carGoods = null
        server.home.inviteMoney = ""
        server.home.activityOffers.clear()
        user = User(phone, "C5")
        server.account.users[phone] = user
        // The server resolves "t-5" to this user, and the same token goes into MMKV below, so the
        // app's requests act as C5.
        server.account.tokens["t-5"] = user
        server.home.mapCouponsOf(user).clear()
        mapOf("token" to "t-5", "user_phone" to phone, "user_name" to user.name, "consumer_code" to "C5", "city_tag" to "hangzhou")
            .forEach { (k, v) -> MMKVUtils.encode(k, v) }
    }

    @After
    fun stop() {
        System.clearProperty("tencent.location.lat")
        System.clearProperty("tencent.location.lng")
        closeScreens()
        server.stop()
    }

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()
    private fun list(activity: Activity, id: Int) = activity.view(id) as RecyclerView
    /**
     * Row count of a BaseQuickAdapter list, or null while no adapter is set; callers compare with
     * == or fall back with ?: 0.
     */
    private fun rows(activity: Activity, id: Int) = (list(activity, id).adapter as BaseQuickAdapter<*, *>?)?.data?.size
    // a person's pace: the app ignores a second screen start within 0.5 s (ToolsUtils.isFastClick)
    private fun click(list: RecyclerView, position: Int) {
        // The item listener is called directly, so neither touch events nor layout are needed; a
        // position of -1, from an indexOfFirst that found nothing, is passed on as is.
        Thread.sleep(510)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, position)
    }
    /**
     * Checks that the last started intent targets type, then builds that activity from the same
     * intent, so its extras arrive unchanged.
     */
    private fun <T : Activity> Activity.screen(type: Class<T>): ActivityController<T> {
        val next = nextScreen()
        assertEquals(type.name, next.component!!.className)
        // Sleeps past the 0.5 s window so that a screen start from the new activity is not
        // ignored.
        Thread.sleep(510)
        return Robolectric.buildActivity(type, next).setup().kept()
    }
    private fun <T : Activity> Activity.opens(type: Class<T>): T = screen(type).get()
    /**
     * Measures exactly 1000×2000 and lays out, so RecyclerView and ListView create the child views
     * that count() and getChildAt() look at.
     */
    private fun <T : View> laidOut(view: T) = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
    }
    /**
     * The shadow of AgentWeb's WebView exposes the last loaded URL or data and the registered
     * JavaScript interfaces.
     */
    private fun webOf(activity: BaseWebActivity) = shadowOf(activity.mAgentWeb!!.webCreator.webView)
    /** how many views under [view] show [text] */
    private fun count(view: View, text: String): Int = if (view is TextView && view.text.toString() == text) 1
        else if (view is ViewGroup) (0 until view.childCount).sumOf { count(view.getChildAt(it), text) } else 0
    private fun shows(view: View, text: String) = count(view, text) > 0
    /** Picks 微信 in a page's pay menu: the request names the channel as the server reads it. */
    private fun payByWeChat(page: Activity) {
        // Finds every ListView anywhere under a view; the BottomMenu shows its choices as one.
        fun lists(v: View): List<ListView> = if (v is ListView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else listOf()
        waitUntil { lists(page.window.decorView).isNotEmpty() }
        // single() also asserts that exactly one list, hence one menu, is open.
        val menu = laidOut(lists(page.window.decorView).single())
        Thread.sleep(BottomMenu.ITEM_CLICK_DELAY + 50L) // the menu takes a tap it has seen go down, after it has opened
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Position 1 is the menu's second row, which this helper treats as the WeChat choice.
        menu.performItemClick(menu.getChildAt(1), 1, 1)
        waitUntil { server.lastCall("mine/rechargeBalance") != null }
        assertEquals("wexinpay_mode", server.lastCall("mine/rechargeBalance")!!.params["pay_channel"])
    }
    private fun home(): NewMainActivity {
        // Waiting for the isAttractInvestment call shows that the home screen's startup requests
        // reached the server; the sleep then clears the fast-click window.
        val main = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept().get()
        waitUntil { server.lastCall("system/isAttractInvestment") != null }
        Thread.sleep(510)
        return main
    }

    /** The mall list with the user's points, then the goods the item opens. */
    private fun mallDetail(code: String): MallDetailActivity {
        val mall = open(MallListActivity::class.java)
        // Waits for more than one row, with ?: 0 covering the time before the adapter is set.
        waitUntil { (rows(mall, R.id.card_list_recycle) ?: 0) > 1 }
        // The row position is the goods' index in the server list, so the list is expected to keep
        // the server's order.
        click(list(mall, R.id.card_list_recycle), server.mall.goods.indexOfFirst { it.code == code })
        return mall.opens(MallDetailActivity::class.java)
    }

    @Test
    fun mallListShowsPointsGoodsAndTheHistoryByKind() {
        // Points 1000 − 200 = 800, with two history records.
        server.mall.grant(user, 1000, "完成代驾订单")
        server.mall.grant(user, -200, "兑换车载香薰")
        val mall = open(MallListActivity::class.java)
        waitUntil { text(mall, R.id.mall_num) == "800" }
        assertEquals("800", MMKVUtils.decodeString("integral"))
        waitUntil { rows(mall, R.id.card_list_recycle) == 3 }

        mall.tap(R.id.mall_detail)
        val history = mall.opens(MallNumActivity::class.java)
        waitUntil { rows(history, R.id.integral_detail_recycler) == 2 }
        // get_ll filters the history to points added: one record is left, and the request carries
        // mode "add".
        history.tap(R.id.get_ll)
        waitUntil { rows(history, R.id.integral_detail_recycler) == 1 }
        assertEquals("add", server.lastCall("integral/consumerIntegrateRecordList")!!.params["mode"])

        val detail = mallDetail("G2")
        assertEquals("800积分", text(detail, R.id.num))
        // The goods' HTML is loaded into the WebView that is the first child of url_view.
        val web = shadowOf((detail.view(R.id.url_view) as ViewGroup).getChildAt(0) as WebView)
        waitUntil { web.lastLoadDataWithBaseURL?.data?.contains("<p>车载香薰</p>") == true }
    }

    @Test
    fun exchangingForPointsWithANewAddress() {
        // 1000 points against G2's 800 leaves 1000 − 800 = 200, as asserted at the end.
        server.mall.grant(user, 1000, "完成代驾订单")
        val detail = mallDetail("G2")
        detail.tap(R.id.exchange)
        val payScreen = detail.screen(MallPayActivity::class.java)
        val pay = payScreen.get()
        // Waits for the default-address lookup so that the empty-address toast reflects a real
        // lack of address.
        waitUntil { server.lastCall("address/defaultAddress") != null }
        pay.tap(R.id.exchange)
        assertEquals("请填写收货地址", lastToast())

        pay.tap(R.id.pay_address)
        // The picker is started for a result; payScreen is paused as Android would pause it.
        val pick = shadowOf(pay).nextStartedActivityForResult
        payScreen.pause()
        val book = Robolectric.buildActivity(MallAddressActivity::class.java, pick.intent).setup().kept()
        book.get().tap(R.id.add_address)
        book.pause()
        val editScreen = book.get().screen(AddressEditActivity::class.java)
        val edit = editScreen.get()
        edit.type(R.id.name, "张三")
        edit.type(R.id.phone, "13900005555")
        edit.tap(R.id.add_address)
        assertEquals("请选择地区", lastToast())
        edit.type(R.id.area, "浙江省杭州市西湖区")
        edit.type(R.id.address_detail, "文三路1号")
        edit.tap(R.id.add_address)
        // After the success toast the edit screen finishes; destroying it and resuming the book
        // makes the book reload and show the new address.
        waitUntil { lastToast() == "地址添加成功" && edit.isFinishing }
        editScreen.pause().stop().destroy()
        book.resume()
        waitUntil { rows(book.get(), R.id.address_recycle) == 1 }
        click(list(book.get(), R.id.address_recycle), 0)
        // Picking an address finishes the book and leaves its result intent behind.
        assertTrue(book.get().isFinishing)
        book.pause().stop().destroy()
        // The book's result is handed to the pay screen by hand with the original request intent,
        // then the pay screen is resumed.
        shadowOf(pay).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(book.get()).resultIntent)
        payScreen.resume()
        // The label joins name and detail with two spaces.
        assertEquals("张三  文三路1号", text(pay, R.id.pay_address))

        pay.tap(R.id.exchange)
        assertEquals("是否消耗800积分兑换？", text(pay, R.id.user_title_tv))
        pay.tap(R.id.submit_tv)
        waitUntil { lastToast() == "兑换成功" }
        assertEquals(MallListActivity::class.java.name, pay.nextScreen().component!!.className)
        assertEquals(200, server.mall.points["C5"])
        // The server keeps area and detail joined with "_".
        assertEquals("浙江省杭州市西湖区_文三路1号", server.mall.orders.single().address.address)
    }

    @Test
    fun tooFewPointsRefuseTheExchangeOnThePhoneAndOnTheServer() {
        // A default address is seeded so the pay screen fills it without the picker.
        server.mall.addressesOf(user) += MallAddress("MA1", "张三", "13900005555", "浙江省杭州市_文三路1号").apply { isDefault = true }
        // 100 points is below G2's 800, so the device refuses before any request.
        server.mall.grant(user, 100, "完成代驾订单")
        var detail = mallDetail("G2")
        detail.tap(R.id.exchange)
        var pay = detail.opens(MallPayActivity::class.java)
        waitUntil { text(pay, R.id.pay_address).isNotEmpty() }
        pay.tap(R.id.exchange)
        assertEquals("您的积分不足", lastToast())

        // points spent elsewhere after the list showed them: the server refuses
        server.mall.grant(user, 900, "完成代驾订单")
        // At 1000 points the detail screen loads; the −900 that follows leaves the server at 100
        // while the screens last saw 1000, so only the server refuses.
        detail = mallDetail("G2")
        server.mall.grant(user, -900, "兑换其他商品")
        detail.tap(R.id.exchange)
        pay = detail.opens(MallPayActivity::class.java)
        waitUntil { text(pay, R.id.pay_address).isNotEmpty() }
        pay.tap(R.id.exchange)
        pay.tap(R.id.submit_tv)
        waitUntil { lastToast() == "您的积分不足" && server.lastCall("integral/exchangeGoods") != null }
        assertTrue(server.mall.orders.isEmpty())
        assertEquals(100, server.mall.points["C5"])
    }

    @Test
    fun mallOrdersConfirmReceiptAndRefund() {
        val address = MallAddress("MA1", "张三", "13900005555", "浙江省杭州市_文三路1号")
        val (wash, scent) = server.mall.goods
        // IO1 was created 60 earlier than IO2, so it is row 1 and IO2 is row 0; status "2" with an
        // express number makes it ready for confirmation.
        val shipped = MallOrder("IO1", user, scent, 800, 0.0, address, "", server.now() - 60).apply { status = "2"; expressNumber = "SF1001" }
        server.mall.orders += shipped
        server.mall.orders += MallOrder("IO2", user, wash, 500, 0.0, address, "", server.now())
        val mall = open(MallListActivity::class.java)
        mall.tap(R.id.mall_order)
        val orders = mall.opens(MallOrderActivity::class.java)
        waitUntil { rows(orders, R.id.integral_detail_recycler) == 2 }

        click(list(orders, R.id.integral_detail_recycler), 1)
        val received = orders.opens(MallOrderDetailActivity::class.java)
        waitUntil { text(received, R.id.detail_btn) == "确认收货" }
        assertEquals("SF1001", text(received, R.id.number))
        received.tap(R.id.detail_btn)
        received.tap(R.id.confirm_btn)
        waitUntil { lastToast() == "确认收货成功" }
        // Confirming receipt moves the server's order to status "3".
        assertEquals("3", shipped.status)

        click(list(orders, R.id.integral_detail_recycler), 0)
        val refund = orders.opens(MallOrderDetailActivity::class.java)
        waitUntil { text(refund, R.id.detail_btn) == "退款" }
        refund.tap(R.id.detail_btn)
        val cancel = refund.opens(MallCancelActivity::class.java)
        (cancel.view(R.id.order_pay_group) as RadioGroup).check(R.id.reason2)
        cancel.tap(R.id.exchange)
        cancel.tap(R.id.confirm_btn)
        waitUntil { lastToast() == "退款成功" }
        val done = cancel.opens(CancelDetailActivity::class.java)
        waitUntil { text(done, R.id.num) == "500积分" }
        assertEquals("商品无货", server.mall.orders[1].cancelReason)
        // The refund puts the order's 500 points back on the account.
        assertEquals(500, server.mall.points["C5"])
        assertEquals(View.GONE, done.view(R.id.price_rl).visibility)
    }

    @Test
    fun mallOrdersPageOnAfterAFailedLoadAndShowEachOrderOnceAfterAReturn() {
        val address = MallAddress("MA1", "张三", "13900005555", "浙江省杭州市_文三路1号")
        // Twelve orders, IO0 newest; the first page holds ten.
        repeat(12) { server.mall.orders += MallOrder("IO$it", user, server.mall.goods[0], 500, 0.0, address, "", server.now() - it) }
        val screen = Robolectric.buildActivity(MallOrderActivity::class.java).setup().kept()
        val orders = screen.get()
        waitUntil { rows(orders, R.id.integral_detail_recycler) == 10 }
        // a finger swipes up: the list scrolls to its end, then the next swipe pulls up the footer
        fun pullUp() = repeat(12) {
            listOf(MotionEvent.ACTION_DOWN to 350f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 50f)
                .forEach { (action, y) -> orders.view(R.id.integral_refresh).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0)) }
        }
        // The original handler is kept so the route can be restored after the failure.
        val load = server.handler("integral/getGoodsOrderList")!!
        server.route("integral/getGoodsOrderList") { throw Fail(500, "维护中") }
        pullUp()
        waitUntil { lastToast() == "维护中" }
        server.route("integral/getGoodsOrderList", handler = load)
        // Advances the main looper one second so that delayed work from the failed load runs
        // before the second pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pullUp()
        // 10 + 2 = 12 rows shows that the failed load neither skipped nor repeated the second
        // page.
        waitUntil { rows(orders, R.id.integral_detail_recycler) == 12 }

        // Pause and resume reload the first page; ten distinct codes show that no rows from the
        // earlier pages were left behind.
        screen.pause().resume()
        waitUntil { rows(orders, R.id.integral_detail_recycler) == 10 }
        val codes = (list(orders, R.id.integral_detail_recycler).adapter as BaseQuickAdapter<*, *>).data.map { (it as Result1).integral_order_code }
        assertEquals(10, codes.distinct().size)
    }

    @Test
    fun teamUpStartsAGroupThatFriendsFillThenItIsSoldOut() {
        // With a stock of 1, the single group started here uses the offer up.
        val offer = server.mall.teamOffers.single().apply { stock = 1 }
        val team = open(TeamActivity::class.java)
        waitUntil { rows(team, R.id.team_recycle) == 1 }
        // laidOut gives the row its child views, so its text can be found.
        assertTrue(shows(laidOut(list(team, R.id.team_recycle)), "3名新人助力, 立得10元红包"))
        click(list(team, R.id.team_recycle), 0)
        val detail = team.opens(TeamDetailActivity::class.java)
        waitUntil { text(detail, R.id.team_detail_con) == "10.00" }
        assertEquals("满50.00元可用", text(detail, R.id.team_detail_full))
        assertEquals(3, rows(detail, R.id.team_detail_recycle))

        val group = server.mall.groups.single()
        (1..3).forEach { server.mall.help(group, User("1390000000$it", "F$it")) }
        assertEquals(1, server.home.couponsOf(user).size)
        val his = open(TeamHisActivity::class.java)
        waitUntil { rows(his, R.id.team_list_recycle) == 1 }
        assertTrue(shows(laidOut(list(his, R.id.team_list_recycle)), "组队成功"))

        val again = open(TeamActivity::class.java)
        waitUntil { (again.view(R.id.sort_marqueev_item) as MarqueeView<*>).childCount == 1 }
        // The starter's phone 13800005555 is masked as 138****5555 in the marquee.
        assertEquals("用户138****5555组队成功，获得${offer.subPrice}元优惠券",
            (again.view(R.id.sort_marqueev_item).findViewById<TextView>(R.id.tv_simple_text)).text)
        waitUntil { rows(again, R.id.team_recycle) == 1 }
        click(list(again, R.id.team_recycle), 0)
        // The used-up stock shows as a toast instead of opening the detail screen.
        assertEquals("优惠券已经抢光啦~", lastToast())
    }

    @Test
    fun bellOpensNoticesAndTheirDetailsAndAdvertsShowTheirPage() {
        val main = home()
        main.tap(R.id.main_msg)
        val notices = main.opens(NoticeListActivity::class.java)
        waitUntil { rows(notices, R.id.notice_list_view) == 2 }
        click(list(notices, R.id.notice_list_view), 0)
        val notice = notices.opens(NoticeDetailsActivity::class.java)
        assertEquals("公告详情", text(notice, R.id.aty_title))
        waitUntil { webOf(notice).lastLoadDataWithBaseURL?.data?.endsWith("夜间代驾起步价调整") == true }
        (webOf(notice).getJavascriptInterface("android") as NoticeDetailsActivity).h5PaySubmit()
        payByWeChat(notice)

        // The advert's content is changed before the details screen opens, so the page must show
        // the server's current text.
        server.home.adverts["consumer_menu_left"]!![0].content = "<p>畅行卡五折</p>"
        val advert = open(NoticeDetailsActivity::class.java, Bundle().apply {
            putString("advert_code", "consumer_menu_left_1"); putString("intent_type", "2")
        })
        assertEquals("广告详情", text(advert, R.id.aty_title))
        waitUntil { webOf(advert).lastLoadDataWithBaseURL?.data?.endsWith("<p>畅行卡五折</p>") == true }
    }

    @Test
    fun pagesLoadTheirAddressAndThePageCallsTheApp() {
        val h5 = open(H5Activity::class.java, Bundle().apply { putString("h5_url", "agreement/user"); putString("h5_title", "用户协议") })
        // The address joins the page base, "pages/" plus h5_url, and the city_tag read from MMKV.
        assertEquals("https://h5.v3.service.example/#/pages/agreement/user?city_tag=hangzhou", webOf(h5).lastLoadedUrl)
        val page = webOf(h5).getJavascriptInterface("android") as H5Activity
        // Clears the fast-click window so the pay call is not ignored.
        Thread.sleep(510)
        page.h5PaySubmit()
        waitUntil { shows(h5.window.decorView, "您需要支付1000元") }
        payByWeChat(h5)
        page.shareFriend()
        page.businessShareFriendCircle()
        page.closeWebView()
        assertTrue(h5.isFinishing)

        val bill = open(BillWebActivity::class.java, Bundle().apply {
            putString("h5_url", "https://h5.example/invoice"); putBoolean("url_flag", true); putString("h5_title", "发票")
        })
        // With url_flag true, the address is loaded as given and the title bar is hidden.
        assertEquals("https://h5.example/invoice", webOf(bill).lastLoadedUrl)
        assertEquals(View.GONE, bill.view(R.id.aty_title).visibility)
        (webOf(bill).getJavascriptInterface("android") as BillWebActivity).closeWebView()
        assertTrue(bill.isFinishing)
    }

    @Test
    fun aPayCallRepeatedByThePageOpensOneMenu() {
        // no bridge method takes arguments; what the bridge checks is a pay call the page repeats (a second tap)
        val h5 = open(BillWebActivity::class.java, Bundle().apply { putString("h5_url", "activity/recharge") })
        val page = webOf(h5).getJavascriptInterface("android") as BillWebActivity
        fun menus() = count(h5.window.decorView, "您需要支付1000元")
        Thread.sleep(510)
        page.h5PaySubmit()
        // The repeated call opens no second menu, so only one shows the amount.
        page.h5PaySubmit()
        assertEquals(1, menus())
        // Closing the menu with its negative button, then waiting past the window, lets a new call
        // open a menu again.
        h5.view(DialogR.id.btn_selectNegative).performClick()
        waitUntil { menus() == 0 }
        Thread.sleep(510)
        page.h5PaySubmit()
        waitUntil { menus() == 1 }
    }

    @Test
    fun drawerFranchiseSubmitsTheUsersNameAndPhone() {
        val main = home()
        main.tap(R.id.main_left_join_investment)
        val attract = main.opens(AttractInvestmentActivity::class.java)
        val web = shadowOf((attract.view(R.id.url_view) as ViewGroup).getChildAt(0) as WebView)
        // The franchise page's address carries the stored phone.
        assertTrue(web.lastLoadedUrl.contains("league_phone=$phone"))
        attract.tap(R.id.btn_submit)
        waitUntil { lastToast() == "提交成功" }
        assertTrue(attract.isFinishing)
        assertEquals(listOf(user.name to phone), server.mall.leagues)
    }

    @Test
    fun merchantButtonsFollowTheExtrasAndTheCodeState() {
        // Without extras, the merchant code button is hidden.
        assertEquals(View.GONE, open(BusinessActivity::class.java).view(R.id.business_code).visibility)
        val business = open(BusinessActivity::class.java, Bundle().apply {
            putString("code", "1"); putString("coop", "1"); putString("business_code", "B1")
        })
        business.tap(R.id.business_code)
        assertTrue(business.nextScreen().getStringExtra("h5_url")!!.startsWith("activity/shareP?"))
        // Each call sleeps past the window, taps coop, and returns the h5_url that the started
        // screen receives.
        fun coop(): String? {
            Thread.sleep(510)
            business.tap(R.id.business_coop)
            return business.nextScreen().getStringExtra("h5_url")
        }
        assertTrue(coop()!!.startsWith("business/business?"))
        // Merchant state "1" sends coop to the waiting-review page; state "5" gives only a toast.
        server.mall.merchants[0].state = "1"
        assertTrue(coop()!!.startsWith("business/waitExamine?"))
        server.mall.merchants[0].state = "5"
        business.tap(R.id.business_coop)
        waitUntil { lastToast() == "商家合作暂时不可用" }
    }

    @Test
    fun pushIdAndLoginTagsAreKeptAndAPushReachesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // Empty token and a non-first install are set before LaunchActivity runs, which then
        // stores the registration ID under jPushId.
        MMKVUtils.encode("token", "")
        MMKVUtils.encode("isFirstInstall", "no")
        Robolectric.buildActivity(LaunchActivity::class.java).setup().kept()
        assertEquals(JPushInterface.getRegistrationID(app), MMKVUtils.decodeString("jPushId"))

        val login = open(NewLoginActivity::class.java)
        login.type(R.id.new_login_phone_et, phone)
        login.tap(R.id.new_login_send)
        waitUntil { server.account.codes.containsKey(phone to "login_consumer") }
        login.type(R.id.new_login_code_et, server.account.codes[phone to "login_consumer"]!!)
        login.tap(R.id.check_agreement)
        login.tap(R.id.new_login)
        waitUntil { login.isFinishing }
        // Login tags the push ID with role, consumer code, phone and city tag.
        assertEquals(setOf("consumer", "consumer_code_C5", "phone_$phone", "city_code_hangzhou"), JPushInterface.keptTags(app))
        // The session request sends the stored registration ID as a header.
        assertEquals(MMKVUtils.decodeString("jPushId"), server.lastCall("mine/tokenDetails")!!.headers["registration-id"])

        assertEquals(XService::class.java.name, JPushInterface.deliverPush(app, "优惠活动", "新用户立减10元")!!.className)
        // Starts the service from the intent the push started, so that it posts the notification.
        Robolectric.buildService(XService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("新用户立减10元", shown.extras.getString("android.text"))
        // Tapping the notification opens LaunchActivity.
        assertEquals(LaunchActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }
}
