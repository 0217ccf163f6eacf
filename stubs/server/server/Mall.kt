// Stand-in server (see AppServer.kt): the points mall (goods, each user's points and their history, shipping
// addresses, mall orders with receipt and refund), team-up coupons, merchant codes and franchise enquiries.
package server

import java.text.SimpleDateFormat
import java.util.Locale

/** A mall item; type "1" is shipped, "2" is a code (e.g. a car-wash voucher) given at once. */
class Goods(val code: String, var name: String, var needIntegral: Int, var price: Double) {
    var type = "1"
    var inventory = 100
    var sale = 0
    var virtuallySale = 0
    var validityDays = "30"
    /** how many of it one user may exchange */
    var exchangeFrequency = 1
    var open = true
    var img = ""
    var describes = "<p>$name</p>"
}

class PointRecord(val caption: String, val change: Int, val stamp: Long)

class MallAddress(val code: String, var name: String, var phone: String, var address: String) {
    var isDefault = false
}

class MallOrder(val code: String, val user: User, val goods: Goods, val needIntegral: Int, val amount: Double,
                val address: MallAddress, val remark: String, val stamp: Long) {
    /** 1 待发货, 2 已发货, 3 已收货, 4 已取消 (refunded) */
    var status = "1"
    var expressNumber = ""
    var carCode = ""
    var endStamp = 0L
    var cancelReason = ""
    /** false while a cash part is unpaid */
    var paid = true
}

/** A team-up activity: a coupon for whoever gathers groupNum helpers before the time runs out. */
class TeamOffer(val code: String, var name: String, var couponName: String, var fullPrice: Double, var subPrice: Int) {
    var groupNum = 3
    /** "0": only new users may help */
    var newConsumersOnly = "0"
    /** "1": helpers get the coupon too */
    var sendType = "1"
    /** how many groups may form in all */
    var stock = 10
    var hours = 24
}

class TeamGroup(val code: String, val offer: TeamOffer, val owner: User, val start: Long) {
    val helpers = mutableListOf<User>()
    val end get() = start + offer.hours * 3600L
}

/** A merchant code's cooperation state: "3" cooperating, "5" suspended, else waiting for review. */
class Merchant(val code: String, var name: String, var state: String)

class Mall(private val server: AppServer) {
    val goods = mutableListOf(
        Goods("G1", "免费洗车券", 500, 30.0).apply { type = "2"; sale = 12 },
        Goods("G2", "车载香薰", 800, 0.0).apply { sale = 3 },
        Goods("G3", "行车记录仪", 3000, 99.0))
    var rule = "<p>1. 每完成一笔代驾订单可获得积分。</p><p>2. 积分可在积分商城兑换商品。</p>"
    /** points per consumer code */
    val points = HashMap<String, Int>()
    val records = HashMap<String, MutableList<PointRecord>>()
    val addresses = HashMap<String, MutableList<MallAddress>>()
    val orders = mutableListOf<MallOrder>()
    val teamOffers = mutableListOf(TeamOffer("T1", "3人组队领券", "组队代驾券", 50.0, 10))
    val groups = mutableListOf<TeamGroup>()
    val merchants = mutableListOf(Merchant("B1", "西湖酒家", "3"))
    /** franchise enquiries: (name, phone) */
    val leagues = mutableListOf<Pair<String, String>>()
    private var seq = 0

    fun recordsOf(user: User) = records.getOrPut(user.consumerCode) { mutableListOf() }
    fun addressesOf(user: User) = addresses.getOrPut(user.consumerCode) { mutableListOf() }

    /** Adds (or takes, when negative) points with a line in the history. */
    fun grant(user: User, change: Int, caption: String) {
        points[user.consumerCode] = (points[user.consumerCode] ?: 0) + change
        recordsOf(user) += PointRecord(caption, change, server.now())
    }

    /** A friend joins a team from the shared mini-program page; a full team gives out its coupons. */
    fun help(group: TeamGroup, helper: User) {
        if (state(group) != "0") throw Fail(400, "该组队已结束")
        if (helper == group.owner || helper in group.helpers) throw Fail(400, "您已助力过")
        group.helpers += helper
        if (group.helpers.size >= group.offer.groupNum) {
            val winners = if (group.offer.sendType == "1") listOf(group.owner) + group.helpers else listOf(group.owner)
            winners.forEach { server.home.couponsOf(it) += server.home.newCoupon(group.offer.couponName, group.offer.fullPrice, group.offer.subPrice.toDouble(), 30) }
        }
    }

