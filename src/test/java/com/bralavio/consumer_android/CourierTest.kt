/*
 * Drives the app's three courier-partner flows end to end under Robolectric, against an in-process
 * AppServer whose courier, dispatch and account state each test seeds and then reads back. Most
 * tests begin with choice(), which opens RunningErrandActivity with all three partners switched
 * on, fills both ends from the address book and ticks the agreement. courier() then taps a partner
 * button and rebuilds the started screen from its intent. Quotes, payments, status changes and
 * cancellations are checked on both sides: the text the screens show and the Parcel records the
 * server keeps. loggedIn() stores the token and city in MMKV, which the screens read.
 */
package com.bralavio.consumer_android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.dada.DaDaErrandActivity
import com.bralavio.consumer_android.dada.DaDaOrderCancelActivity
import com.bralavio.consumer_android.dada.DaDaOrderDetailsActivity
import com.bralavio.consumer_android.run_errand.aty.AddresseeActivity
import com.bralavio.consumer_android.run_errand.aty.RunningErrandActivity
import com.bralavio.consumer_android.shansong.ShanSongErrandActivity
import com.bralavio.consumer_android.shansong.ShanSongOrderDetailsActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.uu.UUErrandActivity
import com.bralavio.consumer_android.uu.UUOrderDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.R as DialogR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.ErrandAddress
import server.Parcel
import server.User
import java.time.Duration

