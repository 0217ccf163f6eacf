// Stand-in server (see AppServer.kt): the trip after "call a driver" — order details, the driver's phone, adding to the
// price while waiting, the wait and on-time rules, the trip's steps pushed over the websocket (advance), the fare,
// cancellation reasons, payment with coupons and cards, rating, the order lists and company (group) orders.
package server

import com.google.gson.JsonParser
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/** What a finished trip costs, worked out from the order's mode and what happened on the way. */
class Fare(val starting: Double, val distance: Double, val duration: Double, val wait: Double, val sleet: Double,
           val markup: Double, val waitReduction: Double, val delayReduction: Double, val hourlyMinutes: Int) {
    val amount get() = starting + distance + duration + wait + sleet + markup
    val finish get() = max(0.0, amount - waitReduction - delayReduction)
}

class Assess(val star: String, val labels: List<String>, val remarks: String)

class Trip(private val server: AppServer) {
    /** what a waiting order may add to its price: code to yuan */
    val markups = mutableListOf("DM1" to 5.0, "DM2" to 10.0, "DM3" to 20.0)
    /** while nobody takes the order: (minutes waited, yuan off the fare, yuan to the driver) */
    val waitRules = mutableListOf(Triple(5, 2, 1.0), Triple(10, 5, 2.0), Triple(15, 8, 3.0))
    /** on-time promise: the driver arrives within promiseMinutes of taking the order, else lateFee off per lateStep minutes, at most lateTop */
    var promiseMinutes = 15
    var lateStep = 5
    var lateFee = 2.0
    var lateTop = 10.0
    /** "1": the driver is called through a privacy number */
    var privacyCall = "0"
    /** N-times recharge that makes the order free ("0" off); one-tap and free-start offers */
    var tripleTimes = "0"
    var appTriple = false
    var freeStart = false
    val cancelLabels = mutableListOf("行程有变，暂不需要", "司机迟迟未到", "信息填写错误", "其他原因")
    val errandCancelLabels = mutableListOf("物品不需要配送了", "骑手太慢", "其他原因")
    /** the rating tags for each star */
    val finishLabels = mutableMapOf(1 to listOf("态度恶劣", "迟到严重"), 2 to listOf("驾驶不稳", "路线不熟"),
        3 to listOf("服务一般", "车内有异味"), 4 to listOf("驾驶平稳", "准时到达"), 5 to listOf("服务热情", "驾驶平稳", "准时到达"))
    /** Alipay vouchers per consumer code: code to yuan */
    val alipayCoupons = HashMap<String, MutableList<Pair<String, Double>>>()
    private val channelNames = mapOf("wallet_mode" to "余额支付", "coin_mode" to "平台币支付", "group_mode" to "企业支付",
        "alipay_mode" to "支付宝支付", "wexinpay_mode" to "微信支付", "china_quick_mode" to "云闪付", "ebus_mode" to "农信支付",
        "card_mode" to "畅行卡支付", "coupon_mode" to "优惠券抵扣")

    private val orders get() = server.dispatch.orders
    fun groupOrdersOf(user: User) = orders.filter { it.user == user && it.group && !it.deleted }

    private fun own(call: Call, code: String = call.param("order_code")) =
        server.account.user(call).let { user -> orders.firstOrNull { it.code == code && it.user == user && !it.deleted } }
            ?: throw Fail(400, "订单不存在")

    /** the user's order that waits for its payment */
    fun payable(call: Call) = own(call).also { if (it.status != "8") throw Fail(400, if (it.status == "9") "订单已支付" else "订单尚未结束") }

    private fun push(order: Order, identification: String, msg: String, data: Any? = "") =
        server.socketsOf(order.user).forEach { server.send(it, identification, "success", msg, data) }

    /** the driver's position; under way, also the trip so far (DriverHeartBeatBean); msg names the order's step, as the older screen shows it */
    private fun driverAt(order: Order, lat: Double, lng: Double) {
        order.track += lat to lng
        push(order, "driverHeartbeat", order.alias, mapOf("lat" to lat, "lng" to lng) +
            if (order.startedAt > 0) mapOf("data" to onWay(order, lat, lng)) else mapOf())
    }

