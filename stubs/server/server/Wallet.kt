// Stand-in server (see AppServer.kt): the wallet (balance and coins are Dispatch's, the group account here), its bill,
// recharges, the coupons one can claim (the user's coupons are Home's), ride cards for sale and bought (the user's card is
// Home's), and the membership levels. A recharge or a card is paid in a third-party app: the answer only carries what
// the app hands on, and the money arrives when paid() is told of it (as the payment provider would tell the server).
package server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A line of the bill: amount > 0 income, < 0 spending; surplus = the balance after it. */
class Record(val code: String, val user: User, val amount: Double, val operation: String, val alias: String, val surplus: Double,
             val stamp: Long)

/** A coupon one can claim: each user may hold perUser of it, stock in all. */
class CouponOffer(val code: String, var name: String, var fullPrice: Double, var subPrice: Double, var days: Int) {
    var perUser = 1
    var stock = 100
}

/** A ride card for sale. type "0" frees the start price, "1" the whole order; limitNum 0 = no limit. */
class CardOffer(val code: String, var name: String, var price: Double, var expireDays: Int, var limitNum: Int) {
    var type = "0"
    var kiloStepMode = "0"
    var shortDistance = "0"
    var remark = ""
    var orderModes = "代驾"
    var cityName = "杭州市"
}

class CardPurchase(val detailsCode: String, val offer: CardOffer, val orderNo: String, val stamp: Long, val channel: String)

/** Money asked of a third-party channel: kind balance, coin, group or card. */
class Trade(val code: String, val user: User, val kind: String, val amount: Double, val channel: String) {
    var give = 0.0
    var card: CardOffer? = null
    var paid = false
}

class Level(val level: Int, val name: String, val requirement: Int, val deep: String, val light: String)

class Wallet(private val server: AppServer) {
    /** group account balance per consumer code (members are Dispatch's companyUsers) */
    val groupBalances = HashMap<String, Double>()
    val records = mutableListOf<Record>()
    val trades = mutableListOf<Trade>()
    /** "1" the app may recharge, "0" it shows the remarks instead */
    var rechargeOpen = "1"
    /** recharge tiers (amount to gift); none = the app's fixed amounts and no gift */
    val discounts = mutableListOf(100.0 to 10.0, 200.0 to 30.0, 500.0 to 100.0)
    /** the travel offers shown as the second recharge activity (title to text) */
    val travelOffers = mutableListOf<Pair<String, String>>()
    /** group recharge gift in percent; 0 = none */
    var groupRate = 0
    val couponOffers = mutableListOf(CouponOffer("CM1", "新人立减券", 0.0, 8.0, 7), CouponOffer("CM2", "满50减10", 50.0, 10.0, 15))
    val cardOffers = mutableListOf(CardOffer("K1", "月度优免卡", 30.0, 30, 4), CardOffer("K2", "季度优免卡", 80.0, 90, 0).apply { type = "1" })
    val purchases = mutableListOf<CardPurchase>()
    /** orders that used a card, per card details code */
    val cardUses = HashMap<String, MutableList<Order>>()
    val levels = mutableListOf(Level(1, "普通会员", 0, "#6B6B6B", "#BDBDBD"), Level(2, "白银会员", 1000, "#5A6E8C", "#A9B7CC"),
        Level(3, "黄金会员", 3000, "#8A5A00", "#D9B36C"))
    /** growth points per consumer code */
    val growth = HashMap<String, Int>()
    private var seq = 0

    private fun user(call: Call) = server.account.user(call)
    private fun code(prefix: String) = prefix + (100000 + ++seq)
    private fun balance(c: String) = server.dispatch.balances[c] ?: 0.0

    fun record(user: User, amount: Double, operation: String, alias: String, surplus: Double, stamp: Long = server.now()) =
        Record(code("R"), user, amount, operation, alias, surplus, stamp).also { records += it }

    private fun channelName(channel: String) = when (channel) {
        "alipay_mode" -> "Alipay"
        "wexinpay_mode" -> "Wechat"
        else -> "Quick"
    }