/** The courier partners, from the courier buttons of RunningErrandActivity. */
@RunWith(RobolectricTestRunner::class)
class CourierTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server, and stop()
     * shuts it down afterwards.
     */
    private val server = AppServer().start()
    private val phone = "13800006666"
    private lateinit var user: User

    @Before
    fun loggedIn() {
        // The token t-6 is registered on the server and also stored in MMKV under "token", so
        // requests the screens send are answered for this user.
        user = User(phone, "C6")
        server.account.users[phone] = user
        server.account.tokens["t-6"] = user
        MMKVUtils.encode("token", "t-6")
        MMKVUtils.encode("user_phone", phone)
        MMKVUtils.encode("city_tag", "hangzhou")
        // These two saved addresses, LA1 and LA2, are the entries the address book lists in
        // choice(); the later assertions read LA1's place and contact as the pick-up side.
        listOf(Triple("LA1", "西湖文化广场", 30.2776 to 120.1636), Triple("LA2", "杭州东站", 30.2906 to 120.2126)).forEach { (code, place, at) ->
            server.errand.addresses += ErrandAddress(code, user).apply {
                address = place; detail = "1号楼"; lat = at.first; lng = at.second; name = "王小明"; this.phone = "13900003333"
            }
        }
    }

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    /**
     * Reads a TextView's current text; an id that is not a TextView fails with a
     * ClassCastException rather than a false assertion.
     */
    private fun text(activity: Activity, id: Int) = (activity.view(id) as TextView).text.toString()

    private fun click(activity: Activity, listId: Int, position: Int) {
        // Calls the adapter's item-click listener directly, so the item need not be laid out or
        // visible; if no listener is set, !! throws.
        val adapter = (activity.view(listId) as RecyclerView).adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, activity.view(listId), position)
    }

    /**
     * setup() takes the activity through create, start and resume; a null bundle becomes an empty
     * one, so putExtras always gets a value.
     */
    private fun <T : Activity> screen(type: Class<T>, extras: Bundle?): ActivityController<T> =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras ?: Bundle())).setup().kept()

    /** RunningErrandActivity as home opens it, with both places picked from the address book and the agreement ticked. */
    private fun choice(): RunningErrandActivity {
        // lat, lng and an empty location_name give the screen a starting position; each is_*_open
        // flag set to "1" lets all three partner buttons go on.
        val choice = open(RunningErrandActivity::class.java, Bundle().apply {
            putDouble("lat", 30.2741); putDouble("lng", 120.1551); putString("location_name", "")
            listOf("is_uu_open", "is_dada_open", "is_shansong_open").forEach { putString(it, "1") }
        })
        // The start row takes list position 1 and the end row position 0; with LA1 and LA2 saved,
        // this puts 西湖文化广场 at the start, as the DaDa test asserts.
        listOf(R.id.errand_start_linear to 1, R.id.errand_end_linear to 0).forEach { (row, index) ->
            choice.tap(row)
            // Robolectric records the startActivityForResult call without running it, so the
            // request is read back and the address book is built from its extras.
            val request = shadowOf(choice).nextStartedActivityForResult
            val book = open(AddresseeActivity::class.java, request.intent.extras)
            val list = book.view(R.id.address_recycle) as RecyclerView
            // Waits for both server addresses to reach the adapter; clicking earlier would index
            // an empty list.
            waitUntil { (list.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
            // RecyclerView creates its child views only during layout, so without this fixed
            // 1000×2000 measure and layout getChildAt would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.getChildAt(index).findViewById<View>(R.id.content).performClick()
            // The picked address reaches RunningErrandActivity only when the book's result intent
            // is delivered back by hand, under the original request.
            shadowOf(choice).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(book).resultIntent)
        }
        (choice.view(R.id.third_agree_help_agreement) as CheckBox).isChecked = true
        // Drops the address-book launches, so the next started screen that courier() reads is the
        // partner screen.
        shadowOf(choice).clearNextStartedActivities()
        return choice
    }

    /** The courier screen that [button] starts. */
    private fun <T : Activity> courier(button: Int, type: Class<T>, from: RunningErrandActivity = choice()): ActivityController<T> {
        from.tap(button)
        val next = from.nextScreen()
        // The started class is checked before the screen is built, so a button that leads to the
        // wrong partner fails here and not inside another screen's setup.
        assertEquals(type.name, next.component!!.className)
        return screen(type, next.extras)
    }

    /**
     * A dialog counts as shown once a view with the id can be found under the activity's window
     * decor view.
     */
    private fun Activity.dialogShown(id: Int) = waitUntil { window.decorView.findViewById<View>(id) != null }

    /** The text of the message dialog shown over the screen, once there is one. */
    private fun Activity.message(): String {
        dialogShown(DialogR.id.txt_dialog_tip)
        return (view(DialogR.id.txt_dialog_tip) as TextView).text.toString()
    }

    /** Types [tip] into the tip dialog that [row] opens and confirms it. */
    private fun Activity.tip(row: Int, tip: String) {
        tap(row)
        dialogShown(R.id.uu_add_tip_money)
        type(R.id.uu_add_tip_money, tip)
        tap(R.id.dialog_okbtn)
    }

    /** Chooses [index] on the option wheel shown last and submits it. */
    private fun pickOption(index: Int) {
        // Flattens the dialog's view tree depth first, root first, so the first NumberPicker and
        // the first TextView reading 确定 are found wherever they sit.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
        val views = all(ShadowDialog.getLatestDialog().window!!.decorView)
        views.filterIsInstance<NumberPicker>().first().value = index
        views.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        // Runs the work the confirm click posted to the main looper, so the chosen option is on
        // screen before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Submits, and pays with [button] of the pay dialog's [group] (the one the screen reads). */
    private fun Activity.payWith(submit: Int, group: Int, button: Int) {
        // Each partner's pay dialog uses its own ids (dialog_rg, order_pay_group_btn,
        // rg_pay_type_group), so the caller names the group and button.
        tap(submit)
        dialogShown(group)
        (view(group) as RadioGroup).check(button)
        tap(R.id.order_pay_btn)
    }

    /** Pays in the mini program, outside the app; back in the app the screen checks the payment and places the order. */
    private fun <T : Activity> ActivityController<T>.paidInMiniProgram(submit: Int, group: Int, button: Int): Intent {
        // The outside-payment route is turned on before submitting. The steps must run in this
        // order because the screen checks the payment only when it resumes, so the parcel has to
        // be marked paid before pause().resume().
        server.courier.thirdPay = "1"
        get().payWith(submit, group, button)
        // the screen has handed the payment to the mini program (whose stand-in pays nothing)
        val handedOver = get().javaClass.getDeclaredField("isThirdPayChannel").apply { isAccessible = true }
        // isThirdPayChannel is private and is read by reflection; the wait ends once the screen
        // has set it, which the resume check relies on.
        waitUntil { handedOver.getBoolean(get()) }
        // The newest parcel is the one this submit created.
        server.courier.paidOutside(server.courier.parcels.last().id)
        pause().resume()
        return get().nextScreen()
    }

    /** Lets the details screen's delayed first load (0.8 s) run. */
    private fun loaded(activity: Activity, status: Int, shows: String) {
        // Advances the looper clock by 800 ms so the delayed first request runs; the status text
        // changes only after the server answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        waitUntil { text(activity, status) == shows }
    }

    /**
     * Picks the newest parcel for that courier key; last throws if that courier has none yet.
     */
    private fun parcel(courier: String) = server.courier.parcels.last { it.courier == courier }

    @Test
    fun aDaDaDeliveryIsQuotedPaidFollowedAndCancelledForAFee() {
        // With 10.0 in the dada account the button is refused with the no-capacity toast; raised
        // to 500.0, the same button opens the screen.
        server.courier.accounts["dada"] = 10.0
        val choice = choice()
        choice.tap(R.id.dada_errand)
        waitUntil { lastToast() == "当前运力暂不可用，请选择其他跑腿方式" }
        server.courier.accounts["dada"] = 500.0
        val screen = courier(R.id.dada_errand, DaDaErrandActivity::class.java, choice)
        val dada = screen.get()
        assertEquals("西湖文化广场 1号楼", text(dada, R.id.dd_errand_start_address))
        dada.dialogShown(R.id.goods_type_recycle)
        // Goods position 2 shows as 鲜花 and is sent as cargo_type "3"; seek progress 8 shows as 8公斤
        // and is sent as cargo_weight "8".
        click(dada, R.id.goods_type_recycle, 2)
        (dada.view(R.id.dd_goods_weight_seek) as SeekBar).progress = 8
        dada.tap(R.id.dialog_okbtn)
        assertEquals("鲜花 8公斤", text(dada, R.id.dd_choose_order_info))
        // The quote arrives asynchronously, so the wait covers both the new cargo_type on the
        // server and the displayed total matching the parcel's fee at two decimals.
        waitUntil { parcel("dada").p("cargo_type") == "3" && text(dada, R.id.dd_errand_all_money) == "%.2f元".format(parcel("dada").fee) }
        val quoted = parcel("dada")
        assertEquals("8", quoted.p("cargo_weight"))
        dada.tip(R.id.dd_order_xf_txt, "10")
        // The 10 tip is added on top of the quoted fee: for example, a fee of 23.50 would show
        // 33.50元.
        waitUntil { text(dada, R.id.dd_errand_all_money) == "%.2f元".format(quoted.fee + 10) }

        // the WeChat app's stand-in leaves it unpaid
        dada.payWith(R.id.dd_errand_sub, R.id.dialog_rg, R.id.pay_wechat_rb)
        waitUntil { lastToast() == "支付取消" }
        // The cancelled payment leaves the parcel's payChannel empty, so nothing was recorded as
        // paid.
        assertEquals("", parcel("dada").payChannel)
        val next = screen.paidInMiniProgram(R.id.dd_errand_sub, R.id.dialog_rg, R.id.pay_wechat_rb)
        val order = parcel("dada")
        assertEquals(DaDaOrderDetailsActivity::class.java.name to order.id, next.component!!.className to next.getStringExtra("origin_id"))
        // The placed order has status "1" and carries the tip of 10 from the tip dialog.
        assertEquals("1" to "10", order.status to order.p("tips"))
        assertTrue(dada.isFinishing)

        val details = screen(DaDaOrderDetailsActivity::class.java, next.extras).get()
        // Status "1" shows as 骑士待接单 once the delayed load has run.
        loaded(details, R.id.dd_order_status, "骑士待接单")
        assertEquals(order.code to "%.2f元".format(order.fee), text(details, R.id.dd_order_code_value) to text(details, R.id.dd_order_goods_money))
        // Changing the server record and then tapping refresh shows status "2" as 骑士待取货, together
        // with the server's rider name.
        order.status = "2"
        details.tap(R.id.dd_refresh_status)
        waitUntil { text(details, R.id.dd_order_status) == "骑士待取货" }
        assertEquals(server.courier.rider.name, text(details, R.id.dd_driver_name))
        details.tap(R.id.dd_order_details_cancel)
        // Confirming the cancel dialog starts DaDaOrderCancelActivity, which then loads four
        // reasons.
        details.tap(DialogR.id.btn_selectPositive)
        val cancels = screen(DaDaOrderCancelActivity::class.java, details.nextScreen().extras)
        val cancel = cancels.get()
        waitUntil { (cancel.view(R.id.dd_order_cancel_recycler_view) as RecyclerView).adapter?.itemCount == 4 }
        cancel.tap(R.id.dd_cancel_order)
        // Submitting without a reason is refused before the remark is checked.
        assertEquals("请选择消单原因", lastToast())
        click(cancel, R.id.dd_order_cancel_recycler_view, 3)
        cancel.type(R.id.order_cancel_remark, "改")
        cancel.tap(R.id.dd_cancel_order)
        // The one-character remark fails the length rule the toast names; 地址填错了 passes it.
        assertEquals("请输入消单原因，长度需大于2个字数", lastToast())
        cancel.type(R.id.order_cancel_remark, "地址填错了")
        cancel.tap(R.id.dd_cancel_order)
        // The server deducts 2 yuan and the message dialog says so. Confirming it finishes both
        // the cancel and the details screen, and leaves the parcel at status "5" with 2.0 deducted
        // and the remark as its reason.
        assertEquals("已扣除违约金2元", cancel.message())
        cancel.tap(DialogR.id.btn_selectPositive)
        assertTrue(cancel.isFinishing && details.isFinishing)
        assertEquals(Triple("5", 2.0, "地址填错了"), Triple(order.status, order.deducted, order.reason))
    }

    @Test
    fun aShanSongDeliveryIsPlacedFollowedAndAbortedForAFee() {
        val screen = courier(R.id.shansu_errand, ShanSongErrandActivity::class.java)
        val ss = screen.get()
        ss.dialogShown(R.id.goods_type_recycle)
        // Goods position 0 is sent as goodType "1".
        click(ss, R.id.goods_type_recycle, 0)
        ss.tap(R.id.dialog_okbtn)
        waitUntil { text(ss, R.id.ss_errand_all_money).isNotEmpty() }
        val quoted = parcel("shansong")
        assertEquals("1" to "%.2f元".format(quoted.fee), quoted.p("goodType") to text(ss, R.id.ss_errand_all_money))
        // The distance is shown in kilometres, and its integer part equals the whole metres
        // divided by 1000: for example, 5400 m shows as 5 before the point.
        assertEquals("${quoted.meters.toInt() / 1000}", text(ss, R.id.ss_distance).substringBefore('.'))

        val next = screen.paidInMiniProgram(R.id.ss_errand_sub, R.id.order_pay_group_btn, R.id.order_pay_wxpay)
        val order = parcel("shansong")
        assertEquals(ShanSongOrderDetailsActivity::class.java.name, next.component!!.className)
        // The details screen takes two extras: orderNumber holds the parcel id and orderNo holds
        // its code.
        assertEquals(order.id to order.code, next.getStringExtra("orderNumber") to next.getStringExtra("orderNo"))
        val details = screen(ShanSongOrderDetailsActivity::class.java, next.extras).get()
        loaded(details, R.id.ss_order_status, "订单派单中")
        // The pick-up contact and phone come from LA1 as saved in loggedIn().
        assertEquals("王小明 13900003333", text(details, R.id.ss_errand_details_start_user_info))

        // Status "30" shows as 闪送员待取货 and makes the rider block visible.
        order.status = "30"
        details.tap(R.id.ss_refresh_status)
        waitUntil { text(details, R.id.ss_order_status) == "闪送员待取货" }
        assertEquals(View.VISIBLE, details.view(R.id.ss_driver_rela).visibility)
        details.tap(R.id.ss_order_details_cancel)
        // Once a rider has accepted, cancelling warns of a 5 yuan charge. Confirming moves the
        // parcel to status "60" with 5.0 deducted and hides the cancel button.
        assertEquals("闪送员已接单，取消将扣除5元，确定取消吗？", details.message())
        details.tap(DialogR.id.btn_selectPositive)
        waitUntil { text(details, R.id.ss_order_status) == "订单已取消" }
        assertEquals(View.GONE, details.view(R.id.ss_order_details_cancel).visibility)
        assertEquals("60" to 5.0, order.status to order.deducted)
    }

    @Test
    fun aUUDeliveryIsPaidFromTheWalletFollowedAndCancelledForAFee() {
        // The wallet starts at 100 so that the wallet button can pay the whole fee.
        server.dispatch.balances[user.consumerCode] = 100.0
        val uu = courier(R.id.uu_errand, UUErrandActivity::class.java).get()
        waitUntil { text(uu, R.id.uu_errand_all_money).isNotEmpty() }
        // This is the fee before any goods are chosen, the base for the +5 check below.
        val plain = parcel("uu").fee
        uu.tap(R.id.uu_choose_order_info)
        uu.dialogShown(R.id.goods_money_recycle)
        // The weight list loads after the dialog opens, hence the wait for its three entries
        // before clicking.
        waitUntil { (uu.view(R.id.goods_money_recycle) as RecyclerView).adapter!!.itemCount == 3 }
        // Goods position 5 is 文件 and weight position 1 is 5-10公斤, sent as goods_weight_code "2";
        // this weight raises the quote by exactly 5, e.g. 20.00 becomes 25.00元.
        click(uu, R.id.goods_type_recycle, 5)
        click(uu, R.id.goods_money_recycle, 1)
        uu.tap(R.id.dialog_okbtn)
        assertEquals("文件 5-10公斤", text(uu, R.id.uu_choose_order_info))
        waitUntil { text(uu, R.id.uu_errand_all_money) == "%.2f元".format(plain + 5) }
        assertEquals("文件" to "2", parcel("uu").p("goods_type") to parcel("uu").p("goods_weight_code"))

        uu.tap(R.id.uu_errand_sub)
        // Insulation must be chosen before submitting, and this check comes before the pay dialog.
        assertEquals("请选择物品是否需要保温", lastToast())
        uu.tap(R.id.uu_order_insulation_txt)
        // Option 1 on the insulation wheel shows 不需要 and is sent as special_type "0"; option 0 on
        // the call wheel shows 需要 and sends callme_withtake "1".
        pickOption(1)
        uu.tap(R.id.uu_need_call_txt)
        pickOption(0)
        assertEquals("不需要" to "需要", text(uu, R.id.uu_order_insulation) to text(uu, R.id.uu_need_call))
        uu.payWith(R.id.uu_errand_sub, R.id.rg_pay_type_group, R.id.pay_wallet_rb)
        val next = uu.nextScreen()
        val order = parcel("uu")
        assertEquals(UUOrderDetailsActivity::class.java.name to order.code, next.component!!.className to next.getStringExtra("uu_order_code"))
        assertEquals(Triple("wallet_mode", "0", "1"), Triple(order.payChannel, order.p("special_type"), order.p("callme_withtake")))
        // Paying from the wallet takes the full fee: the balance becomes 100.0 − fee, within
        // 0.001.
        assertEquals(100.0 - order.fee, server.dispatch.balances[user.consumerCode]!!, 0.001)

        val details = screen(UUOrderDetailsActivity::class.java, next.extras).get()
        waitUntil { text(details, R.id.uu_order_status) == "下单成功，等待骑手接单" }
        // Status "3" shows as accepted, with an arrival estimate of 10 minutes.
        order.status = "3"
        details.tap(R.id.uu_refresh_status)
        waitUntil { text(details, R.id.uu_order_status) == "骑手已接单，预计到达时间10分钟" }
        details.tap(R.id.uu_order_details_cancel)
        // The warning names a 3 yuan penalty; the remark must be 2 to 40 characters, so 不 is
        // refused and 不需要了 is accepted.
        assertEquals("司机已接单，现在取消需要支付3违约金，是否取消？", details.message())
        details.tap(DialogR.id.btn_selectPositive)
        details.dialogShown(R.id.remark)
        details.type(R.id.remark, "不")
        details.tap(R.id.dialog_okbtn)
        assertEquals("请输入正确的消单原因（2-40个字数）", lastToast())
        details.type(R.id.remark, "不需要了")
        details.tap(R.id.dialog_okbtn)
        waitUntil { lastToast() == "取消成功" }
        // Cancelling sets status "-1" and refunds the fee minus the 3 yuan penalty: the balance
        // goes from 100 − fee back to 97.
        assertEquals(Triple("-1", "不需要了", 3.0), Triple(order.status, order.reason, order.deducted))
        assertEquals(100.0 - 3.0, server.dispatch.balances[user.consumerCode]!!, 0.001)
    }

    @Test
    fun theTipMustLieBetweenZeroAndAHundred() {
        val dada = courier(R.id.dada_errand, DaDaErrandActivity::class.java).get()
        dada.dialogShown(R.id.goods_type_recycle)
        // Dismissing the goods dialog still lets a quote go out, so a dada/queryDeliverFee call
        // exists whose tips parameter the later waits compare against.
        dada.tap(R.id.dialog_cancel)
        waitUntil { server.lastCall("dada/queryDeliverFee") != null }
        // 101 is refused with a toast naming 1 to 100. Yet 0 is accepted, sent as tips=0 and shown
        // as 0, and 100 is accepted as well.
        dada.tip(R.id.dd_order_xf_txt, "101")
        assertEquals("小费金额介于1到100之间", lastToast())
        // The tip dialog stays open after the refusal, so the field is retyped in place.
        dada.type(R.id.uu_add_tip_money, "0")
        dada.tap(R.id.dialog_okbtn)
        waitUntil { server.lastCall("dada/queryDeliverFee")!!.params["tips"] == "0" }
        assertEquals("0", text(dada, R.id.dd_order_tip))
        dada.tip(R.id.dd_order_xf_txt, "100")
        waitUntil { server.lastCall("dada/queryDeliverFee")!!.params["tips"] == "100" }
    }

    @Test
    fun aGoodsTypeIsNeededBeforeAQuoteOrAnOrder() {
        val choice = choice()
        val dada = courier(R.id.dada_errand, DaDaErrandActivity::class.java, choice).get()
        dada.dialogShown(R.id.goods_type_recycle)
        dada.tap(R.id.dialog_okbtn)
        assertEquals("请选择物品类型", lastToast())
        // After dismissing without a type, the submit is refused too and the pay dialog never
        // appears.
        dada.tap(R.id.dialog_cancel)
        dada.tap(R.id.dd_errand_sub)
        assertEquals("请选择物品类型", lastToast())
        assertEquals(null, dada.window.decorView.findViewById<View>(R.id.dialog_rg))

        // Clearing the call log makes the later null check cover only the ShanSong screen's
        // requests.
        server.calls.clear()
        val ss = courier(R.id.shansu_errand, ShanSongErrandActivity::class.java, choice).get()
        ss.dialogShown(R.id.goods_type_recycle)
        ss.tap(R.id.dialog_cancel)
        // Adding a tip asks for a quote, which the screen refuses with the goods-type toast, so no
        // shansong/orderCalculate call reaches the server.
        ss.tip(R.id.ss_order_xf_txt, "5")
        assertEquals("请选择物品类型", lastToast())
        assertEquals(null, server.lastCall("shansong/orderCalculate"))

        val uu = courier(R.id.uu_errand, UUErrandActivity::class.java, choice).get()
        uu.tap(R.id.uu_choose_order_info)
        uu.dialogShown(R.id.goods_money_recycle)
        // A goods type with no weight is refused with the weight toast.
        click(uu, R.id.goods_type_recycle, 0)
        uu.tap(R.id.dialog_okbtn)
        assertEquals("请选择物品重量", lastToast())
    }

    /** Nothing in the app opens UU's tip dialog (and the tip is not sent): reached here the way the screen would call it. */
    @Test
    fun theUUTipCheckAcceptsAnyNumberAndFailsOnNone() {
        val uu = courier(R.id.uu_errand, UUErrandActivity::class.java).get()
        // The private showAddMoneyDialog is invoked by reflection on the live activity, as the
        // screen itself would call it.
        val tipDialog = UUErrandActivity::class.java.getDeclaredMethod("showAddMoneyDialog").apply { isAccessible = true }
        tipDialog.invoke(uu)
        uu.dialogShown(R.id.uu_add_tip_money)
        uu.type(R.id.uu_add_tip_money, "0")
        uu.tap(R.id.dialog_okbtn)
        assertEquals("0", text(uu, R.id.uu_add_tip)) // though the toast it would show asks for at least 1 yuan
        tipDialog.invoke(uu)
        uu.dialogShown(R.id.uu_add_tip_money)
        // The tap runs on the test thread, so the exception from parsing an empty field reaches
        // assertThrows directly.
        assertThrows(NumberFormatException::class.java) { uu.tap(R.id.dialog_okbtn) } // "".toInt()
    }

    @Test
    fun returnedGoodsAreConfirmed() {
        // Two parcels are seeded directly: the dada one at status "9", and the ShanSong one at
        // status "40" with sub "3"; the dada coordinates match LA1 and LA2.
        val dada = Parcel("dada", "DD1", "DDN1", user, server.now(), mutableMapOf("supplier_lat" to "30.2776", "supplier_lng" to "120.1636",
            "receiver_lat" to "30.2906", "receiver_lng" to "120.2126"), 5000.0, 20.0).apply { code = "DA1"; status = "9"; payChannel = "wexinpay_mode" }
        val ss = Parcel("shansong", "SS1", "SSN1", user, server.now(), mutableMapOf(), 5000.0, 25.0)
            .apply { code = "TH1"; status = "40"; sub = "3"; payChannel = "wexinpay_mode" }
        server.courier.parcels += listOf(dada, ss)
        // the courier order lists are a dead tab: the details open as they would from there
        val dd = screen(DaDaOrderDetailsActivity::class.java, Bundle().apply { putString("origin_id", "DD1") }).get()
        // Status "9" shows as 物品返回中, and the complete button moves the parcel to status "10".
        loaded(dd, R.id.dd_order_status, "物品返回中")
        dd.tap(R.id.dd_order_complete_btn)
        waitUntil { lastToast() == "订单已完成" }
        assertEquals("10", dada.status)
        val sd = screen(ShanSongOrderDetailsActivity::class.java, Bundle().apply { putString("orderNumber", "SS1"); putString("orderNo", "TH1") }).get()
        // ShanSong status "40" with sub "3" shows as 订单物品返还中 with cancel hidden; completing it
        // moves the parcel to "50" and finishes the screen.
        loaded(sd, R.id.ss_order_status, "订单物品返还中")
        assertEquals(View.GONE, sd.view(R.id.ss_order_details_cancel).visibility)
        sd.tap(R.id.ss_order_complete_btn)
        waitUntil { lastToast() == "订单已完成" && sd.isFinishing }
        assertEquals("50", ss.status)
    }
}
