/*
 * Covers the in-house errand flow reached from home's errand icon. Home uses the city's errand
 * settings to choose between ErrandActivity and the courier choice, and the tests then follow
 * addresses, quotes, insurance, payment, tracking and cancellation against the in-process
 * AppServer. A fixed position is set as system properties and home's promotions are cleared before
 * each test. placed() seeds both the server order and the MMKV keys the order screens read, so the
 * tracking, pay and cancel screens can be opened directly. Each screen is rebuilt from the intent
 * the previous one started, and results are delivered back by hand.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.designated_driver.bean.Label
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.run_errand.aty.AddresseeActivity
import com.bralavio.consumer_android.run_errand.aty.ErrandActivity
import com.bralavio.consumer_android.run_errand.aty.ErrandCancelActivity
import com.bralavio.consumer_android.run_errand.aty.ErrandEditAddress
import com.bralavio.consumer_android.run_errand.aty.ErrandOrderActivity
import com.bralavio.consumer_android.run_errand.aty.ErrandOrderDetailsActivity
import com.bralavio.consumer_android.run_errand.aty.ErrandOrderPayActivity
import com.bralavio.consumer_android.run_errand.aty.RunningErrandActivity
import com.bralavio.consumer_android.run_errand.bean.DataItem
import com.bralavio.consumer_android.shansong.ShanSongErrandActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.R as DialogR
import com.tencent.tencentmap.mapsdk.maps.MapView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ErrandAddress
import server.ErrandOrder
import server.ErrandPrice
import server.User

/** Errands from home's errand entry. */
@RunWith(RobolectricTestRunner::class)
class ErrandTest {
    private val server = AppServer().start()
    private val phone = "13800005555"
    private lateinit var user: User

    @Before
    fun loggedIn() {
        // A fixed position under tencent.location.*, the same latitude that home later passes on
        // as the lat extra; stop() clears both properties again.
        System.setProperty("tencent.location.lat", "30.2741")
        System.setProperty("tencent.location.lng", "120.1551")
        // Home's recharge offer, car goods, invite money and activity offers are emptied, as are
        // the user's map coupons, so none of them is in play.
        server.home.rechargeOffer = null
        server.home.carGoods = null
        server.home.inviteMoney = ""
        server.home.activityOffers.clear()
        user = User(phone, "C5")
        server.account.users[phone] = user
        server.account.tokens["t-5"] = user
        MMKVUtils.encode("token", "t-5")
        MMKVUtils.encode("user_phone", phone)
        MMKVUtils.encode("city_tag", "hangzhou")
        MMKVUtils.encode("city_name", "杭州市")
        server.home.mapCouponsOf(user).clear()
    }

    @After
    fun stop() {
        System.clearProperty("tencent.location.lat")
        System.clearProperty("tencent.location.lng")
        closeScreens()
        server.stop()
    }

    /** A toast shown during the test (home's own toasts may come after it). */
    private fun toasted(text: String) = ShadowToast.showedToast(text)

    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()

