// Stand-in server (see AppServer.kt): car inspection. Orders are kept with their status; the price comes from the city
// and the helper count, coupons (the user's coupons marked "inspection") are checked against the order amount, the
// wallet pays and takes refunds, and a cancel after a driver has taken the order costs his time. The driver's side is
// not rebuilt: waiting orders get the first free driver when the app asks over the websocket, and progress() stands
// for the driver moving the order on.
package server

import com.google.gson.JsonObject
import okhttp3.WebSocket
import kotlin.math.ceil

/** A coupon kind that users can claim for an inspection: minimum spend, discount, days valid, copies left, max held. */
class InspectionCouponMode(val code: String, val name: String, val fullPrice: Double, val subPrice: Double, val days: Int) {
    var quantity = 100
    var maxHold = 1
}

class InspectionOrder(val code: String, val billno: String, val user: User, val startName: String, val start: Pair<Double, Double>,
                      val helpers: Int, val amount: Double, val stamp: Long) {
    /** see Inspection.statusNames */
    var status = "0"
    var driver: Driver? = null
    var matchedAt = 0L
    var endStamp = 0L
    var couponCode = ""
    var paid = 0.0
    var payChannel = ""
    var deduction = 0.0
    /** a system cancel stays in relink until its details have been looked at */
    var seen = false
}

class Inspection(private val server: AppServer) {
    /** price of one helper, per city tag */
    val prices = mutableMapOf("hangzhou" to 98.0, "shanghai" to 120.0, "beijing" to 110.0)
    val drivers = mutableListOf(Driver("I2001", "赵师傅", "13900002001", "4.9"), Driver("I2002", "钱师傅", "13900002002", "4.8"))
    val orders = mutableListOf<InspectionOrder>()
    val couponModes = mutableListOf(InspectionCouponMode("ICM1", "代检立减券", 50.0, 15.0, 30))
    /** "1": the wallet may pay */
    var balancePay = "1"
    /** a cancel after a driver took the order costs refundPerMinute for each started minute, at most refundCap */
    var refundPerMinute = 1.0
    var refundCap = 30.0
    /** the websocket each user last spoke on */
    private val sockets = HashMap<String, WebSocket>()
    private var seq = 0

    val statusNames = mapOf("0" to "待支付", "1" to "待代检员接单", "2" to "代检员已接单", "3" to "代检员已出发", "4" to "代检员已取车",
        "5" to "到达检测站", "6" to "检测中", "7" to "检测完成", "8" to "送还中", "9" to "验车完成", "10" to "订单完成",
        "11" to "资质审核未通过", "12" to "超时未接单", "13" to "派单两次自动取消", "14" to "系统自动取消", "15" to "用户取消")

    private val live = (1..9).map { "$it" }
    private val systemCancels = setOf("11", "12", "13", "14")

    fun couponsOf(user: User) = server.home.couponsOf(user).filter { "inspection" in it.modeCodes }

    /** The user's unused, current inspection coupons whose minimum spend the amount reaches. */
    private fun usable(user: User, amount: Double) = couponsOf(user).filter {
        !it.used && server.now() in it.start..it.end && it.fullPrice <= amount
    }

    private fun order(call: Call, user: User = server.account.user(call)) =
        orders.firstOrNull { it.user == user && it.code == call.param("inspection_order_code") } ?: throw Fail(400, "订单不存在")

    private fun status(o: InspectionOrder) = mapOf("val" to o.status, "alias" to (statusNames[o.status] ?: ""), "select_array" to listOf<Any>())

    private fun json(o: InspectionOrder) = mapOf(
        "inspection_order_code" to o.code, "billno" to o.billno, "order_time" to Home.time(o.stamp), "status" to status(o),
        "amount" to Home.money(o.amount), "finish_amount" to Home.money(o.paid), "order_tag_num" to "${o.helpers}",
        "start_name" to o.startName, "start_coordinate" to mapOf("lat" to "${o.start.first}", "lng" to "${o.start.second}"),
        "consumer_name" to o.user.name, "consumer_phone" to o.user.phone,
        "driver_code" to (o.driver?.code ?: ""), "driver_real_name" to (o.driver?.name ?: ""), "driver_phone" to (o.driver?.phone ?: ""))