    /** metres and seconds driven since the passenger got in, the fare so far and where the car is */
    private fun onWay(o: Order, lat: Double, lng: Double) = (o.start ?: (lat to lng)).let { (a, b) ->
        val now = if (o.finishedAt > 0) o.finishedAt else server.now()
        mapOf("on_way_distance" to "${Math.round(distanceKm(a, b, lat, lng) * 1000)}", "on_way_duration" to "${now - o.startedAt}",
            "amount" to Home.money(fare(o, now).amount), "coordinate_last" to mapOf("lat" to lat, "lng" to lng))
    }

    /** Moves a trip one step on, as its driver would, and tells the app: taken, set out, arrived, driving, finished. */
    fun advance(order: Order) {
        val (lat, lng) = order.start ?: (0.0 to 0.0)
        when (order.status) {
            "14" -> server.socketsOf(order.user).firstOrNull()?.let { server.dispatch.assign(it, order) }
            "2" -> {
                order.status = "5"
                // where he sets out from, and the metres and seconds (at 30 km/h) to the passenger
                val km = distanceKm(lat + 0.01, lng, lat, lng)
                push(order, "driverGo", "司机已出发", mapOf("coordinate" to mapOf("lat" to lat + 0.01, "lng" to lng),
                    "go_arrive_distance" to Math.round(km * 1000), "go_arrive_duration" to Math.round(km * 120)))
                driverAt(order, lat + 0.01, lng)
            }
            "5" -> {
                order.status = "3"
                order.arrivedAt = server.now()
                push(order, "driverWait", "司机已到达，等待您上车")
                driverAt(order, lat, lng)
            }
            "3" -> {
                order.status = "4"
                order.startedAt = server.now()
                push(order, "orderOnWay", "代驾服务中", mapOf("order_synchronization" to onWay(order, lat, lng)))
            }
            "4" -> {
                order.status = "8"
                order.finishedAt = server.now()
                order.fare = fare(order)
                order.end?.let { (a, b) -> driverAt(order, a, b) }
                // paid in the app ("online"), with the fare's parts (OrderChoosePayBean reads the last two as whole yuan)
                val f = order.fare!!
                push(order, "orderFinish", "订单已完成，请支付", mapOf("order_code" to order.code, "pay_mode" to "online",
                    "finish_amount" to Home.money(f.finish), "order_synchronization" to mapOf("starting_amount" to Home.money(f.starting),
                        "distance_amount" to Home.money(f.distance), "duration_amount" to Home.money(f.duration), "wait_amount" to Home.money(f.wait),
                        "far_area_amount" to "0.00", "amount" to Home.money(f.amount), "advance_payment_amount" to 0, "additional_services_amount" to 0)))
            }
            else -> throw IllegalStateException("order ${order.code} is ${order.alias}")
        }
    }

    private fun minutes(from: Long, to: Long) = if (from == 0L || to < from) 0 else ((to - from) / 60).toInt()

    fun waitReduction(order: Order): Int {
        val waited = minutes(order.stamp, if (order.acceptedAt > 0) order.acceptedAt else server.now())
        return waitRules.filter { waited >= it.first }.maxOfOrNull { it.second } ?: 0
    }

    fun delayReduction(order: Order): Double {
        val late = minutes(order.acceptedAt, order.arrivedAt) - promiseMinutes
        return if (order.acceptedAt == 0L || late <= 0) 0.0 else min(lateTop, (late + lateStep - 1) / lateStep * lateFee)
    }