    /**
     * Forces a 1000×2000 layout so that a RecyclerView has created the child views getChildAt
     * returns; the same view is returned for chaining.
     */
    private fun <T : View> laidOut(view: T): T {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 2000)
        return view
    }

    private fun click(activity: Activity, listId: Int, position: Int) {
        val list = activity.view(listId) as RecyclerView
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Calls the item-click listener directly, with the list itself passed as the clicked view.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, position)
    }

    /** Home's errand icon: the screen that the city's errand settings lead to. */
    private fun fromHome(before: NewMainActivity.() -> Unit = {}): Intent {
        // Clearing the call log makes the wait below see this home's own request, not one left
        // from an earlier home.
        server.calls.clear()
        val main = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept().get()
        // The tap waits until home's order/checkConsumerCancelAmount call has reached the server.
        waitUntil { server.lastCall("order/checkConsumerCancelAmount") != null }
        main.before()
        // Dropping what home started while loading leaves only the screen the icon opens for
        // started() to read.
        shadowOf(main).clearNextStartedActivities()
        main.tap(R.id.run_errand_img)
        return main.started()
    }

    /** The screen the app started; its start counts for the app's fast-click guard, as a tap does. */
    private fun Activity.started(): Intent = nextScreen().also { Thread.sleep(510) }

    /** Taps [id] and returns the screen that this (or the server's answer to it) starts. */
    private fun Activity.tapToOpen(id: Int): Intent {
        // Clears earlier launches so the returned intent is the one this tap causes; started()
        // then waits out the fast-click guard before the caller taps again.
        shadowOf(this).clearNextStartedActivities()
        tap(id)
        return started()
    }

    /**
     * With null extras the intent carries none.
     */
    private fun <T : Activity> screen(type: Class<T>, extras: Bundle? = null): ActivityController<T> =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).apply { extras?.let { putExtras(it) } }).setup().kept()

    /** Leaving [child] for [parent], as the back stack does (dialogs then show over the parent). */
    private fun back(child: ActivityController<*>, parent: ActivityController<*>) {
        // The child is destroyed before the parent resumes, as the back stack does, so dialogs the
        // parent shows on resume attach to it and not to the child.
        child.pause().stop().destroy()
        parent.pause().resume()
    }

    private fun errands(): ActivityController<ErrandActivity> {
        val next = fromHome()
        assertEquals(ErrandActivity::class.java.name, next.component!!.className)
        val errand = screen(ErrandActivity::class.java, next.extras)
        // The wait ends when the screen has stored the city's leg_code_mode in MMKV, so the city
        // settings have loaded before the test goes on.
        waitUntil { MMKVUtils.decodeString("leg_code_mode") == "hangzhou_legwork" }
        return errand
    }

    /**
     * Builds and registers a saved address in one step; every such address shares the detail 1号楼
     * and the contact phone 13900003333.
     */
    private fun saved(code: String, place: String, lat: Double, lng: Double, name: String) = ErrandAddress(code, user).apply {
        address = place
        detail = "1号楼"
        this.lat = lat
        this.lng = lng
        this.name = name
        this.phone = "13900003333"
        server.errand.addresses += this
    }

    /** Opens the address book from [row] and picks the saved address at [index]. */
    private fun ActivityController<out Activity>.pick(row: Int, index: Int) {
        get().tap(row)
        // The book is built from the request's extras, and the launch log is cleared so later
        // nextScreen reads start fresh.
        val request = shadowOf(get()).nextStartedActivityForResult
        shadowOf(get()).clearNextStartedActivities()
        val book = screen(AddresseeActivity::class.java, request.intent.extras)
        val list = book.get().view(R.id.address_recycle) as RecyclerView
        // Waits for both the address-list request and enough rows, since position index must exist
        // in the adapter.
        waitUntil { server.lastCall("legwork/addressLegWorkModeLists") != null && list.adapter!!.itemCount > index }
        laidOut(list).getChildAt(index).findViewById<View>(R.id.content).performClick()
        // The picked result is delivered under the original request before back() resumes the
        // caller.
        shadowOf(get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(book.get()).resultIntent)
        back(book, this)
    }

    /** An order as placing it leaves it: on the server and on the phone. */
    private fun placed(status: String): ErrandOrder {
        // Order LW1 with bill JZ20240101 runs from LA1's coordinates to LA2's, under the
        // hangzhou_legwork mode.
        val order = ErrandOrder("LW1", "JZ20240101", user, "hangzhou_legwork", server.now(), 30.2776 to 120.1636, 30.2906 to 120.2126,
            ErrandPrice(5.0, 10.0, 4.0, 0.0, 0.0, 0.0, 0.0, 0.0))
        listOf("start_name" to "西湖文化广场", "end_name" to "杭州东站", "category" to "文件", "weight" to "1", "send_consumer_name" to "王小明",
            "send_consumer_phone" to phone, "receive_consumer_name" to "李四", "receive_consumer_phone" to "13900004444").forEach { order.fields += it }
        order.status = status
        // Status "5" is left with no payChannel, the unpaid case the pay tests use; any other
        // status is recorded as paid from the wallet.
        if (status != "5") order.payChannel = "wallet_mode"
        order.trace += order.stamp to "订单已创建"
        server.errand.orders += order
        // The same code, bill number, 14.00 amount and coordinates are written to MMKV, where the
        // order screens read them when opened directly.
        listOf("legwork_order_code" to "LW1", "billno" to "JZ20240101", "finish_amount" to "14.00", "errandStartLat" to "30.2776",
            "errandStartLng" to "120.1636", "errandEndLat" to "30.2906", "errandEndLng" to "120.2126").forEach { MMKVUtils.encode(it.first, it.second) }
        return order
    }

    private fun tracking(): ErrandOrderActivity {
        // order_type 101 is also what the pay screen passes on after a wallet payment; the wait
        // ends once the estimated-time text is filled.
        val tracking = open(ErrandOrderActivity::class.java, Bundle().apply { putString("order_type", "101") })
        waitUntil { text(tracking, R.id.about_time).isNotEmpty() }
        return tracking
    }

    @Test
    fun homeOpensInHouseErrandsOrTheCourierChoice() {
        val errand = errands().get()
        // Home passes its position on as the lat extra.
        assertEquals(30.2741, errand.intent.getDoubleExtra("lat", 0.0), 1e-6)
        waitUntil { errand.infoWindowText!!.text.isNotEmpty() }
        // The info window reports 2 drivers nearby.
        assertEquals("附近有2名司机", errand.infoWindowText!!.text.toString())

        // With jiuzhou and uu switched off for hangzhou, the icon leads to RunningErrandActivity
        // instead, with is_uu_open "0" while is_dada_open stays "1".
        server.errand.conf["hangzhou"]!!.jiuzhou = "0"
        server.errand.conf["hangzhou"]!!.uu = "0"
        // the courier choice starts from home's pick-up place: unpicked, the place nearest to the location
        val courier = fromHome { waitUntil { text(this, R.id.main_start_tv).isNotEmpty() } }
        assertEquals(RunningErrandActivity::class.java.name, courier.component!!.className)
        assertEquals("0", courier.getStringExtra("is_uu_open"))
        assertEquals("1", courier.getStringExtra("is_dada_open"))
        val choices = screen(RunningErrandActivity::class.java, courier.extras)
        val choice = choices.get()
        assertEquals("西湖文化广场", text(choice, R.id.errand_start_address_tv))
        // The UU button is refused as not open in this city; dada is refused because no contact
        // has been filled in yet.
        choice.tap(R.id.uu_errand)
        assertTrue(toasted("当前城市暂未开通UU跑腿服务"))
        choice.tap(R.id.dada_errand)
        assertTrue(toasted("请填写正确的联系人"))
        // The addresses are saved only now, after the screen has already shown the missing-contact
        // refusal.
        saved("LA1", "西湖文化广场", 30.2776, 120.1636, "王小明")
        saved("LA2", "杭州东站", 30.2906, 120.2126, "李四")
        choices.pick(R.id.errand_start_linear, 1)
        choices.pick(R.id.errand_end_linear, 0)
        (choice.view(R.id.third_agree_help_agreement) as CheckBox).isChecked = true
        // A dada account of 5.0 makes the button report no capacity, while the ShanSong button
        // still opens its screen with the start contact 王小明 and the end place 杭州东站.
        server.courier.accounts["dada"] = 5.0
        choice.tap(R.id.dada_errand)
        waitUntil { toasted("当前运力暂不可用，请选择其他跑腿方式") }
        val shansong = choice.tapToOpen(R.id.shansu_errand)
        assertEquals(ShanSongErrandActivity::class.java.name, shansong.component!!.className)
        assertEquals("王小明" to "杭州东站", shansong.getStringExtra("startUserName") to shansong.getStringExtra("endUserAddress"))

        // With the city's errand service closed, the icon shows the not-open toast instead of
        // starting a screen.
        server.errand.conf["hangzhou"]!!.open = "0"
        server.calls.clear()
        // A fresh home is built directly, since fromHome would expect a started screen.
        val main = Robolectric.buildActivity(NewMainActivity::class.java).setup().kept().get()
        waitUntil { server.lastCall("order/checkConsumerCancelAmount") != null }
        main.tap(R.id.run_errand_img)
        waitUntil { toasted("当前城市暂未开通跑腿服务") }
    }

    @Test
    fun theAddressBookAddsEditsAndDeletesAddresses() {
        val errands = errands()
        val errand = errands.get()
        errand.tap(R.id.errand_end_address)
        val request = shadowOf(errand).nextStartedActivityForResult
        assertEquals(1997, request.requestCode)
        val books = screen(AddresseeActivity::class.java, request.intent.extras)
        val book = books.get()
        assertEquals("收件地址", text(book, R.id.aty_title))
        // Tapping the address field opens SearchAddressActivity for a result; the search for 东站
        // yields one place, which is fed back to the book.
        book.tap(R.id.address)
        val place = shadowOf(book).nextStartedActivityForResult
        val searches = screen(SearchAddressActivity::class.java, place.intent.extras)
        val search = searches.get()
        search.type(R.id.search_city_edit, "东站")
        val found = search.view(R.id.search_city_name_recycle) as RecyclerView
        waitUntil { found.adapter!!.itemCount == 1 }
        click(search, R.id.search_city_name_recycle, 0)
        shadowOf(book).receiveResult(place.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        back(searches, books)
        book.type(R.id.user_door, "3号门")
        book.type(R.id.user_name, "李四")
        book.type(R.id.user_phone, "13900004444")
        // Submitting saves the address on the server and finishes the book; the record takes the
        // searched place's name and its latitude, 30.2906.
        book.tap(R.id.login_next_tv)
        waitUntil { book.isFinishing }
        val saved = server.errand.addresses.single()
        assertEquals("杭州东站" to "李四", saved.address to saved.name)
        assertEquals(30.2906, saved.lat, 1e-6)
        shadowOf(errand).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(book).resultIntent)
        back(books, errands)
        // Place and door, and name, 先生 and phone, are each joined by two spaces; 先生 shows for a
        // contact saved without the woman option.
        assertEquals("杭州东站  3号门", text(errand, R.id.errand_end_address))
        assertEquals("李四  先生  13900004444", text(errand, R.id.errand_end_user_info))

        // A second book opened with the same extras lists the saved entry; the wait needs both the
        // item count and the adapter's data.
        val agains = screen(AddresseeActivity::class.java, request.intent.extras)
        val again = agains.get()
        val list = again.view(R.id.address_recycle) as RecyclerView
        waitUntil { list.adapter!!.itemCount == 1 && (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        shadowOf(again).clearNextStartedActivities()
        laidOut(list).getChildAt(0).findViewById<View>(R.id.item_edit).performClick()
        val edit = again.nextScreen()
        assertEquals(ErrandEditAddress::class.java.name, edit.component!!.className)
        val editors = screen(ErrandEditAddress::class.java, edit.extras)
        val editor = editors.get()
        assertEquals("李四", text(editor, R.id.user_name))
        editor.type(R.id.user_name, "李小四")
        // Choosing the woman option saves sex as "0".
        editor.tap(R.id.check_woman)
        editor.tap(R.id.login_next_tv)
        waitUntil { editor.isFinishing }
        assertEquals("李小四" to "0", saved.name to saved.sex)
        back(editors, agains)
        // Back in the book the list reloads, so its row shows the new name.
        waitUntil { ((list.adapter as BaseQuickAdapter<*, *>).data.single() as DataItem).receive_name == "李小四" }

        // Delete asks for confirmation; the positive button removes the server record and toasts
        // 删除成功.
        laidOut(list).getChildAt(0).findViewById<View>(R.id.item_delete).performClick()
        again.tap(DialogR.id.btn_selectPositive)
        waitUntil { toasted("删除成功") }
        assertEquals(0, server.errand.addresses.size)
    }

    @Test
    fun anOrderIsPlacedWithItsGoodsInsuranceAndEstimate() {
        server.dispatch.balances[user.consumerCode] = 0.0
        saved("LA1", "西湖文化广场", 30.2776, 120.1636, "王小明")
        saved("LA2", "杭州东站", 30.2906, 120.2126, "李四")
        val errands = errands()
        val errand = errands.get()
        // Start position 1 is LA1, so the start contact reads 王小明.
        errands.pick(R.id.errand_start_address, 1)
        errands.pick(R.id.errand_end_address, 0)
        assertEquals("王小明  先生  13900003333", text(errand, R.id.errand_start_user_info))
        // Once both ends are set a quote arrives; its text is kept to detect the change after the
        // goods are chosen.
        waitUntil { text(errand, R.id.errand_all_money).isNotEmpty() }
        val plain = text(errand, R.id.errand_all_money)

        errand.tap(R.id.goods_info)
        waitUntil { errand.window.decorView.findViewById<View>(R.id.goods_type_recycle) != null }
        // Goods position 4 is 数码 and value position 1 is 100-500元; seek progress 3 shows as 7公斤
        // and is sent as weight=7.
        click(errand, R.id.goods_type_recycle, 4)
        click(errand, R.id.goods_money_recycle, 1)
        (errand.view(R.id.goods_weight_seek) as android.widget.SeekBar).progress = 3
        errand.tap(R.id.dialog_okbtn)
        assertEquals("数码 100-500元 7公斤", text(errand, R.id.goods_info_value))
        waitUntil { server.lastCall("order/legworkEstimatedPrice")!!.params["weight"] == "7" && text(errand, R.id.errand_all_money) != plain }

        errand.tap(R.id.goods_insurance)
        // A declared value of 500 gives a 5.00 fee and a payout of at most 500; confirming is
        // refused until the insurance agreement is ticked.
        errand.type(R.id.goods_real_money, "500")
        waitUntil { text(errand, R.id.remark_txt_two) == "收取保价费“5.00”元，最多可赔付“500”元" }
        errand.tap(R.id.dialog_okbtn)
        assertTrue(toasted("请同意《保价服务协议》"))
        (errand.view(R.id.remark_txt_two).parent as View).findViewById<CheckBox>(R.id.agree_help_agreement).isChecked = true
        errand.tap(R.id.dialog_okbtn)
        assertEquals("¥ 5.00", text(errand, R.id.goods_insurance_value))
        waitUntil { server.lastCall("order/legworkEstimatedPrice")!!.params["product_price"] == "500" }

        errand.tap(R.id.errand_sub)
        assertTrue(toasted("请同意《帮送服务协议》"))
        (errand.view(R.id.agree_help_agreement) as CheckBox).isChecked = true
        val pay = errand.tapToOpen(R.id.errand_sub)
        assertEquals(ErrandOrderPayActivity::class.java.name, pay.component!!.className)
        // The placed order holds the chosen category and weight, an insured amount of 5.0 and a
        // total equal to the displayed amount, and its code is also stored in MMKV.
        val order = server.errand.orders.single()
        assertEquals("数码" to "7", order.fields["category"] to order.fields["weight"])
        assertEquals(5.0, order.price.insured, 1e-6)
        assertEquals(text(errand, R.id.errand_all_money), "%.2f元".format(order.price.total))
        assertEquals(order.code, MMKVUtils.decodeString("legwork_order_code"))
    }

    @Test
    fun anOpenOrderIsPaidFromTheWalletAfterAnAppLeavesItUnpaid() {
        // The wallet's 50 covers the 14.00 order, which placed("5") leaves unpaid.
        server.dispatch.balances[user.consumerCode] = 50.0
        val order = placed("5")
        val errand = errands().get()
        // An unpaid order shows the ordering bar, whose go button passes order_type "5" on.
        waitUntil { errand.view(R.id.ordering_layout).visibility == View.VISIBLE }
        errand.tap(R.id.ordering_layout)
        val trip = errand.tapToOpen(R.id.errand_order_go)
        assertEquals("5", trip.getStringExtra("order_type"))
        // For this order type the order screen starts the details screen straight away, and the
        // details screen offers pay now.
        val details = open(ErrandOrderActivity::class.java, trip.extras).nextScreen()
        val waiting = open(ErrandOrderDetailsActivity::class.java, details.extras)
        assertEquals("订单等待支付", text(waiting, R.id.agreement_title))
        val pay = open(ErrandOrderPayActivity::class.java, waiting.tapToOpen(R.id.now_pay_btn).extras)
        assertEquals("14.00元", text(pay, R.id.all_money_num))
        pay.tap(R.id.ok_payBtn)
        assertTrue(toasted("请选择一种支付方式"))

        (pay.view(R.id.pay_group) as RadioGroup).check(R.id.zfb_pay)
        // The zfb_pay route ends with 支付取消 and leaves the order at status "5".
        pay.tap(R.id.ok_payBtn)
        waitUntil { toasted("支付取消") }
        assertEquals("5", order.status)

        (pay.view(R.id.pay_group) as RadioGroup).check(R.id.ye_pay)
        // Wallet payment sets status "1" and takes 14.00, so 50 becomes 36, then opens the
        // tracking screen with order_type 101.
        val next = pay.tapToOpen(R.id.ok_payBtn)
        assertEquals(ErrandOrderActivity::class.java.name, next.component!!.className)
        assertEquals("101", next.getStringExtra("order_type"))
        assertEquals("1", order.status)
        assertEquals(36.0, server.dispatch.balances[user.consumerCode]!!, 1e-6)
    }

    @Test
    fun theRiderIsFollowedFromPickUpToDelivery() {
        val order = placed("1")
        val tracking = tracking()
        // take, pickUp, move and deliver change the server order; after take, pickUp and deliver
        // the screen's text follows with no tap.
        server.errand.take(order)
        waitUntil { text(tracking, R.id.tv3) == "骑手正在取件，预计" }
        assertEquals(View.VISIBLE, tracking.view(R.id.call_driverBtn).visibility)

        server.errand.pickUp(order)
        // Once the parcel is picked up, the cancel button is hidden.
        waitUntil { tracking.view(R.id.order_cancelBtn).visibility == View.GONE }
        assertEquals("骑手正在送件，预计", text(tracking, R.id.tv3))
        // The moved rider position is requested when update is tapped, through
        // relink/getlookDriverPosition.
        server.errand.move(order, 30.2850, 120.1900)
        tracking.tap(R.id.update_driverBtn)
        waitUntil { server.lastCall("relink/getlookDriverPosition") != null }

        val map = (tracking.view(R.id.errand_order_map) as MapView).map
        // Clicking the map info window opens the step list, which shows three steps by this point.
        map.infoWindowAdapter.getInfoWindow(null).findViewById<View>(R.id.infowindow_linear).performClick()
        waitUntil { tracking.window.decorView.findViewById<View>(R.id.step_view0) != null }
        assertEquals(3, (tracking.view(R.id.step_view0) as ViewGroup).childCount)

        server.errand.deliver(order)
        waitUntil { text(tracking, R.id.tv3) == "订单已完成" }
        val details = open(ErrandOrderDetailsActivity::class.java, tracking.tapToOpen(R.id.order_details).extras)
        assertEquals("订单已完成", text(details, R.id.agreement_title))
        waitUntil { text(details, R.id.order_code_value) == "JZ20240101" }
        assertEquals("14.00元", text(details, R.id.order_goods_money))
        assertEquals("余额支付", text(details, R.id.order_pay_type))
    }

    @Test
    fun anOrderWithoutARiderIsCancelledForAReasonAndRefunded() {
        server.dispatch.balances[user.consumerCode] = 0.0
        val order = placed("1")
        val tracking = tracking()
        tracking.tap(R.id.order_cancelBtn)
        // In the cancel dialog it is the negative button that starts ErrandCancelActivity.
        val next = tracking.tapToOpen(DialogR.id.btn_selectNegative)
        assertEquals(ErrandCancelActivity::class.java.name, next.component!!.className)
        val cancel = open(ErrandCancelActivity::class.java, next.extras)
        val reasons = cancel.view(R.id.errand_cancel_recycle) as RecyclerView
        // More than one reason must be loaded so that position 1 exists.
        waitUntil { (reasons.adapter?.itemCount ?: 0) > 1 }
        click(cancel, R.id.errand_cancel_recycle, 1)
        // The reason text is read from the adapter's Label at position 1 and expected back as the
        // order's cancel_remarks.
        val reason = ((reasons.adapter as BaseQuickAdapter<*, *>).data[1] as Label).label
        val details = cancel.tapToOpen(R.id.cancel_order)
        assertEquals(ErrandOrderDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("0", details.getStringExtra("order_cancel_type"))
        // The order goes to status "7" and the full 14.00 returns to a wallet that held 0; the
        // details screen, opened with order_cancel_type "0", reads 订单已取消.
        assertEquals("7" to reason, order.status to order.fields["cancel_remarks"])
        assertEquals(14.0, server.dispatch.balances[user.consumerCode]!!, 1e-6)
        assertEquals("订单已取消", text(open(ErrandOrderDetailsActivity::class.java, details.extras), R.id.agreement_title))
    }

    @Test
    fun anAddressNeedsANameOfTwoCharactersAndAPhone() {
        val book = open(AddresseeActivity::class.java, Bundle().apply { putString("type", "0") })
        book.type(R.id.address, "西湖文化广场")
        book.type(R.id.user_door, "1号楼")
        book.type(R.id.user_name, "王")
        book.tap(R.id.login_next_tv)
        // A one-character name is refused first. With a name but no phone the phone check fires,
        // the book stays open and no addLegWorkAddressSubmit call is made.
        assertTrue(toasted("姓名需大于一个字"))
        book.type(R.id.user_name, "王小明")
        book.tap(R.id.login_next_tv)
        assertTrue(toasted("联系电话不能为空"))
        assertFalse(book.isFinishing)
        assertEquals(null, server.lastCall("legwork/addLegWorkAddressSubmit"))
    }

    @Test
    fun anEstimateWithoutADestinationIsRefused() {
        val errand = errands().get()
        errand.tap(R.id.goods_info)
        waitUntil { errand.window.decorView.findViewById<View>(R.id.goods_type_recycle) != null }
        // Goods are chosen with no destination set, so the quote is refused with 请选择收件地址 and the
        // total stays empty.
        click(errand, R.id.goods_type_recycle, 0)
        click(errand, R.id.goods_money_recycle, 0)
        errand.tap(R.id.dialog_okbtn)
        waitUntil { toasted("请选择收件地址") }
        assertEquals("", text(errand, R.id.errand_all_money))
    }

    @Test
    fun tooLittleInTheWalletLeavesTheOrderUnpaid() {
        // 10 in the wallet against a 14.00 order: the payment is refused with 余额不足, the order
        // stays at "5", the balance stays 10 and the pay screen stays open.
        server.dispatch.balances[user.consumerCode] = 10.0
        val order = placed("5")
        // Opened without extras: the screen reads the amount and code from the MMKV keys that
        // placed() wrote.
        val pay = open(ErrandOrderPayActivity::class.java)
        (pay.view(R.id.pay_group) as RadioGroup).check(R.id.ye_pay)
        pay.tap(R.id.ok_payBtn)
        waitUntil { toasted("余额不足") }
        assertEquals("5", order.status)
        assertEquals(10.0, server.dispatch.balances[user.consumerCode]!!, 1e-6)
        assertFalse(pay.isFinishing)
    }

    @Test
    fun aCancelNeedsAReason() {
        val order = placed("1")
        tracking()
        // The cancel screen is opened directly with the order code; submitting with no reason
        // picked only toasts, and the status stays "1".
        val cancel = open(ErrandCancelActivity::class.java, Bundle().apply { putString("legwork_order_code", order.code) })
        waitUntil { ((cancel.view(R.id.errand_cancel_recycle) as RecyclerView).adapter?.itemCount ?: 0) > 0 }
        cancel.tap(R.id.cancel_order)
        assertTrue(toasted("请选择消单原因"))
        assertEquals("1", order.status)
    }
}