    private fun driverJson(d: Driver) = mapOf("name" to d.name, "driver_code" to d.code, "phone" to d.phone,
        "star_point" to d.starPoint, "driver_time" to "5", "work_card" to "")

    /** A coupon kind in the shape of the app's coupon-mode beans (also the details of a held coupon). */
    private fun modeJson(code: String, name: String, full: Double, sub: Double, start: Long, end: Long,
                         quantity: Int = 1, maxHold: Int = 1): Map<String, Any> {
        val yes = mapOf("alias" to "是", "val" to "1", "select_array" to listOf<Any>())
        return mapOf("coupon_mode_code" to code, "id" to code, "name" to name, "full_price" to Home.money(full),
            "sub_price" to Home.money(sub), "bear_price" to "0", "can_use_day" to "${(end - start) / 86400}", "coupon_tag" to "inspection",
            "description" to "代检车专用", "grant_quantity" to "1", "inspection" to "1", "is_del" to "0", "is_scan" to yes, "is_show" to yes,
            "max_count" to "$quantity", "max_hold_count" to "$maxHold", "other_activity_tag" to "0", "quantity" to "$quantity",
            "status" to yes, "use_start_time" to Home.time(start), "use_end_time" to Home.time(end))
    }

    private fun push(user: User, identification: String, msg: String, data: Any?) {
        sockets[user.consumerCode]?.let { server.send(it, identification, "success", msg, data) }
    }

    /** Waiting orders of the user get the first free driver each, and the app is told. */
    private fun match(user: User) {
        for (o in orders.filter { it.user == user && it.status == "1" }) {
            val busy = orders.filter { it.status in live }.mapNotNull { it.driver }.toSet()
            val driver = drivers.firstOrNull { it !in busy } ?: return
            o.driver = driver
            o.status = "2"
            o.matchedAt = server.now()
            push(user, "inspectionDriverLink", "代检员已接单", mapOf("inspection_order_code" to o.code) + driverJson(driver))
        }
    }

    /** The driver moves the order on: his position while on the way, the car back when the inspection is done. */
    fun progress(o: InspectionOrder, status: String) {
        o.status = status
        if (status == "9") push(o.user, "inspectionBackCar", "验车完成", json(o))
        else push(o.user, "inspection_driver_heat", "代检员位置", mapOf("lat" to o.start.first + 0.01, "lng" to o.start.second + 0.01))
    }