    /** 0 gathering, 1 formed, 2 failed (time ran out) */
    fun state(g: TeamGroup) = when {
        g.helpers.size >= g.offer.groupNum -> "1"
        server.now() >= g.end -> "2"
        else -> "0"
    }

    private fun percent(offer: TeamOffer) = minOf(100, groups.count { it.offer == offer && state(it) == "1" } * 100 / maxOf(1, offer.stock))

    private fun user(call: Call) = server.account.user(call)

    private fun <T> page(call: Call, list: List<T>): List<T> {
        val page = call.params["page"]?.toIntOrNull() ?: 1
        val limit = call.params["limit"]?.toIntOrNull() ?: 10
        return list.drop((page - 1) * limit).take(limit)
    }

    private fun img(url: String) = mapOf("hash" to "", "url" to url)
    private fun select(value: String, alias: String) = mapOf("val" to value, "alias" to alias, "select_array" to listOf<Any>())
    private fun time(stamp: Long) = if (stamp == 0L) mapOf("Ymd" to "", "YmdHis" to "", "mdHi" to "", "stamp" to "0") else Home.time(stamp)

    fun goods(code: String?) = goods.firstOrNull { it.code == code && it.open } ?: throw Fail(400, "商品不存在或已下架")

    private fun goodsJson(g: Goods) = mapOf("integral_goods_code" to g.code, "name" to g.name, "need_integral" to "${g.needIntegral}",
        "price" to Home.money(g.price), "y_integral" to "${g.needIntegral * 2}", "y_price" to Home.money(g.price * 2),
        "inventory" to "${g.inventory}", "sale" to "${g.sale}", "virtually_sale" to "${g.virtuallySale}", "quantity_claimed" to "1",
        "period_of_validity" to g.validityDays, "exchange_frequency" to "${g.exchangeFrequency}", "img" to img(g.img),
        "img_info" to img(g.img), "open" to select(if (g.open) "1" else "0", if (g.open) "上架" else "下架"),
        "type" to select(g.type, if (g.type == "1") "实物" else "虚拟"))

    private fun addressJson(a: MallAddress) = mapOf("consumer_address_code" to a.code, "name" to a.name, "phone" to a.phone,
        "address" to a.address, "is_default" to if (a.isDefault) "1" else "0")

    private fun statusName(o: MallOrder) = mapOf("1" to "待发货", "2" to "已发货", "3" to "已收货", "4" to "已取消")[o.status] ?: ""

    private fun orderJson(o: MallOrder) = mapOf("integral_order_code" to o.code, "id" to o.code, "consumer_code" to o.user.consumerCode,
        "name" to o.user.name, "phone" to o.user.phone, "integral_goods_code" to o.goods.code, "integral_goods_name" to o.goods.name,
        "img" to img(o.goods.img), "need_integral" to "${o.needIntegral}", "amount" to Home.money(o.amount), "quantity_claimed" to "1",
        "status" to select(o.status, statusName(o)), "take_name" to o.address.name, "take_phone" to o.address.phone,
        "take_address" to o.address.address, "remark" to o.remark, "express_company" to "", "express_number" to o.expressNumber,
        "car_code" to o.carCode, "delivery_time_stamp" to "", "is_del" to "0", "city" to mapOf("city_code" to "", "name" to ""),
        "time" to time(o.stamp), "pay_time" to time(o.stamp), "end_time" to time(o.endStamp))

    private fun order(call: Call) = orders.firstOrNull { it.code == call.param("integral_order_code") && it.user == user(call) }
        ?: throw Fail(400, "订单不存在")

    private fun address(call: Call) = addressesOf(user(call)).firstOrNull { it.code == call.params["consumer_address_code"] }

    /** The mall form of address/editAddressSubmit (the usual-address form sends address_code instead): see Account.kt. */
    fun editAddress(call: Call): String {
        val a = address(call) ?: throw Fail(400, "地址不存在")
        a.name = call.param("name").ifEmpty { throw Fail(400, "请填写收件人") }
        a.phone = call.param("phone").ifEmpty { throw Fail(400, "请填写联系电话") }
        a.address = call.param("address").takeIf { it.split('_').all(String::isNotBlank) } ?: throw Fail(400, "请填写详细地址")
        return "修改成功"
    }

    private fun teamJson(g: TeamGroup) = mapOf("group_activity_record_code" to g.code, "group_activity_code" to g.offer.code,
        "name" to g.offer.name, "coupon_name" to g.offer.couponName, "coupon_mode_code" to g.offer.code,
        "full_price" to Home.money(g.offer.fullPrice), "sub_price" to Home.money(g.offer.subPrice.toDouble()),
        "group_num" to "${g.offer.groupNum}", "num" to "${g.helpers.size}", "end_time" to "${g.end}", "send_type" to g.offer.sendType,
        "is_new_consumer" to g.offer.newConsumersOnly, "time_stamp" to Home.time(g.start)["YmdHis"], "type" to state(g))

