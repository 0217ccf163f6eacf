// Stand-in server (see AppServer.kt): calling a driver. Dispatch is not rebuilt: an order sent over the websocket is
// kept, the first free driver is assigned, and the status messages the app reads are pushed. Also the cancellation
// fees that an order leaves unpaid and their payment.
package server

import com.google.gson.JsonObject
import okhttp3.WebSocket

class Driver(val code: String, val name: String, val phone: String, val starPoint: String = "5.0")

class Order(val code: String, val user: User, val modeCode: String, val startName: String, val start: Pair<Double, Double>?,
            val endName: String, val end: Pair<Double, Double>?, val consumerName: String, val consumerPhone: String,
            val stamp: Long) {
    /** 14 waiting for a driver, 2 driver took it, 5 driver set out, 3 driver arrived, 4 driving, 8 to pay, 9 finished, 10 cancelled, 21 reserved */
    var status = "14"
    var driver: Driver? = null
    var hourlyPackageTime = ""
    var remarks = ""
    val open get() = status !in setOf("9", "10")
    val alias get() = statuses[status] ?: ""

    // the trip side (Trip.kt): when each step happened, the price added while waiting, the fare, the payment, the rating
    /** a company (group) order: placed in a company mode, the one with a password */
    var group = false
    var acceptedAt = 0L
    var arrivedAt = 0L
    var startedAt = 0L
    var finishedAt = 0L
    /** the driver's positions, as his heartbeats told them */
    val track = mutableListOf<Pair<Double, Double>>()
    var markup = 0.0
    var fare: Fare? = null
    var couponCode = ""
    var couponOff = 0.0
    var cardOff = 0.0
    var payChannel = ""
    var paid = 0.0
    /** a payment handed to a third-party app, settled when the app's server is told (Trip.notifyPaid) */
    var pending: (() -> Unit)? = null
    var cancelReason = ""
    var assess: Assess? = null
    var deleted = false

    companion object {
        val statuses = mapOf("14" to "等待接单", "2" to "司机已接单", "5" to "司机已出发", "3" to "司机已到达", "4" to "服务中",
            "8" to "待支付", "9" to "已完成", "10" to "已取消", "21" to "预约成功")
    }
}

class Dispatch(private val server: AppServer) {
    val drivers = mutableListOf(Driver("D1001", "王师傅", "13900001001"), Driver("D1002", "李师傅", "13900001002"))
    val orders = mutableListOf<Order>()
    /** unpaid cancellation fees: consumer code to (order code, amount) */
    val cancelFees = HashMap<String, Pair<String, Double>>()
    /** wallet balance, platform coins and company membership per consumer code */
    val balances = HashMap<String, Double>()
    val coins = HashMap<String, Double>()
    val companyUsers = HashSet<String>()
    /** which third-party channels the payment sheet offers */
    var channels = mutableMapOf("alipay" to true, "wexinpay" to true, "quickpay" to false, "ebuspay" to false, "wallet" to true)
    /** what a driver who has arrived is owed when the order is cancelled */
    var emptyRunFee = 20.0
    private var seq = 0

    fun openOrdersOf(user: User) = orders.filter { it.user == user && it.open }

    private fun point(value: String?) = value?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
        ?.takeIf { it.size == 2 }?.let { (lng, lat) -> lat to lng }

    fun orderJson(o: Order) = mapOf(
        "order_code" to o.code, "order_mode_code" to o.modeCode, "status" to mapOf("val" to o.status, "alias" to o.alias),
        "start_name" to o.startName, "start_coordinate" to mapOf("lat" to "${o.start?.first ?: ""}", "lng" to "${o.start?.second ?: ""}"),
        "end_name" to o.endName, "end_coordinate" to mapOf("lat" to "${o.end?.first ?: ""}", "lng" to "${o.end?.second ?: ""}"),
        "consumer_code" to o.user.consumerCode, "consumer_name" to o.consumerName, "consumer_phone" to o.consumerPhone,
        "driver_code" to (o.driver?.code ?: ""), "driver_real_name" to (o.driver?.name ?: ""), "driver_phone" to (o.driver?.phone ?: ""),
        "order_time" to Home.time(o.stamp), "remarks" to o.remarks, "hourly_package_time" to o.hourlyPackageTime.ifEmpty { "0" })