    /** A new trade for a third-party channel, answered with what that channel's app needs. */
    private fun trade(user: User, kind: String, amount: Double, channel: String, give: Double = 0.0, card: CardOffer? = null): Map<String, String> {
        val open = server.dispatch.channels
        val key = mapOf("alipay_mode" to "alipay", "wexinpay_mode" to "wexinpay", "china_quick_mode" to "quickpay")[channel]
            ?: throw Fail(400, "请选择支付方式")
        if (open[key] != true) throw Fail(400, "当前城市未开通此支付方式")
        if (amount <= 0) throw Fail(400, "请选择或输入金额")
        val t = Trade(code("T"), user, kind, amount, channel).also { it.give = give; it.card = card }
        trades += t
        // In this stub the WeChat Pay parameters are fixed values (appid "wx-app", partnerid "p1",
        // paySign "sign") around a made-up prepay id, whereas real WeChat Pay issues the prepay id
        // from its own server and the app SDK checks paySign as a signature over these fields.
        // Likewise the Alipay string carries only the trade code and amount, while the Alipay app
        // SDK expects a full order string signed for the merchant's app.
        val parameter = when (channel) {
            "alipay_mode" -> "out_trade_no=${t.code}&total_amount=${Home.money(amount)}"
            "wexinpay_mode" -> server.gson.toJson(mapOf("appid" to "wx-app", "partnerid" to "p1", "prepayid" to "prepay_${t.code}",
                "noncestr" to "n$seq", "timestamp" to "${server.now()}", "package" to "Sign=WXPay", "paySign" to "sign"))
            else -> server.gson.toJson(mapOf("appPayRequest" to mapOf("tn" to t.code)))
        }
        return mapOf("pay_mode" to channel, "parameter" to parameter)
    }

    /** The payment provider says the trade named in [info] was paid: the money or the card arrives. */
    @Synchronized
    fun paid(info: String): Boolean {
        val t = trades.firstOrNull { !it.paid && info.contains(it.code) } ?: return false
        t.paid = true
        val c = t.user.consumerCode
        val ch = channelName(t.channel)
        when (t.kind) {
            "balance" -> {
                server.dispatch.balances[c] = balance(c) + t.amount
                record(t.user, t.amount, "consumerRecharge$ch", "余额充值", balance(c))
                if (t.give > 0) {
                    server.dispatch.balances[c] = balance(c) + t.give
                    record(t.user, t.give, "consumerRecharge${ch}Proportion", "充值赠送", balance(c))
                }
            }
            "coin" -> {
                server.dispatch.coins[c] = (server.dispatch.coins[c] ?: 0.0) + t.amount
                record(t.user, t.amount, "consumerRechargeCoin$ch", "九州币充值", server.dispatch.coins[c]!!)
            }
            "group" -> {
                groupBalances[c] = (groupBalances[c] ?: 0.0) + t.amount + t.give
                record(t.user, t.amount + t.give, "groupRecharge$ch", "集团充值", groupBalances[c]!!)
            }
            "card" -> {
                val offer = t.card!!
                val p = CardPurchase(code("CD"), offer, t.code, server.now(), t.channel)
                purchases += p
                server.home.cards[c] = Card(offer.code, offer.name, ymd(p.stamp), offer.expireDays).apply {
                    type = offer.type
                    limitNum = "${offer.limitNum}"
                    detailsCode = p.detailsCode
                }
                record(t.user, -t.amount, "consumerCard$ch", "购买优免卡", balance(c))
            }
        }
        return true
    }

    private fun ymd(stamp: Long) = Home.time(stamp)["Ymd"]!!
    private fun month(stamp: Long) = SimpleDateFormat("yyyy-MM", Locale.ROOT).apply { timeZone = Home.zone }.format(Date(stamp * 1000))
    private fun option(v: String, alias: String) = mapOf("val" to v, "alias" to alias, "select_array" to listOf<Any>())

    private fun page(call: Call, list: List<Any>): Paged {
        val page = call.params["page"]?.toIntOrNull() ?: 1
        val limit = call.params["limit"]?.toIntOrNull() ?: 10
        return Paged(list.drop((page - 1) * limit).take(limit), list.size)
    }

    private fun status(c: Coupon) = when {
        c.used -> "2"
        server.now() > c.end -> "3"
        else -> "1"
    }