    init {
        // points and goods
        server.route("integral/getIntegrateGoods") { call ->
            val user = user(call)
            val open = goods.filter { it.open }
            mapOf("count" to open.size, "data" to page(call, open).map(::goodsJson), "integral" to "${points[user.consumerCode] ?: 0}", "rule" to rule)
        }
        server.route("integral/IntegralGoodsInfo") { call -> mapOf("describes" to goods(call.params["integral_goods_code"]).describes) }
        server.route("integral/consumerIntegrateRecordList") { call ->
            val month = call.params["time"].orEmpty()
            val ym = SimpleDateFormat("yyyy-MM", Locale.ROOT).apply { timeZone = Home.zone }
            val list = recordsOf(user(call)).filter {
                (month.isEmpty() || ym.format(java.util.Date(it.stamp * 1000)) == month) &&
                    when (call.params["mode"].orEmpty()) { "add" -> it.change > 0; "sub" -> it.change < 0; else -> true }
            }.sortedByDescending { it.stamp }
            mapOf("count" to list.size, "data" to page(call, list).map {
                mapOf("caption" to it.caption, "integral" to (if (it.change > 0) "+" else "") + it.change,
                    "mode" to if (it.change > 0) "add" else "sub", "time" to Home.time(it.stamp))
            })
        }
        fun checkExchange(user: User, g: Goods) {
            if (g.inventory <= 0) throw Fail(400, "商品已兑完")
            if (orders.count { it.user == user && it.goods == g && it.status != "4" } >= g.exchangeFrequency) throw Fail(400, "已达到兑换上限")
        }
        server.route("integral/checkEexchangeGoods") { call ->
            checkExchange(user(call), goods(call.params["integral_goods_code"]))
            "可以兑换"
        }
        server.route("integral/exchangeGoods") { call ->
            val user = user(call)
            val g = goods(call.params["integral_goods_code"])
            checkExchange(user, g)
            val address = address(call) ?: throw Fail(400, "请填写收货地址")
            if ((points[user.consumerCode] ?: 0) < g.needIntegral) throw Fail(400, "您的积分不足")
            val channel = call.params["pay_channel"].orEmpty()
            if (g.price > 0 && channel !in setOf("wexinpay_mode", "applet_mode")) throw Fail(400, "请选择支付方式")
            val order = MallOrder("IO" + (100000 + ++seq), user, g, g.needIntegral, g.price,
                MallAddress(address.code, address.name, address.phone, address.address), call.params["remark"].orEmpty(), server.now())
            // a cash part is paid in the mini-program; the order counts once it is paid
            order.paid = g.price <= 0
            if (g.type == "2") {
                order.status = "2"
                order.carCode = "CX" + (100000 + seq)
            }
            orders += order
            g.inventory--
            g.sale++
            if (g.needIntegral > 0) grant(user, -g.needIntegral, "兑换${g.name}")
            "兑换成功"
        }
        server.route("mine/checkIntegrateOrderPay") { call ->
            val last = orders.lastOrNull { it.user == user(call) && it.amount > 0 }
            mapOf("is_pay" to if (last != null && last.paid) "1" else "0")
        }

        // shipping addresses: the same path serves the mall's address book (the older screens' usual addresses on it are
        // answered in OlderAccount.kt)
        server.route("address/AddressLists") { call ->
            val list = addressesOf(user(call)).sortedByDescending { it.isDefault }
            mapOf("count" to list.size, "result" to list.map(::addressJson))
        }
        server.route("address/defaultAddress") { call ->
            addressJson(addressesOf(user(call)).firstOrNull { it.isDefault } ?: throw Fail(400, "暂无默认地址"))
        }
        server.route("address/addAddress") { call ->
            val list = addressesOf(user(call))
            val a = MallAddress("MA" + (100000 + ++seq), "", "", "")
            a.name = call.param("name").ifEmpty { throw Fail(400, "请填写收件人") }
            a.phone = call.param("phone").ifEmpty { throw Fail(400, "请填写联系电话") }
            a.address = call.param("address").takeIf { it.split('_').all(String::isNotBlank) } ?: throw Fail(400, "请填写详细地址")
            a.isDefault = list.none { it.isDefault }
            list += a
            "添加成功"
        }
        server.route("address/setDefaultAddress") { call ->
            val a = address(call) ?: throw Fail(400, "地址不存在")
            addressesOf(user(call)).forEach { it.isDefault = it == a }
            "设置成功"
        }
        server.route("address/delAddress") { call ->
            val list = addressesOf(user(call))
            val a = address(call) ?: throw Fail(400, "地址不存在")
            list -= a
            if (a.isDefault) list.firstOrNull()?.isDefault = true
            "删除成功"
        }

        // mall orders
        server.route("integral/getGoodsOrderList") { call ->
            val list = orders.filter { it.user == user(call) && it.paid }.sortedByDescending { it.stamp }
            mapOf("count" to list.size, "result" to page(call, list).map(::orderJson))
        }
        server.route("integral/getGoodsOrderInfo") { call -> orderJson(order(call)) }
        server.route("integral/takeDelivery") { call ->
            val o = order(call)
            if (o.status != "2") throw Fail(400, "订单未发货")
            o.status = "3"
            o.endStamp = server.now()
            "确认收货成功"
        }
        server.route("integral/cancelOrder") { call ->
            val o = order(call)
            if (o.status != "1") throw Fail(400, "当前订单不可退款")
            o.cancelReason = call.param("cancel_reason").ifEmpty { throw Fail(400, "请选择退款原因") }
            o.status = "4"
            o.endStamp = server.now()
            o.goods.inventory++
            if (o.needIntegral > 0) grant(o.user, o.needIntegral, "退款返还${o.goods.name}")
            "退款成功"
        }

        // team-up coupons
        server.route("groupactivity/groupActivityLists") { call ->
            val user = user(call)
            page(call, teamOffers).map { offer ->
                val mine = groups.lastOrNull { it.offer == offer && it.owner == user && state(it) == "0" }
                mapOf("group_activity_code" to offer.code, "name" to offer.name, "coupon_name" to offer.couponName,
                    "group_num" to "${offer.groupNum}", "sub_price" to offer.subPrice, "percent" to percent(offer),
                    "is_new_consumer" to mapOf("val" to offer.newConsumersOnly, "alias" to if (offer.newConsumersOnly == "0") "新人" else "不限",
                        "select_array" to listOf<Any>(), "end_time" to ""),
                    "group" to mine?.let {
                        mapOf("group_activity_record_code" to it.code, "num" to "${it.helpers.size}",
                            "differ_num" to "${offer.groupNum - it.helpers.size}", "end_time" to "${it.end}")
                    })
            }
        }
        server.route("groupactivity/advertList") {
            groups.filter { state(it) == "1" }.takeLast(10).map {
                "用户${it.owner.phone.take(3)}****${it.owner.phone.takeLast(4)}组队成功，获得${it.offer.subPrice}元优惠券"
            }
        }
        server.route("groupactivity/addGroupActivity") { call ->
            val user = user(call)
            val offer = teamOffers.firstOrNull { it.code == call.params["group_activity_code"] } ?: throw Fail(400, "活动不存在")
            if (percent(offer) >= 100) throw Fail(400, "优惠券已经抢光啦~")
            if (groups.any { it.offer == offer && it.owner == user && state(it) == "0" }) throw Fail(400, "您已发起该组队")
            val group = TeamGroup("TG" + (100000 + ++seq), offer, user, server.now())
            groups += group
            teamJson(group)
        }
        server.route("groupactivity/groupActivityDetails") { call ->
            teamJson(groups.firstOrNull { it.code == call.params["group_activity_record_code"] } ?: throw Fail(400, "组队不存在"))
        }
        server.route("groupactivity/myGroupActivityLists") { call ->
            page(call, groups.filter { it.owner == user(call) }.reversed()).map(::teamJson)
        }
        server.route("groupactivity/myJoinGroupActivityLists") { call ->
            page(call, groups.filter { user(call) in it.helpers }.reversed()).map(::teamJson)
        }

        // merchant code and franchise
        server.route("business/scanCode") { call ->
            user(call)
            val m = merchants.firstOrNull { it.code == call.params["business_code"] } ?: throw Fail(400, "商家码无效")
            mapOf("result_code" to m.state, "business_code" to m.code, "name" to m.name)
        }
        server.route("league/addLeagueSubmit", normal = true) { call ->
            val name = call.param("league_name").ifEmpty { throw Fail(400, "请填写姓名") }
            val phone = call.param("league_phone")
            if (!Regex("1\\d{10}").matches(phone)) throw Fail(400, "手机号格式不正确")
            if (leagues.any { it.second == phone }) throw Fail(400, "您已提交过加盟申请")
            leagues += name to phone
            "提交成功"
        }
    }
}