    /** A new order from the websocket: kept, answered with "wait", then given the first free driver. */
    private fun newOrder(ws: WebSocket, msg: JsonObject, kind: String) {
        fun text(name: String) = msg.get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
        val user = server.socketUser(ws) ?: return server.send(ws, kind, "error", "登录已失效，请重新登录")
        if (openOrdersOf(user).isNotEmpty()) return server.send(ws, kind, "error", "当前存在进行中的订单")
        if (cancelFees.containsKey(user.consumerCode)) return server.send(ws, kind, "error", "您有未支付的空驶费")
        val modeCode = text("order_mode_code")
        try { server.home.mode(modeCode) } catch (e: Fail) { return server.send(ws, kind, "error", e.message) }
        val start = point(text("start_coordinate")) ?: return server.send(ws, kind, "error", "请选择服务起点")
        val order = Order("OD" + (100000 + ++seq), user, modeCode, text("start_name"), start, text("end_name"),
            point(text("end_coordinate")), text("consumer_name"), text("consumer_phone"), server.now())
        order.hourlyPackageTime = text("hourly_package_time")
        order.remarks = text("remarks")
        order.group = server.home.mode(modeCode).password.isNotEmpty()
        orders += order
        server.send(ws, kind, "wait", "等待司机接单", mapOf("order_code" to order.code))
        assign(ws, order)
    }

    /** The first driver without an open order takes it. */
    fun assign(ws: WebSocket, order: Order) {
        val busy = orders.filter { it.open }.mapNotNull { it.driver }.toSet()
        val driver = drivers.firstOrNull { it !in busy } ?: return
        order.driver = driver
        order.status = "2"
        order.acceptedAt = server.now()
        server.send(ws, "driverLink", "success", "司机已接单", mapOf("name" to driver.name, "driver_code" to driver.code,
            "phone" to driver.phone, "star_point" to driver.starPoint, "driver_time" to "3", "work_card" to driver.code))
    }

