/*
 * Runs a wallet top-up screen with a balance tab, a coin tab and a group tab. The group tab is
 * added only when the server reports a group. The user picks a preset amount or types one, then
 * pays through Alipay, WeChat or a quick-pay option. The field isCoinChose is set by the tab
 * listener and decides four things: which amount list initList builds, which proportion request
 * the text watcher fires, which balance loadWallet stores, and which recharge request a menu
 * choice sends. The amount reaches choseMoney through the input field's watcher, whether it comes
 * from grid taps, typing or server defaults. After a successful payment reported through the SDK
 * callbacks, the activity result or the event bus, loadWallet refreshes the shown balance.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.ActivityAdapter
import com.bralavio.consumer_android.designated_driver.adapter.MainCityListAdapter
import com.bralavio.consumer_android.designated_driver.adapter.RechargeMoneyAdapter
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfo
import com.bralavio.consumer_android.designated_driver.bean.DataRechargeMoney
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.util.TextInfo
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

import kotlinx.android.synthetic.main.activity_recharge_center.*

import org.greenrobot.eventbus.Subscribe

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Screen state is spread over the mutable fields below, which the network callbacks fill in
 * asynchronously while the tab and input listeners change them.
 */
class RechargeCenterActivity : ParentActivity() {
    /**
     * Active tab: 0 is the balance tab, 1 the coin tab and 2 the group tab. loadWallet reads it
     * when the response arrives, not when the request starts, so switching tabs mid-request stores
     * the result under the new tab.
     */
    private var isCoinChose: Int = 0
    /**
     * Last balance per tab, so a tab switch can show a value at once. Each stays null until
     * loadWallet has run while that tab was active.
     */
    private var allAmount: String? = null
    private var allCoin: String? = null
    private var allGroup: String? = null
    /**
     * Replaced by a new instance on every initList call. The group-tab request reuses whichever
     * instance exists when its response arrives.
     */
    private var rechargeMoneyAdapter: RechargeMoneyAdapter? = null
    /**
     * Copied from the is_open flag of the recharge-info response on the balance tab.
     */
    private var isopen: Int = 0
    /**
     * 0 until one of the two activity checkboxes is tapped, which set 1 or 2. loadRechargeBalance
     * sends it as give_type on the Alipay mini-program path.
     */
    internal var activityType = 0
    /**
     * Amount as plain digits without the 元 suffix. When it is empty, the recharge button only
     * shows a toast instead of opening the pay menu.
     */
    internal var choseMoney = ""
    /**
     * Server code read in initData. On the coin and group tabs, "1", "3" and "5" send WeChat to
     * thirdPayWX, and "3" and "5" send Alipay to aliPayProgram. It stays "0" if the request fails.
     */
    internal var openThirdPay = "0"

    // 充值金额说明
    internal var proportionText = ""

    /**
     * Each flag adds one entry to the pay menu. All start true, so every channel is offered until
     * loadIsOpenZfb overwrites them.
     */
    private var wexinpay = true
    private var quickpay = true
    private var alipay = true
    /**
     * Copied from the same channel-flags response as the three flags above.
     */
    private var reduction_amount = "0"