    init {
        server.route("inspection_order/getInspectionPrice", normal = true) { call ->
            val price = prices[call.headers["city-tag"] ?: ""] ?: throw Fail(400, "当前城市暂未开通代检车服务")
            mapOf("inspection_price" to Home.money(price))
        }
        server.route("Inspectionline/consumerNewOrder") { call ->
            val user = server.account.user(call)
            val price = prices[call.headers["city-tag"] ?: ""] ?: throw Fail(400, "当前城市暂未开通代检车服务")
            val p = call.param("start_coordinate").split(',').mapNotNull { it.trim().toDoubleOrNull() }
            if (p.size != 2 || (p[0] == 0.0 && p[1] == 0.0) || call.param("start_name").isBlank()) throw Fail(400, "请选择取车地址")
            val helpers = call.param("order_tag_num").toIntOrNull()?.takeIf { it in 1..5 } ?: throw Fail(400, "代检员人数错误")
            val n = ++seq
            val o = InspectionOrder("IO" + (200000 + n), "JC" + (80000000 + n), user, call.param("start_name"), p[1] to p[0],
                helpers, price * helpers, server.now())
            orders += o
            mapOf("order_code" to o.code)
        }
        server.route("Inspectionline/relinkSubmit") { call ->
            val user = server.account.user(call)
            val list = orders.filter { it.user == user && (it.status == "0" || it.status in live || (it.status in systemCancels && !it.seen)) }
                .sortedByDescending { it.stamp }.map(::json)
            mapOf("count" to list.size, "result" to list)
        }
        server.route("Inspection_order/openBalancePay", normal = true) { mapOf("inspection_balance_pay" to balancePay) }
        server.route("coupon/inspectionCouponLists") { call ->
            val o = order(call)
            usable(o.user, o.amount).map { c ->
                mapOf("coupon_code" to c.code, "coupon_mode" to mapOf("coupon_mode_code" to c.code,
                    "details" to modeJson(c.code, c.name, c.fullPrice, c.subPrice, c.start, c.end)))
            }
        }
        server.route("coupon/canInspectionSendCouponMode") { call ->
            val o = order(call)
            val held = couponsOf(o.user).groupingBy { it.name }.eachCount()
            couponModes.filter { it.quantity > 0 && (held[it.name] ?: 0) < it.maxHold && it.fullPrice <= o.amount }.map {
                modeJson(it.code, it.name, it.fullPrice, it.subPrice, server.now(), server.now() + it.days * 86400L, it.quantity, it.maxHold)
            }
        }
        server.route("coupon/sendInspectionCoupon") { call ->
            val user = server.account.user(call)
            val mode = couponModes.firstOrNull { it.code == call.param("coupon_mode_code") } ?: throw Fail(400, "优惠券不存在")
            if (mode.quantity <= 0) throw Fail(400, "优惠券已领完")
            if (couponsOf(user).count { it.name == mode.name } >= mode.maxHold) throw Fail(400, "您已领取过该优惠券")
            mode.quantity--
            val c = server.home.newCoupon(mode.name, mode.fullPrice, mode.subPrice, mode.days).apply { modeCodes += "inspection" }
            server.home.couponsOf(user) += c
            mapOf("name" to c.name, "sub_price" to Home.money(c.subPrice), "coupon_code" to c.code)
        }
        server.route("Inspectionline/consumerOrderSubmit") { call ->
            val o = order(call)
            if (o.status != "0") throw Fail(400, "订单已支付")
            val code = call.params["coupon_code"] ?: ""
            val coupon = if (code.isEmpty()) null else
                usable(o.user, o.amount).firstOrNull { it.code == code } ?: throw Fail(400, "该优惠券不可用于此订单")
            val pay = maxOf(0.0, o.amount - (coupon?.subPrice ?: 0.0))
            val channel = call.param("pay_channel")
            val parameter = when (channel) {
                "wallet_mode" -> {
                    if (balancePay != "1") throw Fail(400, "当前城市未开通余额支付")
                    val left = server.dispatch.balances[o.user.consumerCode] ?: 0.0
                    if (left < pay) throw Fail(400, "余额不足")
                    server.dispatch.balances[o.user.consumerCode] = left - pay
                    coupon?.used = true
                    o.couponCode = code
                    o.paid = pay
                    o.payChannel = channel
                    o.status = "1"
                    ""
                }
                // the third-party channels are paid in their apps: the answer carries what the app hands on
                "alipay_mode" -> "out_trade_no=${o.code}&total_amount=${Home.money(pay)}"
                "wexinpay_mode" -> server.gson.toJson(mapOf("appid" to "wx-app", "partnerid" to "p1", "prepayid" to "prepay_${o.code}",
                    "noncestr" to "n${o.code}", "timestamp" to "${server.now()}", "package" to "Sign=WXPay", "paySign" to "sign"))
                "china_quick_mode" -> server.gson.toJson(mapOf("tn" to "tn_${o.code}", "amount" to Home.money(pay)))
                else -> throw Fail(400, "请选择支付方式")
            }
            // For alipay_mode, wexinpay_mode and china_quick_mode, the parameter is built from
            // fixed placeholder values, such as the WeChat appid "wx-app" and paySign "sign", with
            // no signed order fields. A real payment SDK given these values cannot complete a
            // payment. Unlike the wallet branch, these channels leave the order at status "0" with
            // nothing recorded as paid, and nothing in the shown code moves such an order on.
            mapOf("pay_mode" to channel, "parameter" to parameter)
        }
        val earlier = server.handler("mine/checkOrderPay")
        server.route("mine/checkOrderPay") { call ->
            val user = server.account.user(call)
            val o = orders.firstOrNull { it.user == user && it.code == call.param("order_id") }
                ?: return@route earlier?.invoke(call) ?: throw Fail(400, "订单不存在")
            mapOf("is_pay" to if (o.paid > 0 || o.status in live || o.status == "10") "1" else "0")
        }
        server.route("Inspectionline/inpectionMatchingList") { call ->
            val user = server.account.user(call)
            val list = orders.filter { it.user == user && it.status == "1" }.map(::json)
            mapOf("count" to list.size, "result" to list)
        }
        server.route("Inspectionline/inpectionMayOrdertList") { call ->
            val user = server.account.user(call)
            val list = orders.filter { it.user == user && it.status in live }.sortedBy { it.stamp }.map(::json)
            mapOf("count" to list.size, "result" to list)
        }
        server.route("Inspectionline/inspectionOrderDetails") { call ->
            val o = order(call)
            if (o.status in systemCancels) o.seen = true
            json(o) + mapOf("total_fee" to Home.money(o.amount), "refund_money" to Home.money(o.deduction),
                "refund_fee" to Home.money(if (o.status in systemCancels || o.status == "15") o.paid - o.deduction else 0.0),
                "end_time" to Home.time(if (o.endStamp > 0) o.endStamp else o.stamp))
        }
        server.route("order/getDriverPhone") { call ->
            val user = server.account.user(call)
            val code = call.param("order_code")
            val driver = orders.firstOrNull { it.user == user && it.code == code }?.driver
                ?: server.dispatch.orders.firstOrNull { it.user == user && it.code == code }?.driver
                ?: throw Fail(400, "暂无司机信息")
            mapOf("is_telX" to "0", "phone" to driver.phone)
        }
        server.route("inspection_order/getInspectionRefundConf", normal = true) {
            mapOf("inspection_refund_price" to Home.money(refundPerMinute), "inspection_total_price" to Home.money(refundCap))
        }
        server.route("inspection_order/inspectionConsumerCancel", normal = true) { call ->
            val o = order(call)
            when (o.status) {
                "0", "1" -> o.deduction = 0.0
                "2", "3", "4", "5", "6", "7", "8" -> {
                    // the driver who took it is owed his time
                    val minutes = ceil((server.now() - o.matchedAt) / 60.0).coerceAtLeast(1.0)
                    o.deduction = minOf(minutes * refundPerMinute, refundCap, o.paid)
                }
                "9" -> throw Fail(400, "车辆已验完，请确认还车")
                else -> throw Fail(400, "订单已结束，无法取消")
            }
            if (o.payChannel == "wallet_mode") {
                server.dispatch.balances[o.user.consumerCode] = (server.dispatch.balances[o.user.consumerCode] ?: 0.0) + o.paid - o.deduction
            }
            server.home.couponsOf(o.user).firstOrNull { it.code == o.couponCode }?.used = false
            o.status = "15"
            o.endStamp = server.now()
            push(o.user, "inspectionOrderCancel", "订单已取消", mapOf("inspection_order_code" to o.code))
            "取消成功"
        }
        server.route("Inspectionline/inpectionOrderEndSubmit") { call ->
            val o = order(call)
            if (o.status != "9") throw Fail(400, "代检员尚未还车")
            o.status = "10"
            o.endStamp = server.now()
            "订单完成"
        }
        fun speaker(ws: WebSocket, kind: String): User? {
            val user = server.socketUser(ws) ?: return null.also { server.send(ws, kind, "error", "登录已失效，请重新登录") }
            sockets[user.consumerCode] = ws
            return user
        }
        server.socket("inspectionConsumerServiceNow") { ws, _ ->
            val user = speaker(ws, "inspectionConsumerServiceNow") ?: return@socket
            val list = orders.filter { it.user == user && it.status in live }.map { it.code }
            server.send(ws, "inspectionConsumerServiceNow", "success", "进行中的订单", list)
            match(user)
        }
        server.socket("inspectionDriverInfo") { ws, msg: JsonObject ->
            val user = speaker(ws, "inspectionDriverInfo") ?: return@socket
            val o = orders.firstOrNull { it.user == user && it.code == msg.get("inspection_order_code")?.asString }
            val driver = o?.driver ?: return@socket server.send(ws, "inspectionDriverInfo", "error", "暂无代检员信息")
            server.send(ws, "inspectionDriverInfo", "success", "代检员信息", driverJson(driver))
        }
    }
}