    init {
        server.socket("consumerNewOrder") { ws, msg -> newOrder(ws, msg, "consumerNewOrder") }
        server.socket("consumerNourlyPackageOrder") { ws, msg -> newOrder(ws, msg, "consumerNourlyPackageOrder") }
        server.socket("consumerRelink") { ws, msg ->
            val user = server.socketUser(ws) ?: return@socket server.send(ws, "consumerRelink", "error", "登录已失效，请重新登录")
            val order = openOrdersOf(user).firstOrNull { it.code == msg.get("order_code")?.asString }
                ?: return@socket server.send(ws, "consumerRelink", "error", "订单不存在")
            // besides, what the older trip screen reads (ConsumerRelinkBean): the step, the driver, where he has been
            val point = { p: Pair<Double, Double> -> mapOf("lat" to p.first, "lng" to p.second) }
            server.send(ws, "consumerRelink", "success", order.alias, orderJson(order) + mapOf(
                "details" to mapOf("status" to mapOf("val" to order.status, "alias" to order.alias)),
                "order_synchronization" to mapOf("coordinate" to order.track.map(point), "coordinate_last" to order.track.lastOrNull()?.let(point))) +
                (order.driver?.let { d -> mapOf("driver_details" to mapOf("name" to d.name, "driver_code" to d.code, "phone" to d.phone,
                    "star_point" to d.starPoint, "driver_time" to "3")) } ?: mapOf()))
        }
        server.socket("consumerCancel") { ws, msg ->
            val user = server.socketUser(ws) ?: return@socket server.send(ws, "orderCancel", "error", "登录已失效，请重新登录")
            val order = orders.firstOrNull { it.user == user && it.code == msg.get("order_code")?.asString && it.open }
                ?: return@socket server.send(ws, "orderCancel", "error", "订单不存在")
            if (order.status == "8") return@socket server.send(ws, "orderCancel", "error", "订单已结束，请支付")
            // a driver who is already there is owed the empty run
            if (order.status == "3") cancelFees[user.consumerCode] = order.code to emptyRunFee
            order.status = "10"
            order.cancelReason = msg.get("remarks")?.asString ?: ""
            server.send(ws, "orderCancel", "success", "取消成功", mapOf("order_code" to order.code))
        }
        server.route("order/checkConsumerCancelAmount") { call ->
            val fee = cancelFees[server.account.user(call).consumerCode]
            mapOf("order_code" to (fee?.first ?: ""), "amount" to Home.money(fee?.second ?: 0.0))
        }
        fun fee(call: Call): Pair<String, Double> {
            val fee = cancelFees[server.account.user(call).consumerCode]
            if (fee == null || fee.first != call.param("order_code")) throw Fail(400, "订单不存在")
            return fee
        }
        // the same checks serve a trip's fare (Trip.kt)
        fun due(call: Call) = cancelFees[server.account.user(call).consumerCode]?.takeIf { it.first == call.param("order_code") }?.second
            ?: server.trip.payable(call).fare!!.finish
        server.route("order/checkCoinSubmit", normal = true) { call ->
            val has = (coins[server.account.user(call).consumerCode] ?: 0.0) >= due(call)
            mapOf("is_true_company" to if (has) "1" else "0")
        }
        server.route("order/checkCompanySubmit", normal = true) { call ->
            due(call)
            mapOf("is_true_company" to if (server.account.user(call).consumerCode in companyUsers) "1" else "0")
        }
        server.route("system/is_weixnpay_alipay", normal = true) { call -> server.account.user(call); channels }
        server.route("order/consumerCancelSub") { call ->
            val user = server.account.user(call)
            val (code, amount) = fee(call)
            when (val channel = call.param("pay_channel")) {
                "wallet_mode", "coin_mode" -> {
                    val purse = if (channel == "wallet_mode") balances else coins
                    val left = purse[user.consumerCode] ?: 0.0
                    if (left < amount) throw Fail(400, if (channel == "wallet_mode") "余额不足" else "平台币不足")
                    purse[user.consumerCode] = left - amount
                    cancelFees.remove(user.consumerCode)
                    mapOf("pay_mode" to channel, "parameter" to "")
                }
                "group_mode" -> {
                    if (user.consumerCode !in companyUsers) throw Fail(400, "您不是企业用户")
                    cancelFees.remove(user.consumerCode)
                    mapOf("pay_mode" to channel, "parameter" to "")
                }
                // the third-party channels are paid in their apps: the answer carries what the app hands on
                "alipay_mode" -> mapOf("pay_mode" to channel, "parameter" to "out_trade_no=$code&total_amount=${Home.money(amount)}")
                "wexinpay_mode" -> mapOf("pay_mode" to channel, "parameter" to server.gson.toJson(mapOf("appid" to "wx-app",
                    "partnerid" to "p1", "prepayid" to "prepay_$code", "noncestr" to "n$seq", "timestamp" to "${server.now()}",
                    "package" to "Sign=WXPay", "paySign" to "sign")))
                else -> throw Fail(400, "请选择支付方式")
            }
        }
        server.route("order/shortOrderModeLists", normal = true) { call ->
            val city = server.home.cityHome(call)
            mapOf("normal_mode" to city.normalModes.map {
                mapOf("name" to it.name, "order_mode" to mapOf("order_mode_code" to it.code, "name" to it.name),
                    "is_sleet" to mapOf("val" to if (it.sleet) "1" else "0", "alias" to if (it.sleet) "是" else "否"),
                    "check_password" to mapOf("val" to "0"))
            }, "partner_mode" to listOf<Any>())
        }
    }
}