    /** start price, distance beyond the free kilometres, time beyond the free minutes, waiting beyond the free wait */
    fun fare(o: Order, finishedAt: Long = o.finishedAt): Fare {
        val mode = server.home.mode(o.modeCode)
        val band = server.home.band(mode)
        val km = if (o.start != null && o.end != null) distanceKm(o.start.first, o.start.second, o.end.first, o.end.second) else 0.0
        val driving = minutes(o.startedAt, finishedAt)
        val waiting = minutes(o.arrivedAt, o.startedAt)
        val sleet = if (mode.sleet) band.badWeatherAmount.toDouble() else 0.0
        val hourly = o.hourlyPackageTime.toIntOrNull() ?: 0
        if (hourly > 0) {
            val price = mode.hourlyPackages.firstOrNull { it.first * 60 == hourly }?.second ?: throw Fail(400, "包时套餐不存在")
            return Fare(price, 0.0, band.minutePrice * max(0, driving - hourly), 0.0, sleet, o.markup, 0.0, 0.0, hourly)
        }
        return Fare(band.startingPrice, Math.round(band.kmPrice * max(0.0, km - band.freeKm) * 100) / 100.0, band.minutePrice * max(0, driving - band.freeMinutes),
            band.waitingPrice * max(0, waiting - band.freeWaiting), sleet, o.markup, waitReduction(o).toDouble(), delayReduction(o), 0)
    }

    private fun cityOf(o: Order) = cities.firstOrNull { c ->
        server.home.byCity[c.cityTag]!!.let { h -> (h.normalModes + h.partnerModes).any { it.code == o.modeCode } }
    } ?: cities.first()

    private fun point(p: Pair<Double, Double>?) = p?.let { mapOf("lat" to "${it.first}", "lng" to "${it.second}") }

    fun details(o: Order): Map<String, Any?> {
        val f = o.fare ?: if (o.status == "4") fare(o, server.now()) else null
        fun m(d: Double?) = Home.money(d ?: 0.0)
        val d = o.driver
        val hourlyPrice = f?.takeIf { it.hourlyMinutes > 0 }?.starting
        return mapOf("order_code" to o.code, "driver_phone" to (d?.phone ?: ""), "driver_real_name" to (d?.name ?: ""),
            "driver_code" to (d?.code ?: ""), "coupon_amount" to m(o.couponOff), "coupon_bear_price" to "0",
            "is_cooperate_wine" to "0", "dynamic_markup_amount" to m(o.markup), "appraise_status" to if (o.assess == null) "0" else "1",
            "is_triple" to "0", "finish_amount" to m(f?.finish), "integral" to "${floor(o.paid).toInt()}",
            "driver" to mapOf("name" to (d?.name ?: ""), "driver_code" to (d?.code ?: ""), "phone" to (d?.phone ?: ""),
                "star_point" to (d?.starPoint ?: ""), "driver_time" to "3", "work_card" to (d?.code ?: "")),
            "city" to cityOf(o).let { mapOf("city_code" to it.areaCode, "name" to it.name) },
            "status" to mapOf("val" to o.status, "alias" to o.alias, "select_array" to listOf<Any>()),
            "start_coordinate" to point(o.start), "end_coordinate" to point(o.end),
            "pay_channel" to mapOf("val" to o.payChannel, "alias" to (channelNames[o.payChannel] ?: "")),
            "reservation_order" to Home.time(o.stamp), "order_mode" to mapOf("order_mode_code" to o.modeCode),
            "order_synchronization" to mapOf(
                "starting_amount" to m(f?.starting), "distance_amount" to m(f?.distance), "duration_amount" to m(f?.duration),
                "wait_amount" to m(f?.wait), "far_area_amount" to "0.00", "un_free_area_distance" to "0.00", "additional_services_amount" to "0.00",
                "advance_payment_amount" to "0.00", "limited_time_offer" to "0.00", "card_amount" to m(o.cardOff),
                "delay_reduction_fee" to m(f?.delayReduction), "wait_reduction_fee" to m(f?.waitReduction),
                "preferential_amount" to m((f?.waitReduction ?: 0.0) + (f?.delayReduction ?: 0.0) + o.couponOff + o.cardOff),
                "alipay_coupon_amount" to "0.00", "consumer_bear" to "0.00", "consumer_offer" to "0.00", "equity_money" to "0.00",
                "dynamic_markup_amount" to m(o.markup), "return_trip_fee" to "0.00", "sleet_fee" to m(f?.sleet), "delay_fee" to "0.00",
                "amount" to m(f?.amount), "finish_amount" to m(f?.finish), "order_go_coordinate" to listOfNotNull(point(o.start), point(o.end)),
                "hourly_package_time" to "${f?.hourlyMinutes ?: 0}", "hourly_package_cross_city_amount" to "0.00",
                "hourly_package_array" to mapOf("hourly_package_time" to (f?.hourlyMinutes ?: 0), "hourly_package_price" to m(hourlyPrice),
                    "hourly_package_out_time_amount" to (f?.takeIf { hourlyPrice != null }?.duration?.toInt() ?: 0),
                    "hourly_package_driver_return_kilometre_amount" to "0.00")))
    }