    /**
     * registerEvent here is paired with unRegisterEvent in onDestroy, which keeps wxProgramBack
     * receiving events only while the screen exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_center)
        initData()
       registerEvent(this)

    }


    /**
     * Starts on the balance tab because isCoinChose is 0, so the first initList and loadWallet
     * calls fill the balance view.
     */
    fun initData() {
        initList()
        loadWallet()
        recharge_back.setOnClickListener { finish() }
        // The two fixed tabs are added synchronously, so a third tab added later gets position 2,
        // which the tab listener maps to the group tab.
        recharge_table.addTab(recharge_table.newTab().setText("余额充值"))
        recharge_table.addTab(recharge_table.newTab().setText("九州币充值"))
        // Both requests run in one coroutine, so the third-party flag is fetched only after the
        // group check succeeds. Any failure lands in the error block and leaves openThirdPay at
        // "0".
        rxLifeScope.launch({
            RxHttp.postForm("order/isOrderGroupLists")
                    .toParser(RechargeCenterActivityInitDataInvokeSuspendInlinedToResponseClosure2x1())
                    .await()
                    .let {
                        // Any parsed value other than "0" adds the group tab. Exactly "0" adds
                        // nothing.
                        if ("0" != it) {
                            recharge_table.addTab(recharge_table.newTab().setText("集团充值"))
                        }
                    }
            RxHttp.postForm("system/isopenthirdpay")
                    .setDomainTonormalIfAbsent()
                    .toParser(RechargeCenterActivityInitDataInvokeSuspendInlinedToResponseClosure2x2())
                    .await()
                    .let {
                        openThirdPay = it.open_third_pay
                        Log.d("123456",openThirdPay)
                    }
        }, {
            disProgress()
        })
        // The pay menu only opens once choseMoney holds an amount; choseMoney is cleared when the
        // field is touched or emptied by the group flow.
        recharge_btn.setOnClickListener {
            if (ToolsUtils.isNullString(choseMoney)) {
                ToastUtils.showShort("请选择或输入金额")
            } else {
                showPayDialog()
            }
        }
        // Loads the optional travel activity list shown under the balance tab.
        loadConsumerYou()
        recharge_table.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @SuppressLint("SetTextI18n")
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Balance tab: it shows the cached total, then asks for the proportion of the
                // current choseMoney before initList replaces that amount with its own default.
                if (tab!!.position == 0) {
                    isCoinChose = 0
                    user_balance.text = allAmount
                    showProgress()
                    loadConsumerProportion(choseMoney)
                    user_balance_remarks.text = "当前账户余额（元）"
                    jzbi_remarks.visibility = View.GONE
                    input_recharge_num.visibility = View.GONE
                    proportion_moeny.visibility = View.GONE
                    recharge_recycle.visibility = View.VISIBLE
                    activity_recycle.visibility = View.VISIBLE
                    recharge_activity_ll.visibility = View.VISIBLE
                    initList()
                } else if (tab.position == 1) {
                    // Coin tab: there is no proportion or activity section, only free input and
                    // presets. loadWallet is needed because allCoin is filled only while this tab
                    // is active.
                    isCoinChose = 1
                    user_balance.text = allCoin
                    user_balance_remarks.text = "当前九州币余额（元）"
                    jzbi_remarks.visibility = View.VISIBLE
                    input_recharge_num.visibility = View.VISIBLE
                    coin_proportion.visibility = View.GONE
                    proportion_moeny.visibility = View.GONE
                    activity_recycle.visibility = View.GONE
                    recharge_activity_ll.visibility = View.GONE
                    recharge_recycle.visibility = View.VISIBLE
                    initList()
                    loadWallet()
                } else if (tab.position == 2) {
                    // Group tab: initList then fetches the group activity and decides whether
                    // presets or free input apply.
                    isCoinChose = 2
                    user_balance.text = allGroup
                    user_balance_remarks.text = "当前集团账户余额（元）"
                    jzbi_remarks.visibility = View.GONE
                    activity_recycle.visibility = View.GONE
                    recharge_activity_ll.visibility = View.GONE
                    input_recharge_num.visibility = View.VISIBLE
                    proportion_moeny.visibility = View.VISIBLE
                    loadWallet()
                    initList()

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Selecting the first activity option sets activityType 1 and shows the proportion text
        // instead of the activity list.
        recharge_song_check.setOnClickListener {
            activityType = 1
            recharge_song_check.setImageResource(R.mipmap.check_true_big)
            recharge_you_check.setImageResource(R.mipmap.check_false_big)
            coin_proportion.visibility = View.VISIBLE
            activity_recycle.visibility = View.GONE
        }
        // Selecting the second option sets activityType 2 and swaps the proportion text for the
        // activity list.
        recharge_you_check.setOnClickListener {
            activityType = 2
            recharge_song_check.setImageResource(R.mipmap.check_false_big)
            recharge_you_check.setImageResource(R.mipmap.check_true_big)
            coin_proportion.visibility = View.GONE
            coin_proportion.visibility = View.GONE
            activity_recycle.visibility = View.VISIBLE
        }
        // Pressing the field clears the grid highlight by passing -1, which matches no list
        // position, and empties the amount. Returning false lets the field still take focus and
        // open the keyboard.
        input_recharge_num.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                rechargeMoneyAdapter?.setData(-1)
                choseMoney = ""
                input_recharge_num.setText("")

            }
            false
        }
        // All amount changes pass through here, including grid taps and server defaults, because
        // those also work by writing the field.
        input_recharge_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!ToolsUtils.isNullString(input_recharge_num.text.toString())) {
                    // Strips the display suffix, for example "100元" becomes "100". Only the
                    // balance and group tabs fire a proportion request; the coin tab just stores
                    // the amount.
                    choseMoney = s.toString().replace("元", "")
                    if (isCoinChose == 0) {
                        loadConsumerProportion(choseMoney)
                    }
                    if (isCoinChose == 2) {
                        loadGroupProportion(choseMoney)
                    }
                } else {
                    // An emptied field hides the proportion line; choseMoney keeps its previous
                    // value, which is empty after a touch.
                    proportion_moeny.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Writing the field fires the watcher above, which strips the 元 suffix again before
        // storing the amount.
        input_recharge_num.setText("$choseMoney" + "元")
        //判断支付宝微信云闪付是否开启
        loadIsOpenZfb()
    }

    /**
     * Its error handler is a separate object, so on failure the four fields keep their earlier
     * values and every channel stays offered.
     */
    private fun loadIsOpenZfb() {
        //判断支付宝微信云闪付是否开启
        rxLifeScope.launch({
            RxHttp.postForm("system/is_weixnpay_alipay")
                    .setDomainTonormalIfAbsent()
                    .toParser(RechargeCenterActivityLoadIsOpenZfbInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                    .let {
                        alipay = it.alipay
                        wexinpay = it.wexinpay
                        quickpay = it.quickpay
                        reduction_amount = it.reduction_amount
                    }
        }, RechargeCenterActivityLoadIsOpenZfbClosure2)
    }

    /**
     * Rebuilds the amount grid for the active tab. The balance tab takes its presets from the
     * server. The other tabs get six fixed presets defaulting to 50, and the group tab then may
     * replace them once its activity request returns.
     */
    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    private fun initList() {
        val rechargeMoneyArray = ArrayList<DataRechargeMoney>()
        if (isCoinChose == 0) {
            rxLifeScope.launch({
                RxHttp.postForm("recharge/getRechargeInfo")
                        .toParser(RechargeCenterActivityInitListInvokeSuspendInlinedToResponseClosure1x1())
                        .await()
                        .let {
                            isopen = it.is_open
                            proportionText = it.recharge_des
                            // With is_open 0 the fixed presets are used and no proportion text is
                            // shown. Otherwise each discount entry becomes a preset, and the first
                            // one is preselected.
                            if (it.is_open == 0) {
                                rechargeMoneyArray.add(DataRechargeMoney("50"))
                                rechargeMoneyArray.add(DataRechargeMoney("100"))
                                rechargeMoneyArray.add(DataRechargeMoney("200"))
                                rechargeMoneyArray.add(DataRechargeMoney("300"))
                                rechargeMoneyArray.add(DataRechargeMoney("500"))
                                rechargeMoneyArray.add(DataRechargeMoney("1000"))
                                choseMoney = "50"
                                input_recharge_num.setText("$choseMoney" + "元")
                            } else {
                                for (datum in it.discount) {
                                    rechargeMoneyArray.add(DataRechargeMoney(datum.amount))
                                }
                                choseMoney = rechargeMoneyArray[0].money
                                input_recharge_num.setText("$choseMoney" + "元")
                                coin_proportion.visibility = View.VISIBLE
                                coin_proportion.text = HtmlCompat.fromHtml(it.recharge_des, FROM_HTML_MODE_LEGACY)
                            }
                            // Three columns, so six presets fill two rows.
                            recharge_recycle.layoutManager = GridLayoutManager(this@RechargeCenterActivity, 3)
                            rechargeMoneyAdapter = RechargeMoneyAdapter()
                            recharge_recycle.adapter = rechargeMoneyAdapter
                            rechargeMoneyAdapter?.let { adapter ->
                                adapter.setList(rechargeMoneyArray)
                                // A tap writes the amount into the field rather than into
                                // choseMoney, so the watcher updates choseMoney and the
                                // proportion. The ¥ is stripped because group presets carry it in
                                // their labels.
                                adapter.setOnItemClickListener { _, _, position ->
                                    input_recharge_num.setText("${rechargeMoneyArray[position].money.replace("¥", "")}元")
                                    adapter.setData(position)
                                }
                            }
                        }
            }, RechargeCenterActivityInitListClosure2)
        } else {
            rechargeMoneyArray.add(DataRechargeMoney("50"))
            rechargeMoneyArray.add(DataRechargeMoney("100"))
            rechargeMoneyArray.add(DataRechargeMoney("200"))
            rechargeMoneyArray.add(DataRechargeMoney("300"))
            rechargeMoneyArray.add(DataRechargeMoney("500"))
            rechargeMoneyArray.add(DataRechargeMoney("1000"))
            choseMoney = "50"
            input_recharge_num.setText("$choseMoney" + "元")
            recharge_recycle.layoutManager = GridLayoutManager(this@RechargeCenterActivity, 3)
            rechargeMoneyAdapter = RechargeMoneyAdapter()
            recharge_recycle.adapter = rechargeMoneyAdapter
            rechargeMoneyAdapter?.let { adapter ->
                adapter.setList(rechargeMoneyArray)
                adapter.setOnItemClickListener { _, _, position ->
                    input_recharge_num.setText("${rechargeMoneyArray[position].money.replace("¥", "")}元")
                    adapter.setData(position)
                }
            }
        }
        // Runs after the synchronous preset branch above, so rechargeMoneyAdapter already exists
        // when this response replaces its list.
        if (isCoinChose == 2) {
            rxLifeScope.launch({
                RxHttp.postForm("mine/groupActivityInfo")
                        .toParser(RechargeCenterActivityInitListInvokeSuspendInlinedToResponseClosure4x1())
                        .await()
                        .let {
                            when {
                                "1" == it.activity_status.`val` -> {
                                    recharge_recycle.visibility = View.VISIBLE
                                    val dataRechargeMoneies = ArrayList<DataRechargeMoney>()
                                    choseMoney = it.regular[0][0]
                                    input_recharge_num.setText("$choseMoney" + "元")
                                    showProgress()
                                    loadGroupProportion(choseMoney)
                                    for (item in it.regular) {
                                        dataRechargeMoneies.add(DataRechargeMoney("¥${item[0]}"))
                                    }
                                    rechargeMoneyAdapter?.let { adapter ->
                                        adapter.setList(dataRechargeMoneies)
                                        adapter.setOnItemClickListener { _, _, position ->
                                            input_recharge_num.setText("${dataRechargeMoneies[position].money.replace("¥", "")}元")
                                            adapter.setData(position)
                                        }
                                    }
                                    // exceed holds the threshold and the fixed bonus. For example,
                                    // ["1000","200"] reads: recharge over 1000元 and the bonus is
                                    // fixed at 200元.
                                    coin_proportion.text = HtmlCompat.fromHtml("充值金额超过<font color=\"#F63D18\">${it.exceed[0]}元</font>赠送金额固定为<font color=\"#F63D18\">${it.exceed[1]}元</font>"
                                            , FROM_HTML_MODE_LEGACY)
                                    coin_proportion.visibility = View.VISIBLE
                                }
                                "2" == it.activity_status.`val` -> {
                                    choseMoney = ""
                                    input_recharge_num.setText("")
                                    recharge_recycle.visibility = View.GONE
                                    coin_proportion.text = HtmlCompat.fromHtml("充值赠送金额为充值金额<font color=\"#F63D18\">*${it.proportion}%</font>",
                                            FROM_HTML_MODE_LEGACY)
                                    coin_proportion.visibility = View.VISIBLE
                                }
                                else -> {
                                    // With no active group activity, only free input remains and
                                    // no bonus text is shown.
                                    choseMoney = ""
                                    input_recharge_num.setText("")
                                    recharge_recycle.visibility = View.GONE
                                    coin_proportion.visibility = View.GONE
                                }
                            }
                        }

            }, {
                // On failure the presets and bonus texts are hidden, leaving free input.
                recharge_recycle.visibility = View.GONE
                coin_proportion.visibility = View.GONE
                proportion.visibility = View.GONE
            })
        }
    }


    /**
     * Called from the text watcher on the group tab and from the fixed-tier branch of initList.
     * The request and its result handling live in the closure object given the amount and this
     * activity.
     */
    private fun loadGroupProportion(choseMoney: String) {
        rxLifeScope.launch(RechargeCenterActivityLoadGroupProportionClosure(choseMoney, this@RechargeCenterActivity),
                RechargeCenterActivityLoadGroupProportionClosure2(this@RechargeCenterActivity))
    }

    /**
     * Shows the activity list only when is_open is "1". disProgress runs in both branches to end
     * the spinner started by the tab listener.
     */
    private fun loadConsumerYou() {
        rxLifeScope.launch({
            RxHttp.postForm("Travelrechargeactivity/getTravelActivityInfo")
                    .toParser(RechargeCenterActivityLoadConsumerYouInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                    .let {
                        if ("1" == it.is_open) {
                            activity_you.visibility = View.VISIBLE
                            recharge_activity_ll.visibility = View.VISIBLE
                            activity_recycle.layoutManager = LinearLayoutManager(this@RechargeCenterActivity)
                            val activityAdapter = ActivityAdapter()
                            activity_recycle.adapter = activityAdapter
                            activityAdapter.addData(it.info)
                        } else {
                            activity_you.visibility = View.GONE
                        }
                        disProgress()
                    }
        }, RechargeCenterActivityLoadConsumerYouClosure2)
    }

    /**
     * Balance-tab counterpart of loadGroupProportion, called from the tab listener and the text
     * watcher with the current amount.
     */
    private fun loadConsumerProportion(choseMoney: String) {
        rxLifeScope.launch(RechargeCenterActivityLoadConsumerProportionClosure(choseMoney, this@RechargeCenterActivity),
                RechargeCenterActivityLoadConsumerProportionClosure2(this@RechargeCenterActivity))
    }

    //显示支付方式的dialog
    private fun showPayDialog() {
        // The menu lists only enabled channels, in the order Alipay, WeChat, quick pay. The click
        // handler matches entries by their label text, so the labels here and below must stay
        // identical.
        val menuList = ArrayList<CharSequence>()
        if (alipay)
            menuList.add("支付宝")
        if (wexinpay)
            menuList.add("微信")
        if (quickpay)
            menuList.add("云闪付")
        BottomMenu.build()
                .setTitle("您需要支付${choseMoney}元")
                .setMessage("请选择支付方式")
                .setCancelButton("取消")
                .setMenuList(menuList)
                .setCancelTextInfo(TextInfo().also {
                    it.setBold(false)
                    it.fontSize=12
                })
                .setMessageTextInfo(TextInfo().also {
                    it.setBold(false)
                    it.fontSize=12
                    it.fontColor=ContextCompat.getColor(this, R.color.color999)
                })
                .setTitleTextInfo(TextInfo().also {
                    it.fontColor=ContextCompat.getColor(this, R.color.color666)
                    it.setBold(false)
                    it.fontSize=14
                })
                .setOnMenuItemClickListener { dialog, text, _ ->
                    if (text == "支付宝") {
                        if (isCoinChose == 0) {
                            showRemarkDialog(1)
                        } else if (isCoinChose == 1) {
                            loadCoinBalance(choseMoney, "alipay_mode")
                        } else if (isCoinChose == 2) {
                            loadGroupBalance(choseMoney, "alipay_mode")
                        }
                    } else if (text == "微信") {
                        if (isCoinChose == 0) {
                            showRemarkDialog(2)
                        } else if (isCoinChose == 1) {
                            WaitDialog.dismiss(this)
                            // Codes "1", "3" and "5" send the same coin-recharge amount, the
                            // WeChat channel and the stored city_tag to thirdPayWX. Any other code
                            // uses the regular request path.
                            when {
                                "1" == openThirdPay -> {
                                    val resultHashMap = HashMap<String, String>()
                                    resultHashMap["amount"] = choseMoney
                                    resultHashMap["pay_channel"] = "wexinpay_mode"
                                    thirdPayWX("https://consumer.v3.service-api.example/mine/rechargeCoinBalance", resultHashMap
                                            , MMKVUtils.decodeString("city_tag").toString())
                                }
                                "3" == openThirdPay -> {
                                    val resultHashMap = HashMap<String, String>()
                                    resultHashMap["amount"] = choseMoney
                                    resultHashMap["pay_channel"] = "wexinpay_mode"
                                    thirdPayWX("https://consumer.v3.service-api.example/mine/rechargeCoinBalance", resultHashMap
                                            , MMKVUtils.decodeString("city_tag").toString())
                                }
                                "5" == openThirdPay -> {
                                    val resultHashMap = HashMap<String, String>()
                                    resultHashMap["amount"] = choseMoney
                                    resultHashMap["pay_channel"] = "wexinpay_mode"
                                    thirdPayWX("https://consumer.v3.service-api.example/mine/rechargeCoinBalance", resultHashMap
                                            , MMKVUtils.decodeString("city_tag").toString())
                                }
                                else -> {
                                    loadCoinBalance(choseMoney, "wexinpay_mode")
                                }
                            }
                        } else if (isCoinChose == 2) {
                            WaitDialog.show(this, "加载中...").setCancelable(false)
                            WaitDialog.dismiss(this)
                            // Same routing as the coin tab, but to the group-recharge address and
                            // loadGroupBalance.
                            when {
                                "1" == openThirdPay -> {
                                    val resultHashMap = HashMap<String, String>()
                                    resultHashMap["amount"] = choseMoney
                                    resultHashMap["pay_channel"] = "wexinpay_mode"
                                    thirdPayWX("https://consumer.v3.service-api.example/mine/rechargeGroupBalance", resultHashMap
                                            , MMKVUtils.decodeString("city_tag").toString())
                                }
                                "3" == openThirdPay -> {
                                    val resultHashMap = HashMap<String, String>()
                                    resultHashMap["amount"] = choseMoney
                                    resultHashMap["pay_channel"] = "wexinpay_mode"
                                    thirdPayWX("https://consumer.v3.service-api.example/mine/rechargeGroupBalance", resultHashMap
                                            , MMKVUtils.decodeString("city_tag").toString())
                                }
                                "5" == openThirdPay -> {
                                    val resultHashMap = HashMap<String, String>()
                                    resultHashMap["amount"] = choseMoney
                                    resultHashMap["pay_channel"] = "wexinpay_mode"
                                    thirdPayWX("https://consumer.v3.service-api.example/mine/rechargeGroupBalance", resultHashMap
                                            , MMKVUtils.decodeString("city_tag").toString())
                                }
                                else -> {
                                    loadGroupBalance(choseMoney, "wexinpay_mode")
                                }
                            }
                        }
                    } else if (text == "云闪付") {
                        if (isCoinChose == 0) {
                            showRemarkDialog(3)
                        } else if (isCoinChose == 1) {
                            loadCoinBalance(choseMoney, "china_quick_mode")
                        } else if (isCoinChose == 2) {
                            loadGroupBalance(choseMoney, "china_quick_mode")
                        }
                    } else if (text == "农行掌银支付" && "3" != openThirdPay) {
                        ToastUtils.showShort("当前城市未开通此支付方式")
                    }
                    false
                }.show()
    }



    /**
     * With code "3" or "5", Alipay is sent through aliPayProgram with pay_channel applet_mode
     * instead of alipay_mode. Every other combination goes to the closure, which receives the
     * amount, the mode and this activity.
     */
    private fun loadCoinBalance(choseMoney: String, pay_mode: String) {
        if (("5" == openThirdPay || "3" == openThirdPay) && "alipay_mode" == pay_mode) {
            val resultHashMap = HashMap<String, String>()
            resultHashMap["amount"] = choseMoney
            resultHashMap["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.service-api.example/mine/rechargeCoinBalance", resultHashMap
                    , MMKVUtils.decodeString("city_tag").toString())
        } else {
            rxLifeScope.launch(RechargeCenterActivityLoadCoinBalanceClosure(choseMoney, pay_mode, this@RechargeCenterActivity),
                    RechargeCenterActivityLoadCoinBalanceClosure2)
        }
    }

    /**
     * Same split as loadCoinBalance, with the group-recharge address and closure.
     */
    private fun loadGroupBalance(choseMoney: String, pay_mode: String) {
        if (("5" == openThirdPay || "3" == openThirdPay) && "alipay_mode" == pay_mode) {
            val resultHashMap = HashMap<String, String>()
            resultHashMap["amount"] = choseMoney
            resultHashMap["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.service-api.example/mine/rechargeGroupBalance", resultHashMap
                    , MMKVUtils.decodeString("city_tag").toString())
        } else {
            rxLifeScope.launch(RechargeCenterActivityLoadGroupBalanceClosure(choseMoney, pay_mode, this@RechargeCenterActivity),
                    RechargeCenterActivityLoadGroupBalanceClosure2)
        }
    }

    /**
     * Same split again for the balance tab. It additionally sends activityType as give_type on the
     * mini-program path, so the chosen activity option travels with that order.
     */
    internal fun loadRechargeBalance(choseMoney: String, pay_mode: String) {
        if (("5" == openThirdPay || "3" == openThirdPay) && "alipay_mode" == pay_mode) {
            val resultHashMap = HashMap<String, String>()
            resultHashMap["amount"] = choseMoney
            resultHashMap["pay_channel"] = "applet_mode"
            resultHashMap["give_type"] = activityType.toString()
            aliPayProgram("https://consumer.v3.service-api.example/mine/rechargeBalance", resultHashMap
                    , MMKVUtils.decodeString("city_tag").toString())
        } else {
            rxLifeScope.launch(RechargeCenterActivityLoadRechargeBalanceClosure(choseMoney, this@RechargeCenterActivity, pay_mode),
                    RechargeCenterActivityLoadRechargeBalanceClosure2)
        }
    }

    /**
     * Handles request code 10 with RESULT_OK. A missing Intent returns early, and a missing extras
     * bundle makes the result the text "null", which maps to an empty toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (10 == requestCode && RESULT_OK == resultCode) {
            var statusCode = ""
            val result = data.extras?.getString("pay_result").toString()
            result.apply {
                // The result is matched ignoring case, so "SUCCESS" and "success" both count. Only
                // success reloads the balance, while fail and cancel just set the toast text.
                statusCode =
                        if (this@apply.equals("success", ignoreCase = true)) {
                            showProgress()
                            loadWallet()
                            "支付成功"
                        } else if (this@apply.equals("fail", ignoreCase = true)) {
                            "支付失败"

                        } else if (this@apply.equals("cancel", ignoreCase = true)) {
                            "支付取消"
                        } else {
                            ""
                        }
            }
            ToastUtils.showShort(statusCode)
        }
    }

    /**
     * The parameter is the order string prepared by the server, passed unchanged to the Alipay SDK
     * as orderInfo. Only the success callback refreshes the wallet.
     */
    internal fun aliPay(parameter: String) {
        val aliPay = AliPay()
        val aliPayInfo = AlipayInfoImpli()
        aliPayInfo.orderInfo = (parameter)
        EasyPay.pay(aliPay, this@RechargeCenterActivity, aliPayInfo, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                showProgress()
                loadWallet()
            }

            override fun failed(code: Int, msg: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    internal fun wxPay(parameter: String?) {
        // The JSON is parsed into DataWxInfo, whose field names differ from the SDK's: paySign
        // becomes sign, prepayid becomes prepayId, noncestr becomes nonceStr and package becomes
        // packageValue.
        val wxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        val wxPay = WXPay.getInstance()
        val wxPayInfo = WXPayInfoImpli()
        wxPayInfo.timestamp = wxInfo.timestamp
        wxPayInfo.sign = wxInfo.paySign
        wxPayInfo.prepayId = wxInfo.prepayid
        wxPayInfo.partnerid = wxInfo.partnerid
        wxPayInfo.appid = wxInfo.appid
        wxPayInfo.nonceStr = wxInfo.noncestr
        wxPayInfo.packageValue = wxInfo.`package`
        EasyPay.pay(wxPay, this@RechargeCenterActivity, wxPayInfo, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                showProgress()
                loadWallet()
            }

            override fun failed(code: Int, message: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    /**
     * The code i comes from the pay menu: 1 for Alipay, 2 for WeChat, 3 for quick pay. The dialog
     * cannot be dismissed by back or an outside tap, so it closes only through its own controls.
     */
    private fun showRemarkDialog(i: Int) {
        CustomDialog.build(RechargeCenterActivityShowRemarkDialogClosure(i, this))
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
                .setCancelable(false)
                .show()
    }

    /**
     * Fetches the city tags and opens the picker, which writes the chosen name into the passed
     * TextView. Both the success and error paths end the progress spinner.
     */
    internal fun loadCityLists(walletNowCity: TextView) {
        rxLifeScope.launch({
            RxHttp.postForm("welcome/getCityTagLists")
                    .toParser(RechargeCenterActivityLoadCityListsInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                    .let {
                        disProgress()
                        showCityListDialog(it, walletNowCity)
                    }
        }, {
            disProgress()
            it.show()
        })
    }

    private fun showCityListDialog(dataCityListInfo: DataCityListInfo, walletNowCity: TextView) {
        BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.city_list_layout) {
            @SuppressLint("SetTextI18n")
            override fun onBind(dialog: BottomDialog?, v: View?) {
                val itemCityListView: RecyclerView = v!!.findViewById(R.id.item_city_list_view)
                val mainCityListAdapter = MainCityListAdapter()
                itemCityListView.layoutManager = LinearLayoutManager(this@RechargeCenterActivity)
                itemCityListView.adapter = mainCityListAdapter
                mainCityListAdapter.addData(dataCityListInfo)
                mainCityListAdapter.setOnItemClickListener { _, _, position ->
                    MMKVUtils.encode("WalletChange", "1")
                    // WalletChange is set to "1" and the new city_tag is stored before the dialog
                    // closes. Later payment requests read city_tag from the same store.
                    MMKVUtils.encode("city_tag", dataCityListInfo[position].city_tag)
                    dialog!!.dismiss()
                    // Composite names are split on " / " and only the last part is kept, so "A /
                    // B" becomes "B". A name with a slash but no surrounding spaces yields one
                    // part and is kept whole.
                    if (dataCityListInfo[position].name.contains("/")) {
                        val split = dataCityListInfo[position].name
                                .split(" / ")
                        if (split.isNotEmpty()) {
                            walletNowCity.text = split[split.size - 1]
                            MMKVUtils.encode("city_name", split[split.size - 1])
                        }
                    } else {
                        walletNowCity.text = dataCityListInfo[position].name
                        MMKVUtils.encode("city_name", dataCityListInfo[position].name)
                    }
                }
            }
        })
    }

    /**
     * Ends the event registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent(this)
    }

    /**
     * Only events of type wx_program trigger the refresh; all other CommonEvent types are ignored.
     */
    @Subscribe
    fun wxProgramBack(commonEvent: CommonEvent) {
        if ("wx_program" == commonEvent.type) {
            showProgress()
            loadWallet()
        }
    }

    /**
     * One wallet request serves all tabs, and its result is stored only under the active tab. The
     * group tab needs a nested second request for the company amount, which runs only after the
     * first returns.
     */
    private fun loadWallet() {
        rxLifeScope.launch({
            RxHttp.postForm("wallet/getConsumerWallet")
                    .toParser(RechargeCenterActivityLoadWalletInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                    .let {
                        disProgress()
                        if (isCoinChose == 0) {
                            allAmount = it.total_balance
                            user_balance.text = it.total_balance
                        } else if (isCoinChose == 1) {
                            allCoin = it.coin
                            user_balance.text = it.coin
                        } else if (isCoinChose == 2) {
                            RxHttp.postForm("order/consumerCompany")
                                    .setDomainTonormalIfAbsent()
                                    .toParser(RechargeCenterActivityLoadWalletInvokeSuspendInlinedToResponseClosure1x2())
                                    .await()
                                    .let {
                                        allGroup = it.amount
                                        user_balance.text = it.amount
                                    }
                        }
                    }

        }, {
            // On failure the spinner ends and the error is passed to show, so loaders started with
            // showProgress never stay open.
            disProgress()
            it.show()
        })
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

}