    private fun couponJson(c: Coupon, status: String) = mapOf(
        "coupon_code" to c.code, "id" to c.code, "is_del" to "0", "city" to mapOf("city_code" to "", "name" to ""),
        "source" to option(if (c.modeCode.isEmpty()) "1" else "2", if (c.modeCode.isEmpty()) "活动赠送" else "领取"),
        "status" to option(status, mapOf("1" to "未使用", "2" to "已使用", "3" to "已过期")[status]!!),
        "time" to Home.time(c.start), "use_time" to Home.time(c.end),
        "coupon_mode" to mapOf("coupon_mode_code" to c.modeCode, "details" to mapOf(
            "coupon_mode_code" to c.modeCode, "name" to c.name, "full_price" to Home.money(c.fullPrice),
            "sub_price" to Home.money(c.subPrice), "receive_use_start_date" to ymd(c.start), "receive_use_end_date" to ymd(c.end),
            "time_synchronization" to listOf<Any>(), "description" to "",
            "order_mode_code_array" to c.modeCodes.map { mapOf("order_mode_code" to it, "name" to "") })))

    private fun levelOf(points: Int) = levels.filter { it.requirement <= points }.maxByOrNull { it.requirement } ?: levels.first()

    init {
        server.route("wallet/getConsumerWallet") { call ->
            val c = user(call).consumerCode
            mapOf("total_balance" to Home.money(balance(c)), "balance" to Home.money(balance(c)), "coin" to Home.money(server.dispatch.coins[c] ?: 0.0))
        }
        server.route("order/consumerCompany", normal = true) { call ->
            val c = user(call).consumerCode
            mapOf("is_group_user" to if (c in server.dispatch.companyUsers) "1" else "0", "amount" to Home.money(groupBalances[c] ?: 0.0))
        }
        server.route("system/is_recharge", normal = true) { mapOf("is_consumer_recharge" to rechargeOpen) }
        server.route("wallet/consumerRecordLists") { call ->
            val user = user(call)
            val ym = call.param("date_ym")
            val mode = call.params["mode"] ?: ""
            val list = records.filter { it.user == user && month(it.stamp) == ym }
                .filter { mode.isEmpty() || (mode == "1") == (it.amount > 0) }.sortedByDescending { it.stamp }
            val page = page(call, list.map {
                val income = it.amount > 0
                mapOf("amount" to (if (income) "+" else "-") + Home.money(Math.abs(it.amount)), "city" to mapOf("city_code" to "", "name" to ""),
                    "consumer_code" to user.consumerCode, "consumer_record_code" to it.code, "record_code" to it.code, "id" to it.code,
                    "description" to it.alias, "group_wallet_code" to "", "is_del" to "0", "table_name" to "",
                    "mode" to option(if (income) "1" else "2", if (income) "收入" else "支出"),
                    "operation" to option(it.operation, it.alias), "surplus" to Home.money(it.surplus), "time" to Home.time(it.stamp))
            })
            mapOf("count" to page.count, "result" to page.data, "income" to Home.money(list.filter { it.amount > 0 }.sumOf { it.amount }),
                "expenditure" to Home.money(-list.filter { it.amount < 0 }.sumOf { it.amount }))
        }

        // recharging
        fun give(amount: Double) = discounts.filter { it.first <= amount }.maxByOrNull { it.first }?.second ?: 0.0
        fun amount(call: Call) = call.param("amount").toDoubleOrNull() ?: throw Fail(400, "请选择或输入金额")
        server.route("recharge/getRechargeInfo") { call ->
            user(call)
            mapOf("is_open" to if (discounts.isEmpty()) 0 else 1, "discount" to discounts.mapIndexed { i, (amount, gift) ->
                mapOf("amount" to Home.num(amount), "give_amount" to Home.num(gift), "is_first" to "0", "recharge_discount_code" to "D${i + 1}")
            }, "recharge_des" to discounts.joinToString("，") { (amount, gift) ->
                "充值<font color=\"#F63D18\">${Home.num(amount)}元</font>赠送<font color=\"#F63D18\">${Home.num(gift)}元</font>"
            })
        }
        server.route("mine/getConsumerProportion") { call ->
            user(call)
            val amount = amount(call)
            // the tier reached (else the lowest): from its amount on, its gift as a share of it
            val tier = discounts.filter { it.first <= amount }.maxByOrNull { it.first } ?: discounts.minByOrNull { it.first }
            mapOf("proportion_moeny" to Home.num(give(amount)), "exceed_amount" to Home.num(tier?.first ?: 0.0),
                "proportion" to Home.num(tier?.let { Math.round(it.second * 1000 / it.first) / 10.0 } ?: 0.0))
        }
        server.route("Travelrechargeactivity/getTravelActivityInfo") { call ->
            user(call)
            mapOf("is_open" to if (travelOffers.isEmpty()) "0" else "1", "info" to travelOffers.map { mapOf("title" to it.first, "desc" to it.second) })
        }
        server.route("mine/groupActivityInfo") { call ->
            val c = user(call).consumerCode
            mapOf("activity_status" to option(if (groupRate > 0) "2" else "0", if (groupRate > 0) "按比例赠送" else "无活动"),
                "balance" to Home.money(groupBalances[c] ?: 0.0), "exceed" to listOf<String>(), "proportion" to "$groupRate",
                "regular" to listOf<List<String>>())
        }
        server.route("mine/getGroupAmount") { call ->
            val amount = amount(call)
            mapOf("activity_amount" to Home.num(amount * groupRate / 100), "amount" to Home.money(amount))
        }
        server.route("mine/rechargeBalance") { call ->
            val amount = amount(call)
            trade(user(call), "balance", amount, call.param("pay_channel"), if (call.params["give_type"] == "1") give(amount) else 0.0)
        }
        server.route("mine/rechargeCoinBalance") { call -> trade(user(call), "coin", amount(call), call.param("pay_channel")) }
        server.route("mine/rechargeGroupBalance") { call ->
            val user = user(call)
            if (user.consumerCode !in server.dispatch.companyUsers) throw Fail(400, "您不是企业用户")
            val amount = amount(call)
            trade(user, "group", amount, call.param("pay_channel"), amount * groupRate / 100)
        }

        // coupons: the user's are Home's
        server.route("coupon/couponLists") { call ->
            val user = user(call)
            val status = call.params["status"] ?: "1"
            val modeCode = call.params["order_mode_code"]?.takeIf { it.isNotEmpty() }
                ?: server.dispatch.orders.firstOrNull { it.code == call.params["order_code"] }?.modeCode
            val mine = server.home.couponsOf(user).filter { status(it) == status }.sortedBy { it.end }
            val fits = if (status == "1") mine.filter { modeCode == null || it.modeCodes.isEmpty() || modeCode in it.modeCodes } else listOf()
            fun part(list: List<Coupon>) = page(call, list.map { couponJson(it, status) }).let { mapOf("count" to it.count, "result" to it.data) }
            mapOf("all" to part(mine), "can" to part(fits), "un_can" to part(mine - fits.toSet()))
        }
        fun claimed(user: User, offer: CouponOffer) = server.home.couponsOf(user).count { it.modeCode == offer.code }
        server.route("coupon/canReceiveCoupon") { call ->
            val user = user(call)
            couponOffers.filter { it.stock > 0 && claimed(user, it) < it.perUser }.map {
                mapOf("coupon_mode_code" to it.code, "name" to it.name, "full_price" to Home.money(it.fullPrice),
                    "sub_price" to Home.money(it.subPrice), "use_type" to "1", "use_days" to "${it.days}",
                    "end_time_stamp" to "", "use_end_time_stamp" to "", "time_synchronization" to listOf<Any>())
            }
        }
        server.route("coupon/sendCoupon") { call ->
            val user = user(call)
            synchronized(this) {
                val offer = couponOffers.firstOrNull { it.code == call.param("coupon_mode_code") } ?: throw Fail(400, "优惠券不存在")
                if (claimed(user, offer) >= offer.perUser) throw Fail(400, "您已领取过该优惠券")
                if (offer.stock <= 0) throw Fail(400, "优惠券已领完")
                offer.stock--
                server.home.couponsOf(user) += server.home.newCoupon(offer.name, offer.fullPrice, offer.subPrice, offer.days)
                    .apply { modeCode = offer.code }
                Said("领取成功")
            }
        }

        // ride cards: the user's current card is Home's
        fun offer(call: Call) = cardOffers.firstOrNull { it.code == call.param("card_code") } ?: throw Fail(400, "优免卡不存在")
        fun purchase(call: Call, user: User) = purchases.firstOrNull {
            it.detailsCode == call.param("card_details_code") && trades.any { t -> t.code == it.orderNo && t.user == user }
        } ?: throw Fail(400, "优免卡不存在")
        fun userOf(p: CardPurchase) = trades.first { it.code == p.orderNo }.user
        fun expires(p: CardPurchase) = p.stamp + p.offer.expireDays * 86400L
        server.route("card/cardLists") { call ->
            user(call)
            page(call, cardOffers.map { mapOf("card_code" to it.code, "name" to it.name, "price" to Home.money(it.price), "city_name" to it.cityName) })
        }
        server.route("card/cardDetail") { call ->
            val o = offer(call)
            mapOf("card_code" to o.code, "name" to o.name, "expire" to "${o.expireDays}", "type" to o.type, "kilo_step_mode" to o.kiloStepMode,
                "short_distance" to o.shortDistance, "remark" to o.remark, "limit_num" to if (o.limitNum == 0) "无限" else "${o.limitNum}次",
                "order_modes" to o.orderModes, "price" to Home.money(o.price), "city_name" to o.cityName)
        }
        server.route("card/buyCard") { call ->
            val user = user(call)
            val o = offer(call)
            if (server.home.cards.containsKey(user.consumerCode)) throw Fail(400, "您已拥有优免卡")
            trade(user, "card", o.price, call.param("pay_channel"), card = o)
        }
        server.route("card/getUserCardList") { call ->
            val user = user(call)
            page(call, purchases.filter { userOf(it) == user }.sortedByDescending { it.stamp }.map {
                mapOf("card_details_code" to it.detailsCode, "card_code" to it.offer.code, "card_name" to it.offer.name,
                    "limit_num" to Home.money(it.offer.price), "buy_time" to ymd(it.stamp), "expire_time" to ymd(expires(it)))
            })
        }
        server.route("card/userCardDetails") { call ->
            val user = user(call)
            val p = purchase(call, user)
            val card = server.home.cards[user.consumerCode]?.takeIf { it.detailsCode == p.detailsCode }
            mapOf("card_details_code" to p.detailsCode, "card_name" to p.offer.name, "order_no" to p.orderNo,
                "buy_time" to Home.time(p.stamp)["YmdHis"], "enable_time" to ymd(p.stamp), "expire_time" to ymd(expires(p)),
                "limit_num" to "${p.offer.limitNum}", "used_num" to (card?.usedNum ?: "0"),
                "last_num" to "${p.offer.limitNum - (card?.usedNum?.toInt() ?: 0)}", "amount" to Home.money(p.offer.price),
                "pay_channel" to p.channel, "type" to mapOf("alipay_mode" to "支付宝", "wexinpay_mode" to "微信")[p.channel].orEmpty(),
                "has" to if (card == null) "0" else "1")
        }
        server.route("card/useRecord") { call ->
            val p = purchase(call, user(call))
            page(call, (cardUses[p.detailsCode] ?: listOf<Order>()).map {
                mapOf("order_code" to it.code, "billno" to it.code, "start_name" to it.startName, "end_name" to it.endName,
                    "order_time" to Home.time(it.stamp)["YmdHis"])
            })
        }

        // membership
        server.route("member/getMemberLists") { call ->
            val user = user(call)
            val points = growth[user.consumerCode] ?: 0
            val current = levelOf(points)
            levels.sortedBy { it.level }.map {
                mapOf("id" to "${it.level}", "level" to "${it.level}", "current_level" to "${current.level}", "name" to it.name,
                    "growth" to "$points", "requirement" to "${it.requirement}", "member_config_name" to "成长值明细",
                    "percent" to "${if (it.requirement == 0) 100 else minOf(100, points * 100 / it.requirement)}",
                    "theme_color_deep" to it.deep, "theme_color_light" to it.light, "is_del" to "0",
                    "status" to option("1", "启用"), "time" to Home.time(server.now()),
                    "back_ground_pic_url" to "", "badge_pic_url" to "", "level_pic_url" to "", "top_line_pic_url" to "")
            }
        }
        server.route("member/getMemberConfigIntroduce") { call ->
            val user = user(call)
            val points = growth[user.consumerCode] ?: 0
            val current = levelOf(points)
            val next = levels.filter { it.requirement > points }.minByOrNull { it.requirement }
            mapOf("level" to "${current.level}", "consumer_code" to user.consumerCode, "name" to current.name, "status" to "1",
                "growth" to "$points", "requirement" to "${next?.requirement ?: current.requirement}",
                "percent" to "${if (next == null) 100 else points * 100 / next.requirement}",
                "introduce" to levels.joinToString("") { "<p>${it.name}：成长值达到${it.requirement}</p>" })
        }
    }
}