    private fun listRow(o: Order) = server.dispatch.orderJson(o) + mapOf("finish_amount" to Home.money(o.fare?.finish ?: 0.0),
        "amount" to Home.money(o.fare?.amount ?: 0.0), "order_type" to mapOf("val" to "1", "alias" to "代驾"),
        "reservation_order" to Home.time(o.stamp), "order_tag_num" to "", "billno" to "", "plate" to "")

    private fun page(call: Call, list: List<Order>): Map<String, Any> {
        val page = call.params["page"]?.toIntOrNull() ?: 1
        val limit = call.params["limit"]?.toIntOrNull() ?: 10
        return mapOf("count" to list.size, "result" to list.sortedByDescending { it.stamp }.drop((page - 1) * limit).take(limit).map(::listRow))
    }

    private fun labels(names: List<String>, prefix: String) = names.mapIndexed { i, it -> mapOf("label" to it, "label_code" to "$prefix${i + 1}") }

    /** the user's coupons that may pay this order */
    private fun usable(user: User, o: Order) = server.home.couponsOf(user).filter {
        !it.used && server.now() in it.start..it.end && it.fullPrice <= (o.fare?.finish ?: 0.0) && (it.modeCodes.isEmpty() || o.modeCode in it.modeCodes)
    }

    private fun couponJson(c: Coupon, status: String): Map<String, Any> {
        fun t(stamp: Long) = Home.time(stamp)["YmdHis"]!!.dropLast(3)
        val details = mapOf("name" to c.name, "sub_price" to Home.money(c.subPrice), "full_price" to Home.money(c.fullPrice),
            "coupon_mode_code" to c.code, "receive_use_start_date" to t(c.start), "receive_use_end_date" to t(c.end),
            "use_start_time" to Home.time(c.start), "use_end_time" to Home.time(c.end), "time_synchronization" to listOf<Any>(),
            "order_mode_code_array" to c.modeCodes.map { mapOf("order_mode_code" to it) }, "city" to mapOf("city_code" to "", "name" to "不限"), "description" to "满${Home.money(c.fullPrice)}元可用")
        return mapOf("coupon_code" to c.code, "id" to c.code, "is_del" to "0", "coupon_mode" to mapOf("coupon_mode_code" to c.code, "details" to details),
            "status" to mapOf("val" to status, "alias" to mapOf("1" to "未使用", "2" to "已使用", "3" to "已过期")[status]),
            "time" to Home.time(c.start), "use_time" to Home.time(c.end))
    }

