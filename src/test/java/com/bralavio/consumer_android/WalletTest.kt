/*
 * Drives the wallet screens (wallet, bill, recharge, coupons, ride cards and VIP) in Robolectric
 * against a local AppServer that each test seeds before opening anything. loggedIn() registers one
 * user under a phone and a token that it also stores in MMKV, so the app opens logged in. Most
 * tests then reach a screen through home's drawer with drawer(), move on with next(), act through
 * tap(), type() or adapter clicks, and wait on the server's answers with waitUntil. stop() undoes
 * the global changes (the time zone, the location properties, EasyPay.paidBy), closes every kept
 * screen and only then stops the server.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bralavio.consumer_android.designated_driver.aty.coupon.BuyCardActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.CardDetailActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.CardListActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MainCardActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.NewCouponsActivity
import com.bralavio.consumer_android.designated_driver.aty.wallet.BillActivity
import com.bralavio.consumer_android.designated_driver.aty.wallet.RechargeCenterActivity
import com.bralavio.consumer_android.designated_driver.aty.wallet.WalletActivity
import com.bralavio.consumer_android.designated_driver.bean.DataNewCouponsInfo
import com.bralavio.consumer_android.designated_driver.bean.Results
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.designated_driver.newversion.VIPActivity
import com.bralavio.consumer_android.designated_driver.newversion.VIPRuleActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.kongzue.dialogx.dialogs.BottomMenu
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.Card
import server.Fail
import server.Home
import server.Order
import server.User
import java.util.Calendar
import java.util.TimeZone
import java.util.function.Predicate

/** The wallet, bill, recharge, coupons, ride cards and VIP, from home's drawer. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own started server,
     * which stop() shuts down.
     */
    private val server = AppServer().start()
    private val phone = "13800005555"
    private lateinit var user: User
    /**
     * This is read when the instance is built, before loggedIn() changes the default, so stop()
     * can put the real zone back.
     */
    private val zone = TimeZone.getDefault()
    /**
     * This is a getter, so it always reads the consumer code of the user that loggedIn() made for
     * this test.
     */
    private val c get() = user.consumerCode

    @Before
    fun loggedIn() {
        // stamp(), pickMonth() and the month assertions all use the default Calendar, so they
        // agree with the server's dates only in its zone.
        TimeZone.setDefault(Home.zone) // the phone is where the server is
        // These properties are cleared again in stop().
        System.setProperty("tencent.location.lat", "30.2741")
        System.setProperty("tencent.location.lng", "120.1551")
        // With no recharge offer, home's pop-ups end with the map coupon request that drawer()
        // waits for.
        server.home.rechargeOffer = null
        server.home.carGoods = null
        server.home.inviteMoney = ""
        server.home.activityOffers.clear()
        // The user is reachable both by phone and by the token "t-5". The same token goes into
        // MMKV, so the app's requests carry it.
        user = User(phone, "C5")
        server.account.users[phone] = user
        server.account.tokens["t-5"] = user
        MMKVUtils.encode("token", "t-5")
        MMKVUtils.encode("user_phone", phone)
        MMKVUtils.encode("user_name", user.name)
        server.home.mapCouponsOf(user).clear()
    }

    @After
    fun stop() {
        // If this were not reset, a later test without paidByTheTest would still pay through this
        // test's predicate and this test's server.
        EasyPay.paidBy = null
        System.clearProperty("tencent.location.lat")
        System.clearProperty("tencent.location.lng")
        closeScreens()
        server.stop()
        TimeZone.setDefault(zone)
    }

    /** The screen that [this] opened next, opened as its intent says. */
    private inline fun <reified T : Activity> Activity.next(): T {
        // Robolectric only records a started activity and does not launch it. So this checks the
        // recorded class and then opens that screen itself with the recorded extras.
        val intent = nextScreen()
        assertEquals(T::class.java.name, intent.component!!.className)
        return open(T::class.java, intent.extras)
    }

    /** Home's drawer entry [id]. */
    private inline fun <reified T : Activity> drawer(id: Int): T {
        val main = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept().get()
        // The drawer is tapped only after this request has been made, so no later home pop-up
        // appears after the tap.
        waitUntil { server.lastCall("map/getMapCoupon") != null } // home's last pop-up (no recharge offer: the map coupons) is asked for
        main.tap(id)
        return main.next()
    }

    private fun wallet() = drawer<WalletActivity>(R.id.main_left_wallet)

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()
    private fun adapter(activity: Activity, id: Int) = (activity.view(id) as RecyclerView).adapter as BaseQuickAdapter<*, *>
    /**
     * This calls the adapter's item listener directly, so the rows need not be laid out or hit by
     * a touch.
     */
    private fun click(activity: Activity, id: Int, position: Int) =
        adapter(activity, id).let { it.getOnItemClickListener()!!.onItemClick(it, activity.view(id), position) }

    /** Alipay (through EasyPay) pays, and tells the server, as the provider would. */
    private fun paidByTheTest() { EasyPay.paidBy = Predicate { server.wallet.paid((it as AlipayInfoImpli).orderInfo) } }

    /**
     * A depth-first search that includes the view itself and keeps child order. A matching view is
     * not searched further, so a NumberPicker found as a NumberPicker is not looked into.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> listOf()
    }

    /** Lays out a list that a dialog shows, so that its rows exist. */
    private fun <T : View> laidOut(view: T): T {
        // An exact 1000×1000 measure gives the list room to build its rows, so getChildAt(0) is
        // not null afterwards.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 1000)
        return view
    }

    /** Picks the month [back] months ago in the bill's year-month wheels. */
    private fun BillActivity.pickMonth(back: Int) {
        tap(R.id.wallet_time)
        // The year-month wheels are the latest dialog, which the tap on wallet_time shows.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        val month = Calendar.getInstance().apply { add(Calendar.MONTH, -back) }
        // The first two pickers in layout order are taken as the year wheel and then the month
        // wheel.
        val (year, months) = find(picker, NumberPicker::class.java)
        // The year wheel's value counts from 50 years before the current year. For example, two
        // months back from January 2025 is November 2024, which gives the value 49.
        year.value = month.get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - 50)
        // Calendar.MONTH is 0-based, so November gives 10.
        months.value = month.get(Calendar.MONTH)
        find(picker, TextView::class.java).first { it.text == "确定" }.performClick()
    }

    /**
     * Seconds since the epoch for that day of the month, [monthsBack] months ago, at the current
     * time of day. For example, stamp(0, 1) is the 1st of this month.
     */
    private fun stamp(monthsBack: Int, day: Int) = Calendar.getInstance().apply {
        add(Calendar.MONTH, -monthsBack)
        set(Calendar.DAY_OF_MONTH, day)
    }.timeInMillis / 1000

    @Test
    fun walletShowsBalancesCardAndCouponsAndSwitchesCity() {
        server.dispatch.balances[c] = 88.5
        server.dispatch.coins[c] = 20.0
        server.dispatch.companyUsers += c
        server.wallet.groupBalances[c] = 300.0
        server.home.cards[c] = Card("K1", "月度优免卡", "2026-01-01", 30)
        // The used coupon must not be counted: cou_num is expected to read "1".
        server.home.couponsOf(user) += listOf(server.home.newCoupon("立减券", 0.0, 5.0, 7),
            server.home.newCoupon("旧券", 0.0, 5.0, 7).apply { used = true })
        val wallet = wallet()
        // The balances show with two decimals: 88.5 reads "88.50".
        waitUntil { text(wallet, R.id.wallet_my_all_amount) == "88.50" && text(wallet, R.id.cou_num) == "1" && text(wallet, R.id.group_money) == "300.00" }
        assertEquals("20.00", text(wallet, R.id.jiuzhoubi_money))
        assertEquals("1", text(wallet, R.id.chang_num))

        wallet.tap(R.id.wallet_now_city)
        waitUntil { wallet.window.decorView.findViewById<View>(R.id.item_city_list_view) != null }
        val cities = wallet.window.decorView.findViewById<RecyclerView>(R.id.item_city_list_view)
        (cities.adapter as BaseQuickAdapter<*, *>).let { it.getOnItemClickListener()!!.onItemClick(it, cities, 1) }
        assertEquals("shanghai", MMKVUtils.decodeString("city_tag"))
        assertEquals("1", MMKVUtils.decodeString("WalletChange"))
        assertEquals("上海市", text(wallet, R.id.wallet_now_city))
        // The wallet is fetched again, and the new request carries the chosen city in its header.
        waitUntil { server.lastCall("wallet/getConsumerWallet")!!.headers["city-tag"] == "shanghai" }

        wallet.tap(R.id.to_recharge_center)
        assertEquals("88.50", wallet.next<RechargeCenterActivity>().intent.getStringExtra("all_amount"))
    }

    @Test
    fun billPagesThroughAMonthAndPicksAnother() {
        // Twelve order payments in this month, one minute apart from the 1st: -1.0 to -12.0,
        // leaving balances of 100.0 down to 89.0.
        repeat(12) { server.wallet.record(user, -(it + 1.0), "consumerOrderWallet", "订单支付", 100.0 - it, stamp(0, 1) + it * 60) }
        // The one recharge lies two months back, so only pickMonth(2) shows it.
        server.wallet.record(user, 50.0, "consumerRechargeAlipay", "余额充值", 150.0, stamp(2, 10))
        val bill = wallet().apply { tap(R.id.wallet_bill_linear_layout) }.next<BillActivity>()
        val rows = adapter(bill, R.id.bill_recycle)
        // The first page holds 10 of this month's 12 rows.
        waitUntil { rows.itemCount == 10 }
        // a finger swipes up: the list scrolls to its end, then the next swipe pulls up the footer
        repeat(4) {
            // Event times are all 0. Each gesture goes down at y 350, moves to 250 and 50, and
            // lifts at 50.
            listOf(MotionEvent.ACTION_DOWN to 350f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 50f)
                .forEach { (action, y) -> bill.view(R.id.bill_refresh).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0)) }
        }
        // A pull-up loads the second page: 10 + 2 = 12.
        waitUntil { rows.itemCount == 12 }

        bill.pickMonth(2)
        waitUntil { rows.itemCount == 1 }
        assertEquals("余额充值", (rows.data[0] as Results).operation.alias)
        val month = Calendar.getInstance().apply { add(Calendar.MONTH, -2) }
        // The header shows the picked month 1-based with two digits, hence the + 1 on Calendar's
        // 0-based month.
        assertEquals("%d年%02d月".format(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1), text(bill, R.id.wallet_time))
    }

    @Test
    fun anEmptyMonthShowsTheEmptyBill() {
        // With no stamp given, this record is expected to fall in the current month: one row is
        // shown before the month changes.
        server.wallet.record(user, -10.0, "consumerOrderWallet", "订单支付", 90.0)
        val bill = wallet().apply { tap(R.id.wallet_bill_linear_layout) }.next<BillActivity>()
        val rows = adapter(bill, R.id.bill_recycle)
        waitUntil { rows.itemCount == 1 }
        bill.pickMonth(1)
        // Both the empty data and the adapter's empty view are required, not just a row count of
        // 0.
        waitUntil { rows.data.isEmpty() && rows.hasEmptyView() }
    }

    @Test
    fun aRechargePaidByTheTestShowsInTheBalanceAndTheBill() {
        paidByTheTest()
        server.dispatch.balances[c] = 5.0
        val wallet = wallet()
        waitUntil { text(wallet, R.id.wallet_my_all_amount) == "5.00" }
        wallet.tap(R.id.to_recharge_center)
        val recharge = wallet.next<RechargeCenterActivity>()
        waitUntil { text(recharge, R.id.recharge_song_text) == "充值成功额外赠送10元" && text(recharge, R.id.user_balance) == "5.00" }

        // After a touch on the amount field, with nothing typed, the recharge button refuses with
        // a toast.
        recharge.view(R.id.input_recharge_num).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        recharge.tap(R.id.recharge_btn)
        assertEquals("请选择或输入金额", lastToast())

        click(recharge, R.id.recharge_recycle, 1)
        // Picking row 1 changes the bonus shown from 10 to 30.
        waitUntil { text(recharge, R.id.recharge_song_text) == "充值成功额外赠送30元" }
        recharge.tap(R.id.recharge_btn)
        // The pay button opens a BottomMenu whose rows are a ListView.
        waitUntil { find(recharge.window.decorView, ListView::class.java).isNotEmpty() }
        val menu = laidOut(find(recharge.window.decorView, ListView::class.java).single())
        Thread.sleep(BottomMenu.ITEM_CLICK_DELAY + 50L) // the menu takes a tap it has seen go down, after it has opened
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Row 0 is the channel that paidByTheTest answers for, so the server marks the trade as
        // paid.
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        waitUntil { recharge.window.decorView.findViewById<View>(R.id.wallet_sure_btn) != null }
        recharge.tap(R.id.wallet_sure_btn)
        // 5.00 + 200 recharged + 30 bonus = 235.00. The request's amount parameter is "200".
        waitUntil { text(recharge, R.id.user_balance) == "235.00" }
        assertEquals("支付成功", lastToast())
        assertEquals("200", server.lastCall("mine/rechargeBalance")!!.params["amount"])

        // back on the balance tab, a failed offer lookup is told
        server.route("mine/getConsumerProportion") { throw Fail(500, "维护中") }
        (recharge.view(R.id.recharge_table) as TabLayout).getTabAt(1)!!.select()
        (recharge.view(R.id.recharge_table) as TabLayout).getTabAt(0)!!.select()
        // Selecting tab 1 and then tab 0 makes the balance tab ask for the offer again, and the
        // route that now fails shows its message as a toast.
        waitUntil { lastToast() == "维护中" }

        recharge.finish()
        wallet.tap(R.id.wallet_bill_linear_layout)
        val rows = adapter(wallet.next<BillActivity>(), R.id.bill_recycle)
        // The recharge and its bonus are separate bill rows. A set is compared, so row order does
        // not matter.
        waitUntil { rows.data.map { (it as Results).amount }.toSet() == setOf("+200.00", "+30.00") }
    }

    @Test
    fun couponsAreClaimedAndListedByState() {
        // The -1 is expected to put this coupon in the expired tab, which tab(2, …) checks.
        server.home.couponsOf(user) += server.home.newCoupon("过期券", 0.0, 3.0, -1)
        val coupons = drawer<NewCouponsActivity>(R.id.main_left_coupon)
        val rows = adapter(coupons, R.id.my_coupon_recycle)
        // Tab 0 lists the two unclaimed offers. Claiming row 1 leaves one offer and adds a CM2
        // coupon to the user on the server.
        waitUntil { rows.itemCount == 2 }
        click(coupons, R.id.my_coupon_recycle, 1)
        waitUntil { lastToast() == "领取成功" && rows.itemCount == 1 }
        assertEquals("CM2", server.home.couponsOf(user).last().modeCode)

        fun tab(i: Int, name: String) {
            (coupons.view(R.id.my_coupon_tab) as TabLayout).getTabAt(i)!!.select()
            // Each tab must settle on exactly one row with the given name.
            waitUntil { rows.itemCount == 1 && (rows.data[0] as DataNewCouponsInfo).name == name }
        }
        tab(1, "满50减10")
        tab(2, "过期券")
        tab(0, "新人立减券")
        click(coupons, R.id.my_coupon_recycle, 0) // the last offer
        waitUntil { rows.itemCount == 0 && coupons.view(R.id.data_empty_layout).visibility == View.VISIBLE }
    }

    @Test
    fun aCouponTappedTwiceIsClaimedOnce() {
        val coupons = drawer<NewCouponsActivity>(R.id.main_left_coupon)
        val list = coupons.view(R.id.my_coupon_recycle)
        val rows = adapter(coupons, R.id.my_coupon_recycle)
        waitUntil { rows.itemCount == 2 }
        // Both calls run before the looper is idled, so the second claim is sent before the first
        // answer comes back. The server answers it as already claimed and keeps a single CM1
        // coupon.
        repeat(2) { rows.getOnItemClickListener()!!.onItemClick(rows, list, 0) } // before the first answer comes
        waitUntil { ShadowToast.showedToast("领取成功") && ShadowToast.showedToast("您已领取过该优惠券") }
        assertEquals(1, server.home.couponsOf(user).count { it.modeCode == "CM1" })
    }

    /** Home's drawer → wallet → the card row (no card yet) → the cards for sale, then the first one's pay sheet. */
    private fun payForFirstCard(): MainCardActivity {
        val wallet = wallet()
        // "0" means no card yet, which sends the card row to the cards for sale.
        waitUntil { text(wallet, R.id.chang_num) == "0" }
        wallet.tap(R.id.chang_con_rl2)
        val cards = wallet.next<MainCardActivity>()
        waitUntil { adapter(cards, R.id.my_card_recycle).itemCount == 2 }
        click(cards, R.id.my_card_recycle, 0)
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val detail = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The first card for sale is expected to offer 4 uses.
        assertEquals("4次", detail.findViewById<TextView>(R.id.card_detail_time).text.toString())
        detail.findViewById<View>(R.id.card_detail_pay).performClick()
        waitUntil { cards.window.decorView.findViewById<View>(R.id.order_pay_btn) != null }
        cards.tap(R.id.order_pay_btn)
        // The pay button with no channel chosen only shows a toast and stays on the sheet.
        assertEquals("请选择支付方式", lastToast())
        return cards
    }

    @Test
    fun aRideCardIsBoughtThenShownWithItsUseAndPurchase() {
        paidByTheTest()
        val cards = payForFirstCard()
        cards.tap(R.id.rb_alipay)
        cards.tap(R.id.order_pay_btn)
        val mine = cards.next<BuyCardActivity>()
        waitUntil { text(mine, R.id.buy_card_title) == "月度优免卡" }
        // Zero of the card's 4 uses have been spent so far.
        assertEquals("0/4次", text(mine, R.id.buy_card_price))
        // Once the card exists, one order is filed as a use under the card's detailsCode, so the
        // detail screen lists exactly one use.
        server.wallet.cardUses[server.home.cards[c]!!.detailsCode] = mutableListOf(Order("OD7", user, "hangzhou_driving", "西湖文化广场", null, "杭州东站", null,
            user.name, phone, server.now()))

        Thread.sleep(510) // the app's own start of this screen counts for its fast-click guard too
        mine.tap(R.id.buy_card_rl)
        val detail = mine.next<CardDetailActivity>()
        waitUntil { text(detail, R.id.card_detail_cishu) == "4次" && adapter(detail, R.id.card_detail_recycle).itemCount == 1 }
        // The card's code is the order number of the single purchase the server recorded.
        assertEquals(server.wallet.purchases.single().orderNo, text(detail, R.id.card_detail_code))
        assertEquals("￥30.00", text(detail, R.id.card_detail_pay_num))

        mine.tap(R.id.card_jilu)
        waitUntil { adapter(mine.next<CardListActivity>(), R.id.card_list_recycle).itemCount == 1 }
    }

    @Test
    fun aCardPaidWithAnUnpaidChannelIsNotBought() {
        val cards = payForFirstCard()
        // paidBy is null in this test, so this channel's payment is not completed: the app shows
        // "支付取消", no card is stored and the trade stays unpaid.
        cards.tap(R.id.rb_chat)
        cards.tap(R.id.order_pay_btn)
        waitUntil { lastToast() == "支付取消" }
        assertEquals(null, server.home.cards[c])
        assertFalse(cards.isFinishing)
        assertEquals("wexinpay_mode", server.wallet.trades.single { !it.paid }.channel)
    }

    @Test
    fun vipShowsEachLevelAgainstTheGrowthThenTheRules() {
        // 1500 lies between the silver mark of 1000 and the gold mark of 3000 that the rules text
        // states, and the pager opens on item 1.
        server.wallet.growth[c] = 1500
        val vip = open(VIPActivity::class.java)
        val pager = vip.view(R.id.mViewPager) as ViewPager
        waitUntil { pager.adapter?.count == 3 }
        // Measuring the ViewPager makes it create its pages, so each level's fragment has a view.
        laidOut(pager)
        assertEquals(1, pager.currentItem)
        // The gold page is picked by its requirement text, not by its position.
        val gold = vip.supportFragmentManager.fragments.map { it.requireView() }.single { (it.findViewById<TextView>(R.id.requirement)).text == "/3000" }
        assertEquals("1500", gold.findViewById<TextView>(R.id.growth).text.toString())
        val bar = find(gold, SeekBar::class.java).single()
        // The bar shows growth against the next level's requirement.
        assertEquals(1500 to 3000, bar.progress to bar.max)

        vip.tap(R.id.vip_rule)
        val rules = vip.next<VIPRuleActivity>()
        waitUntil { text(rules, R.id.vip_rule_text).contains("黄金会员：成长值达到3000") }
        assertTrue(text(rules, R.id.vip_rule_text).contains("白银会员：成长值达到1000"))
    }
}