    /** Pays (or hands to a third-party app) what is left of the fare; completes the order when nothing is left to pay elsewhere. */
    private fun settle(call: Call, order: Order, due: Double, complete: () -> Unit): Any {
        val user = order.user
        val channel = call.params["pay_channel"] ?: ""
        fun done(mode: String): Map<String, String> {
            complete()
            order.pending = null
            order.payChannel = mode
            order.status = "9"
            return mapOf("pay_mode" to mode, "parameter" to "", "isPay" to "1")
        }
        if (due <= 0.0) return done(if (order.cardOff > 0) "card_mode" else "coupon_mode")
        return when (channel) {
            "wallet_mode", "coin_mode" -> {
                val purse = if (channel == "wallet_mode") server.dispatch.balances else server.dispatch.coins
                val left = purse[user.consumerCode] ?: 0.0
                if (left < due) throw Fail(400, if (channel == "wallet_mode") "余额不足" else "平台币不足")
                purse[user.consumerCode] = left - due
                order.paid = due
                done(channel)
            }
            "group_mode" -> {
                if (user.consumerCode !in server.dispatch.companyUsers) throw Fail(400, "您不是企业用户")
                order.paid = due
                done(channel)
            }
            "alipay_mode", "wexinpay_mode", "china_quick_mode", "ebus_mode" -> {
                // paid in the channel's app; its server tells this one (notifyPaid)
                order.pending = { order.paid = due; complete(); order.payChannel = channel; order.status = "9" }
                val money = Home.money(due)
                // The payment payloads are fixed values or are built from the order code alone,
                // and none carries a signature. WeChat Pay's app payment needs a prepay id issued
                // by WeChat and a merchant signature over the fields. Alipay's app payment string
                // is a signed request that includes the app id and the business content. So
                // neither payment SDK would accept these as they stand, and the order here becomes
                // paid only when notifyPaid runs.
                val parameter = when (channel) {
                    "alipay_mode" -> "out_trade_no=${order.code}&total_amount=$money"
                    "wexinpay_mode" -> server.gson.toJson(mapOf("appid" to "wx-app", "partnerid" to "p1", "prepayid" to "prepay_${order.code}",
                        "noncestr" to order.code, "timestamp" to "${server.now()}", "package" to "Sign=WXPay", "paySign" to "sign"))
                    "ebus_mode" -> server.gson.toJson(mapOf("ebus_token" to "ebus_${order.code}_$money"))
                    else -> server.gson.toJson(mapOf("tn" to "quick_${order.code}", "amount" to money))
                }
                Reply(mapOf("pay_mode" to channel, "parameter" to parameter, "isPay" to "0"), msg = "待支付")
            }
            else -> throw Fail(400, "请选择支付方式")
        }
    }

    /** The channel's server reports that the user paid in its app. */
    fun notifyPaid(order: Order) {
        order.pending?.invoke()
        order.pending = null
    }

    init {
        server.route("order/getOrderDetails") { call -> details(own(call)) }
        server.route("order/getOrderGroupDetails") { call ->
            val order = own(call)
            if (!order.group) throw Fail(400, "该订单不是集团订单")
            details(order)
        }
        server.route("order/getOrderCancelDetails") { call ->
            val order = own(call)
            if (order.status != "10") throw Fail(400, "订单未取消")
            mapOf("message" to "订单已取消，取消原因：${order.cancelReason.ifEmpty { "无" }}")
        }
        server.route("order/getDriverPhone") { call ->
            val driver = own(call).driver ?: throw Fail(400, "暂无司机接单")
            mapOf("is_telX" to privacyCall, "phone" to if (privacyCall == "0") driver.phone else "170" + driver.phone.takeLast(8))
        }
        server.route("dynamicmarkup/dynamicMarkupLists") { call ->
            val order = own(call)
            mapOf("count" to markups.size, "on" to if (order.status == "14") "1" else "0",
                "result" to markups.map { (code, amount) -> mapOf("order_dynamic_markup_code" to code, "amount" to Home.money(amount), "isChoose" to false) })
        }
        server.route("dynamicmarkup/dynamicMarkupSub") { call ->
            val order = own(call)
            if (order.status != "14") throw Fail(400, "司机已接单，无需加价")
            if (order.markup > 0) throw Fail(400, "您已加价")
            order.markup = markups.firstOrNull { it.first == call.param("order_dynamic_markup_code") }?.second ?: throw Fail(400, "加价档位不存在")
            "加价成功"
        }
        server.route("Deductionrule/getWaitDeductionRuleInfo") { call ->
            val order = own(call)
            val waited = minutes(order.stamp, if (order.acceptedAt > 0) order.acceptedAt else server.now())
            waitRules.map { (minute, off, driver) ->
                mapOf("minute_num" to minute, "discount_amount" to off, "driver_amount" to Home.money(driver), "is_reduction" to if (waited >= minute) 1 else 0)
            }
        }
        server.route("Deductionrule/getDelayDeductionRuleInfo") { call ->
            own(call)
            mapOf("title" to "${promiseMinutes}分钟准时到达", "content" to "司机接单后${promiseMinutes}分钟内到达，超时减免订单金额",
                "reduction_duration" to "$promiseMinutes", "exceed_minute" to "$lateStep", "exceed_fee" to Home.money(lateFee), "fee_top" to Home.money(lateTop))
        }
        server.route("order/labelLists") {
            mapOf("order_cancel" to mapOf("alias" to "取消原因", "type" to "order_cancel", "label" to labels(cancelLabels, "OC")),
                "legwork_order_cancel" to mapOf("alias" to "跑腿取消原因", "type" to "legwork_order_cancel", "label" to labels(errandCancelLabels, "LC")),
                "order_finish" to mapOf("alias" to "评价标签", "type" to "order_finish",
                    "label" to finishLabels.entries.associate { (star, names) -> "$star" to labels(names, "OF${star}_") }))
        }
        server.route("order/orderCancelMode") { call ->
            val order = server.dispatch.openOrdersOf(server.account.user(call)).firstOrNull { it.status != "8" } ?: throw Fail(400, "暂无可取消的订单")
            Reply(null, msg = when (order.status) {
                "14" -> "确定要取消订单吗？"
                "3" -> "司机已到达，取消订单将收取空驶费${Home.money(server.dispatch.emptyRunFee)}元，确定取消吗？"
                else -> "司机正在赶来，确定要取消订单吗？"
            })
        }
        server.route("coupon/couponLists") { call ->
            val user = server.account.user(call)
            val order = call.params["order_code"]?.takeIf { it.isNotEmpty() }?.let { own(call, it) }
            val status = call.params["status"] ?: "1"
            val mine = server.home.couponsOf(user).filter {
                when (status) { "2" -> it.used; "3" -> !it.used && server.now() > it.end; else -> !it.used && server.now() <= it.end }
            }
            val can = if (status != "1") listOf() else if (order == null) mine else usable(user, order)
            fun list(l: List<Coupon>) = mapOf("count" to l.size, "result" to l.map { couponJson(it, status) })
            mapOf("all" to list(mine), "can" to list(can), "un_can" to list(mine - can.toSet()))
        }
        server.route("Coupon/alipayCouponLists") { call ->
            payable(call)
            val list = alipayCoupons[server.account.user(call).consumerCode] ?: listOf()
            mapOf("is_use" to if (list.isEmpty()) "0" else "1", "amount" to Home.money(list.maxOfOrNull { it.second } ?: 0.0),
                "list" to list.map { (code, yuan) -> mapOf("code" to code, "voucher_type" to "1", "sub_price" to Home.money(yuan), "full_price" to "0.00",
                    "discount" to "", "use_start_time" to "", "use_end_time" to "", "activity_id" to code) })
        }
        server.route("order/consumerOrderSubmit") { call ->
            val order = payable(call)
            val user = order.user
            var due = order.fare!!.finish
            val coupon = (call.params["coupon_code"] ?: call.params["code"])?.takeIf { it.isNotEmpty() }?.let { code ->
                usable(user, order).firstOrNull { it.code == code } ?: throw Fail(400, "优惠券不可用")
            }
            val card = call.params["card_details_code"]?.takeIf { it.isNotEmpty() }?.let { code ->
                server.home.cards[user.consumerCode]?.takeIf { it.detailsCode == code && it.state == "1" } ?: throw Fail(400, "畅行卡不可用")
            }
            val aliCoupon = call.params["alicouponcode"]?.takeIf { it.isNotEmpty() }?.let { code ->
                alipayCoupons[user.consumerCode]?.firstOrNull { it.first == code } ?: throw Fail(400, "支付宝优惠券不可用")
            }
            val couponOff = min(due, coupon?.subPrice ?: 0.0)
            due -= couponOff
            val cardOff = if (card == null) 0.0 else min(due, if (card.type == "1") due else order.fare!!.starting)
            due -= cardOff + min(due - cardOff, aliCoupon?.second ?: 0.0)
            settle(call, order, due) {
                coupon?.used = true
                order.couponCode = coupon?.code ?: ""
                order.couponOff = couponOff
                order.cardOff = cardOff
                card?.let { it.usedNum = "${it.usedNum.toInt() + 1}" }
                aliCoupon?.let { alipayCoupons[user.consumerCode]?.remove(it) }
            }
        }
        // N-times recharge: the user tops the wallet up by N times the fare and the order is free
        fun triple(call: Call, times: Int): Any {
            val order = payable(call)
            val topUp = order.fare!!.finish * times
            return settle(call, order, topUp) {
                val code = order.user.consumerCode
                server.dispatch.balances[code] = (server.dispatch.balances[code] ?: 0.0) + topUp
            }
        }
        server.route("mine/getConfTriplePay") { Reply(if (tripleTimes == "0") "0" else "1", extra = mapOf("times" to tripleTimes)) }
        server.route("order/consumerOrderTriple") { call ->
            if (tripleTimes == "0") throw Fail(400, "暂未开启多倍充值")
            triple(call, tripleTimes.toInt())
        }
        server.route("mine/getConfAppTriplePay") { mapOf("is_start" to if (appTriple) "1" else "0", "times" to "1") }
        server.route("order/consumerOrderAppTriple") { call ->
            if (!appTriple) throw Fail(400, "暂未开启一键支付")
            triple(call, 1)
        }
        server.route("mine/getStartingAmountActivity") { mapOf("is_start" to if (freeStart) "1" else "0") }
        server.route("order/consumerStartingPrice") { call ->
            if (!freeStart) throw Fail(400, "暂未开启免起步价活动")
            val order = payable(call)
            val off = min(order.fare!!.finish, order.fare!!.starting)
            settle(call, order, order.fare!!.finish - off) { order.cardOff = off }
        }
        // trip orders; other orders are asked of the areas registered before
        val earlier = server.handler("mine/checkOrderPay")
        server.route("mine/checkOrderPay") { call ->
            val user = server.account.user(call)
            val order = orders.firstOrNull { it.code == call.param("order_id") && it.user == user }
            if (order == null && earlier != null) earlier(call)
            else mapOf("is_pay" to if (order?.status == "9") "1" else "0")
        }
        server.route("order/addOrderAssessSubmit") { call ->
            val order = own(call)
            if (order.status != "9") throw Fail(400, "订单未完成，暂不能评价")
            if (order.group) throw Fail(400, "集团订单暂不支持评价")
            if (order.assess != null) throw Fail(400, "订单已评价")
            val star = call.params["star_point"]?.toDoubleOrNull()?.takeIf { it % 1.0 == 0.0 }?.toInt()?.takeIf { it in 1..5 } ?: throw Fail(400, "请选择星级评价")
            val codes = JsonParser.parseString(call.params["label_code_array"] ?: "[]").asJsonArray.map { it.asString }
            val known = labels(finishLabels[star] ?: listOf(), "OF${star}_").map { it["label_code"] }
            if (codes.any { it !in known }) throw Fail(400, "评价标签错误")
            order.assess = Assess("$star", codes, call.params["remarks"] ?: "")
            "评价成功"
        }
        server.route("order/getOrderAssessDetails") { call ->
            val order = own(call)
            val assess = order.assess ?: throw Fail(400, "订单未评价")
            val names = labels(finishLabels[assess.star.toInt()] ?: listOf(), "OF${assess.star}_")
            mapOf("order_code" to order.code, "star_point" to assess.star, "remarks" to assess.remarks,
                "synchronization" to names.filter { it["label_code"] in assess.labels })
        }
        server.route("order/orderLists") { call ->
            val user = server.account.user(call)
            page(call, orders.filter { it.user == user && !it.deleted && (call.params["type"] != "1" || it.open) })
        }
        server.route("order/delOrder") { call ->
            val order = own(call)
            if (order.open) throw Fail(400, "订单进行中，不能删除")
            order.deleted = true
            "删除成功"
        }
        server.route("order/orderGroupLists") { call -> page(call, groupOrdersOf(server.account.user(call))) }
    }
}
