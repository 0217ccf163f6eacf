// Stand-in server (see AppServer.kt): errands — each city's errand settings, the errand address book, and the in-house
// errand orders: riders nearby, goods info, the estimate and insured amount from the sent points and goods, the order,
// its payment, the rider status messages over the websocket, the trace and rider position, cancel and refund.
package server

import okhttp3.WebSocket
import kotlin.math.cos
import kotlin.math.max

/** One city's errand switches: all "1" = open. */
class ErrandConf {
    var open = "1"
    var jiuzhou = "1"
    var uu = "1"
    var dada = "1"
    var shansong = "1"
}

class ErrandAddress(val code: String, val user: User) {
    var address = ""
    var detail = ""
    var lat = 0.0
    var lng = 0.0
    var name = ""
    var phone = ""
    var sex = "1"
}

class Rider(val code: String, val name: String, val phone: String)

/** The parts of an errand's price. */
class ErrandPrice(val km: Double, val starting: Double, val kilometre: Double, val weight: Double, val weather: Double,
                  val productPrice: Double, val insured: Double, val bonus: Double) {
    val total get() = Math.round((starting + kilometre + weight + weather + insured + bonus) * 100) / 100.0
}

class ErrandOrder(val code: String, val billno: String, val user: User, val modeCode: String, val stamp: Long,
                  val start: Pair<Double, Double>, val end: Pair<Double, Double>, val price: ErrandPrice) {
    /** 5 to pay, 1 waiting for a rider, 3 rider on the way to pick up, 4 delivering, 11 finished,
     *  7 cancelled before a rider took it, 12 cancelled after */
    var status = "5"
    val fields = HashMap<String, String>()
    var rider: Rider? = null
    var riderAt = start
    var payChannel = ""
    var refunded = false
    var ptCode = ""
    /** what happened, for the trace: (stamp, name) */
    val trace = mutableListOf<Pair<Long, String>>()
    val open get() = status in setOf("1", "3", "4", "5", "8")
}

class Errand(private val server: AppServer) {
    /** per city tag */
    val conf = HashMap(cities.associate { it.cityTag to ErrandConf() })
    val addresses = mutableListOf<ErrandAddress>()
    val orders = mutableListOf<ErrandOrder>()
    val riders = mutableListOf(Rider("R2001", "张骑手", "13700002001"), Rider("R2002", "赵骑手", "13700002002"))
    /** riders as (east, north) km offsets from the point the app sends; counted within nearbyRadiusKm */
    val riderOffsets = mutableListOf(0.4 to 0.3, -0.9 to 0.6, 5.0 to 4.0)
    var nearbyRadiusKm = 3.0
    var weatherPrice = 0.0
    val goodsTypes = mutableListOf("文件", "餐饮", "鲜花", "蛋糕", "数码", "其他")
    val goodsValues = mutableListOf("100元以下", "100-500元", "500-1000元", "1000元以上")
    val cancelReasons = mutableListOf("不需要了", "信息填写错误", "骑手太慢")
    /** the last websocket each consumer talked errands on: rider messages go there */
    private val sockets = HashMap<String, WebSocket>()
    private var seq = 0

    fun modeCode(call: Call) = (call.headers["city-tag"] ?: "") + "_legwork"
    fun openOrderOf(user: User) = orders.firstOrNull { it.user == user && it.open }

    private fun user(call: Call) = server.account.user(call)
    private fun order(user: User, code: String?) = orders.firstOrNull { it.user == user && it.code == code } ?: throw Fail(400, "订单不存在")

    /** "lng,lat" to (lat, lng); a missing or zero point is [missing]. */
    private fun point(value: String?, missing: String): Pair<Double, Double> {
        val p = value?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
        if (p?.size != 2 || (p[0] == 0.0 && p[1] == 0.0)) throw Fail(400, missing)
        return p[1] to p[0]
    }

    private fun km(a: Pair<Double, Double>, b: Pair<Double, Double>) = distanceKm(a.first, a.second, b.first, b.second)
    private fun minutes(km: Double) = (km * 4).toInt() + 5
    private fun clock(minutes: Int) = Home.time(server.now() + minutes * 60)["mdHi"]!!.substringAfter(' ')
    private fun t(stamp: Long?) = stamp?.let { Home.time(it) } ?: mapOf("Ymd" to "", "YmdHis" to "", "mdHi" to "", "stamp" to "")
    private fun sex(v: String) = mapOf("alias" to if (v == "1") "先生" else "女士", "val" to v,
        "select_array" to listOf(mapOf("alias" to "女士", "val" to 0), mapOf("alias" to "先生", "val" to 1)))

    /** The price of an errand: 10 for 3 km, 2 a km after; 2 a kg over 5 kg; insured 1% of the value (at least 1). */
    fun quote(call: Call): ErrandPrice {
        val start = point(call.params["start_coordinate"], "请选择发件地址")
        val end = point(call.params["end_coordinate"], "请选择收件地址")
        val km = km(start, end)
        if (km > 50) throw Fail(400, "超出跑腿服务距离")
        val weight = call.params["weight"]?.toDoubleOrNull() ?: 1.0
        val value = call.params["product_price"]?.toDoubleOrNull() ?: call.params["real_price"]?.toDoubleOrNull() ?: 0.0
        return ErrandPrice(km, 10.0, 2.0 * max(0.0, km - 3), 2.0 * max(0.0, weight - 5), weatherPrice, value,
            if (value > 0) max(1.0, value / 100) else 0.0, call.params["bonus"]?.toDoubleOrNull() ?: 0.0)
    }

    private fun addressJson(a: ErrandAddress) = mapOf("legwork_address_code" to a.code, "id" to a.code, "is_del" to "0",
        "consumer_code" to a.user.consumerCode, "city" to mapOf("city_code" to "", "name" to ""),
        "receive_address" to a.address, "receive_address_detail" to a.detail, "receive_address_coordinate" to "${a.lng},${a.lat}",
        "receive_name" to a.name, "receive_phone" to a.phone, "receive_sex" to sex(a.sex), "tmp" to mapOf("lat" to a.lat, "lon" to a.lng))

    private fun fill(a: ErrandAddress, call: Call) {
        val (lat, lng) = point(call.params["receive_address_coordinate"], "请选择地址")
        a.address = call.params["receive_address"]?.takeIf { it.isNotBlank() } ?: throw Fail(400, "请选择地址")
        a.detail = call.params["receive_address_detail"]?.takeIf { it.isNotBlank() } ?: throw Fail(400, "请填写门牌号")
        a.name = call.params["receive_name"]?.takeIf { it.trim().length >= 2 } ?: throw Fail(400, "姓名需大于一个字")
        a.phone = call.params["receive_phone"]?.takeIf { Regex("1\\d{10}").matches(it) } ?: throw Fail(400, "手机号格式不正确")
        a.sex = call.params["receive_sex"] ?: "1"
        a.lat = lat
        a.lng = lng
    }

    private fun alias(o: ErrandOrder) = mapOf("5" to "待支付", "1" to "等待接单", "8" to "等待接单", "3" to "骑手取件中",
        "4" to "骑手送件中", "11" to "已完成", "7" to "已取消", "12" to "已取消")[o.status] ?: ""

    /** The pick-up time the older screen sends as text ("今天 15时 30分", "明天 9时 0分"; else at once) as a stamp. */
    private fun pickUpStamp(text: String?): Long {
        val m = Regex("(今天|明天)\\s*(\\d+)时\\s*(\\d+)分").find(text ?: "") ?: return server.now()
        val c = java.util.Calendar.getInstance(Home.zone).apply { timeInMillis = server.now() * 1000 }
        if (m.groupValues[1] == "明天") c.add(java.util.Calendar.DAY_OF_MONTH, 1)
        c.set(java.util.Calendar.HOUR_OF_DAY, m.groupValues[2].toInt())
        c.set(java.util.Calendar.MINUTE, m.groupValues[3].toInt())
        c.set(java.util.Calendar.SECOND, 0)
        return c.timeInMillis / 1000
    }

    // id, indemnify (insured or not) and receive_time_stamp are whole numbers: the older screens' bean holds them as ints
    private fun createdJson(o: ErrandOrder) = o.fields + mapOf("legwork_order_code" to o.code, "billno" to o.billno,
        "amount" to Home.money(o.price.total), "finish_amount" to Home.money(o.price.total), "bonus" to Home.money(o.price.bonus),
        "city_code" to "", "consumer_code" to o.user.consumerCode, "id" to o.code.removePrefix("LW"), "is_del" to "0",
        "indemnify" to if (o.price.insured > 0) "1" else "0", "receive_time_stamp" to "${pickUpStamp(o.fields["receive_time_stamp"])}",
        "kilometre_money" to Home.money(o.price.kilometre), "legwork_mode_code" to o.modeCode, "legwork_order_type" to "1",
        "order_time_stamp" to "${o.stamp}", "platform" to "android", "port" to "consumer", "pt_code" to o.ptCode,
        "safe_fee" to Home.money(o.price.insured), "starting_price" to Home.money(o.price.starting), "status" to o.status,
        "weather_price" to Home.money(o.price.weather), "weight_money" to Home.money(o.price.weight),
        "start_coordinate" to "${o.start.second},${o.start.first}", "start_coordinate_lat" to "${o.start.first}",
        "start_coordinate_lng" to "${o.start.second}", "end_coordinate" to "${o.end.second},${o.end.first}",
        "end_coordinate_lat" to "${o.end.first}", "end_coordinate_lng" to "${o.end.second}")

    fun nowJson(o: ErrandOrder) = mapOf("legwork_order_code" to o.code, "billno" to o.billno, "admin_name" to "",
        "start_name" to o.fields["start_name"], "end_name" to o.fields["end_name"], "finish_amount" to Home.money(o.price.total),
        "start_coordinate" to mapOf("lat" to "${o.start.first}", "lng" to "${o.start.second}"),
        "end_coordinate" to mapOf("lat" to "${o.end.first}", "lng" to "${o.end.second}"),
        "driver_real_name" to (o.rider?.name ?: ""), "driver_phone" to (o.rider?.phone ?: ""),
        "status" to mapOf("val" to o.status, "alias" to alias(o), "select_array" to listOf<Any>()),
        "order_time" to t(o.stamp), "start_time" to t(o.stamp), "pay_time" to t(o.trace.firstOrNull { it.second == "订单已支付" }?.first),
        "assign_time" to t(o.trace.firstOrNull { it.second == "骑手已接单" }?.first),
        "take_time" to t(o.trace.firstOrNull { it.second == "骑手已取件" }?.first), "go_way_time" to t(null))

    private fun detailsJson(o: ErrandOrder) = mapOf("category" to o.fields["category"], "real_price" to Home.num(o.price.productPrice),
        "weight" to o.fields["weight"], "start_name" to o.fields["start_name"], "end_name" to o.fields["end_name"],
        "send_consumer_name" to o.fields["send_consumer_name"], "send_consumer_phone" to o.fields["send_consumer_phone"],
        "receive_consumer_name" to o.fields["receive_consumer_name"], "receive_consumer_phone" to o.fields["receive_consumer_phone"],
        "send_consumer_sex" to sex(o.fields["send_consumer_sex"] ?: "1"), "receive_consumer_sex" to sex(o.fields["receive_consumer_sex"] ?: "1"),
        "amount" to Home.money(o.price.total), "finish_amount" to Home.money(o.price.total), "starting_price" to Home.money(o.price.starting),
        "kilometre_money" to Home.money(o.price.kilometre), "weight_money" to Home.money(o.price.weight),
        "weather_price" to Home.money(o.price.weather), "safe_fee" to Home.money(o.price.insured), "bonus" to Home.money(o.price.bonus),
        "billno" to o.billno, "driver_real_name" to (o.rider?.name ?: ""), "driver_phone" to (o.rider?.phone ?: ""),
        "pt_code" to if (o.status in setOf("3", "4")) o.ptCode else "", "order_time" to t(o.stamp),
        "pay_channel" to mapOf("alias" to mapOf("wallet_mode" to "余额支付", "alipay_mode" to "支付宝支付",
            "wexinpay_mode" to "微信支付")[o.payChannel].orEmpty(), "val" to o.payChannel))

    private fun waitJson(o: ErrandOrder) = mapOf("legwork_order_code" to o.code, "driver_come_time" to "${minutes(1.0)}分钟",
        "driver_send_time" to clock(minutes(1.0) + minutes(o.price.km)))

    private fun riderJson(o: ErrandOrder): Map<String, Any> {
        val toStart = km(o.riderAt, o.start)
        return mapOf("name" to o.rider!!.name, "phone" to o.rider!!.phone, "driver_code" to o.rider!!.code,
            "lat" to o.riderAt.first, "lng" to o.riderAt.second, "tmp_get_time" to "${Home.num(Math.round(toStart * 10) / 10.0)}公里",
            "tmp_send_time" to clock(minutes(toStart)))
    }

    private fun deliveryJson(o: ErrandOrder): Map<String, Any> {
        val toEnd = km(o.riderAt, o.end)
        return mapOf("phone" to o.rider!!.phone, "lat" to o.riderAt.first, "lng" to o.riderAt.second,
            "distance" to "${Home.num(Math.round(toEnd * 10) / 10.0)}公里", "duration" to clock(minutes(toEnd)))
    }

    private fun push(o: ErrandOrder, identification: String, msg: String, data: Any? = "") {
        sockets[o.user.consumerCode]?.let { server.send(it, identification, "success", msg, data) }
    }

    /** A rider takes a paid order: the consumer is told who and where. */
    fun take(o: ErrandOrder, rider: Rider = riders.first { r -> orders.none { it.open && it.rider == r } }) {
        o.rider = rider
        o.riderAt = o.start.first + 0.6 / 111.0 to o.start.second + 0.8 / (111.0 * cos(Math.toRadians(o.start.first)))
        o.status = "3"
        o.trace += server.now() to "骑手已接单"
        push(o, "legworkDriverLink", "骑手已接单", riderJson(o))
    }

    /** The rider has the goods and sets off. */
    fun pickUp(o: ErrandOrder) {
        o.riderAt = o.start
        o.status = "4"
        o.trace += server.now() to "骑手已取件"
        push(o, "legworkReceive", "骑手已取件")
    }

    /** The rider's heartbeat at a new position. */
    fun move(o: ErrandOrder, lat: Double, lng: Double) {
        o.riderAt = lat to lng
        val target = if (o.status == "4") o.end else o.start
        push(o, "driverHeartbeatLegwork", "", mapOf("lat" to lat, "lng" to lng,
            "distance" to "${Home.num(Math.round(km(o.riderAt, target) * 10) / 10.0)}公里",
            "time" to clock(minutes(km(o.riderAt, target))), "heat_beat_mode" to if (o.status == "4") "pt_on_way_order" else "pt_get_order"))
    }

    fun deliver(o: ErrandOrder) {
        o.riderAt = o.end
        o.status = "11"
        o.trace += server.now() to "订单已完成"
        push(o, "legworkOrderFinish", "订单已完成")
    }

    /** Tells the consumer where the order stands, as the tracking screen asks on (re)connecting. */
    private fun state(ws: WebSocket, o: ErrandOrder, kind: String) {
        when (o.status) {
            "1", "8" -> server.send(ws, kind, if (kind == "consumerNewLegworkOrder") "wait" else "success", "等待骑手接单", waitJson(o))
            "3" -> server.send(ws, "legworkDriverInfo", "success", "骑手取件中", riderJson(o))
            "4" -> server.send(ws, "legworkDriverDeliveryInfo", "success", "骑手送件中", deliveryJson(o))
            "11" -> server.send(ws, "legworkOrderFinish", "success", "订单已完成")
            "5" -> server.send(ws, kind, "error", "订单未支付")
            else -> server.send(ws, "legworkOrderCancel", "success", "订单已取消")
        }
    }

    init {
        server.route("legwork_order/legworkConf", normal = true) { call ->
            val c = conf[call.headers["city-tag"] ?: ""] ?: ErrandConf().apply { open = "0" }
            mapOf("is_open" to c.open, "is_jiuzhou" to c.jiuzhou,
                "is_uu_order" to c.uu, "is_dada_order" to c.dada, "is_shansong" to c.shansong)
        }
        server.route("legwork_order/orderModeLists", normal = true) { call ->
            mapOf("normal_mode" to mapOf("legwork_mode" to mapOf("legwork_mode_code" to modeCode(call), "name" to "九州跑腿")))
        }
        server.route("nearby/logworkHeartbeatSubmit") { call ->
            val lat = call.param("lat").toDoubleOrNull() ?: throw Fail(400, "坐标错误")
            val lng = call.param("lng").toDoubleOrNull() ?: throw Fail(400, "坐标错误")
            val free = riders.count { r -> orders.none { it.open && it.rider == r } }
            val near = riderOffsets.take(free).map { (east, north) -> lat + north / 111.0 to lng + east / (111.0 * cos(Math.toRadians(lat))) }
                .map { it to km(lat to lng, it) }.filter { it.second <= nearbyRadiusKm }.sortedBy { it.second }
            mapOf("count" to near.size, "scale" to Home.num(nearbyRadiusKm), "result" to near.map { (p, d) ->
                mapOf("lat" to "${p.first}", "lng" to "${p.second}", "duration" to minutes(d))
            })
        }
        server.route("legwork/legworkinfoDetails") { call ->
            if (call.params["notice_code"] != modeCode(call)) throw Fail(400, "跑腿模式不存在")
            mapOf("goods_info" to goodsTypes, "legwork_insuredamount" to goodsValues)
        }
        server.route("order/legworkEstimatedPrice", normal = true) { call ->
            if (call.params["legwork_order_mode"] != modeCode(call)) throw Fail(400, "跑腿模式不存在")
            val p = quote(call)
            mapOf("starting_price_" to Home.money(p.starting), "kilometre_money_" to Home.money(p.kilometre),
                "weightAmount_" to Home.money(p.weight), "weather_price_" to Home.money(p.weather), "insuredamount_" to Home.money(p.insured),
                "product_price" to Home.num(p.productPrice), "indemnity_moeny_" to Home.num(p.productPrice),
                "bonus" to Home.money(p.bonus), "total_money" to Home.money(p.total))
        }
        server.route("order/legworkInsuredAmount", normal = true) { call ->
            val value = call.param("product_price").toDoubleOrNull()?.takeIf { it > 0 } ?: throw Fail(400, "请输入物品实际金额")
            mapOf("insuredamount_" to Home.money(max(1.0, value / 100)), "indemnity_moeny_" to Home.num(value))
        }
        server.route("legwork/addressLegWorkModeLists") { call ->
            val user = user(call)
            val page = call.params["page"]?.toIntOrNull() ?: 1
            val limit = call.params["limit"]?.toIntOrNull() ?: 10
            val list = addresses.filter { it.user == user }.asReversed()
            Paged(list.drop((page - 1) * limit).take(limit).map(::addressJson), list.size)
        }
        server.route("legwork/addLegWorkAddressSubmit") { call ->
            val a = ErrandAddress("LA" + (++seq), user(call))
            fill(a, call)
            addresses += a
            "添加成功"
        }
        server.route("legwork/editLegWorkAddressSubmit") { call ->
            val user = user(call)
            fill(addresses.firstOrNull { it.user == user && it.code == call.params["legwork_address_code"] } ?: throw Fail(400, "地址不存在"), call)
            "修改成功"
        }
        server.route("legwork/delLegWorkAddressSubmit") { call ->
            val user = user(call)
            if (!addresses.removeIf { it.user == user && it.code == call.params["legwork_address_code"] }) throw Fail(400, "地址不存在")
            "删除成功"
        }
        server.route("Legwork_order/consumerNewOrder") { call ->
            val user = user(call)
            if (openOrderOf(user) != null) throw Fail(400, "当前存在进行中的订单")
            if (call.params["legwork_mode_code"] != modeCode(call)) throw Fail(400, "跑腿模式不存在")
            fun need(name: String, msg: String) = call.params[name]?.takeIf { it.isNotBlank() } ?: throw Fail(400, msg)
            need("send_consumer_name", "请填写联系人")
            need("receive_consumer_name", "请填写收件人")
            need("category", "物品信息不能为空")
            val p = quote(call)
            val o = ErrandOrder("LW" + (100000 + ++seq), "JZ" + Home.time(server.now())["Ymd"]!!.replace("-", "") + (1000 + seq), user,
                modeCode(call), server.now(), point(call.params["start_coordinate"], ""), point(call.params["end_coordinate"], ""), p)
            listOf("start_name", "end_name", "send_consumer_name", "send_consumer_phone", "send_consumer_sex", "receive_consumer_name",
                "receive_consumer_phone", "receive_consumer_sex", "category", "weight", "remarks", "real_price", "receive_time_stamp")
                .forEach { o.fields[it] = call.params[it] ?: "" }
            o.ptCode = "%04d".format(1000 + seq)
            o.trace += o.stamp to "订单已创建"
            orders += o
            createdJson(o)
        }
        server.route("legwork/consumerOrderSubmit") { call ->
            val user = user(call)
            val o = order(user, call.params["legwork_order_code"])
            if (o.status != "5") throw Fail(400, "订单已支付或已取消")
            val amount = o.price.total
            // Unlike the real payment services, these third-party answers hold fixed or made-up
            // values: the Alipay string carries only the order code and amount, with no app id or
            // signature, and the WeChat Pay set has the literal appid "wx-app", a prepayid built
            // from the order code, and the literal paySign "sign". Alipay and WeChat Pay accept
            // only order strings or prepay ids that their own servers issued and that carry a
            // valid signature. Neither branch moves the order out of status "5".
            when (val channel = call.params["pay_channel"]) {
                "wallet_mode" -> {
                    val left = server.dispatch.balances[user.consumerCode] ?: 0.0
                    if (left < amount) throw Fail(400, "余额不足")
                    server.dispatch.balances[user.consumerCode] = left - amount
                    o.payChannel = channel
                    o.status = "1"
                    o.trace += server.now() to "订单已支付"
                    mapOf("pay_mode" to channel, "parameter" to "")
                }
                // the third-party channels are paid in their apps: the answer carries what the app hands on
                "alipay_mode" -> mapOf("pay_mode" to channel, "parameter" to "out_trade_no=${o.code}&total_amount=${Home.money(amount)}")
                "wexinpay_mode" -> mapOf("pay_mode" to channel, "parameter" to server.gson.toJson(mapOf("appid" to "wx-app",
                    "partnerid" to "p1", "prepayid" to "prepay_${o.code}", "noncestr" to "n$seq", "timestamp" to "${server.now()}",
                    "package" to "Sign=WXPay", "paySign" to "sign")))
                else -> throw Fail(400, "请选择一种支付方式")
            }
        }
        // errand orders; other orders are asked of the areas registered before
        val earlier = server.handler("mine/checkOrderPay")
        server.route("mine/checkOrderPay") { call ->
            val user = user(call)
            val o = orders.firstOrNull { it.user == user && it.code == call.params["order_id"] }
            if (o == null && earlier != null) earlier(call)
            else mapOf("is_pay" to if (o?.payChannel?.isNotEmpty() == true) "1" else "0")
        }
        server.route("legwork/consumerServiceNow") { call -> openOrderOf(user(call))?.let(::nowJson) }
        server.route("legwork/legworkOrderDetails") { call -> detailsJson(order(user(call), call.params["legwork_order_code"])) }
        server.route("legwork/consumerLegworkOrderTrack") { call ->
            order(user(call), call.params["legwork_order_code"]).trace.map { (stamp, name) -> t(stamp) + ("name" to name) }
        }
        server.route("relink/getlookDriverPosition") { call ->
            val o = order(user(call), call.params["legwork_order_code"])
            if (o.rider == null || o.status !in setOf("3", "4")) throw Fail(400, "骑手还未接单")
            val target = if (o.status == "4") o.end else o.start
            mapOf("lat" to o.riderAt.first, "lng" to o.riderAt.second, "distance" to "${Home.num(Math.round(km(o.riderAt, target) * 10) / 10.0)}公里",
                "time" to clock(minutes(km(o.riderAt, target))))
        }
        // the paid amount goes back to the wallet once the order is cancelled
        server.route("order/legworkRefundMoenySubmit", normal = true) { call ->
            val user = user(call)
            val o = order(user, call.params["legwork_order_code"])
            if (o.status !in setOf("7", "12")) throw Fail(400, "订单未取消")
            if (!o.refunded && o.payChannel == "wallet_mode") {
                server.dispatch.balances[user.consumerCode] = (server.dispatch.balances[user.consumerCode] ?: 0.0) + o.price.total
            }
            o.refunded = true
            mapOf("driver_code" to (o.rider?.code ?: ""))
        }
        server.route("order/labelLists") {
            fun labels(names: List<String>, kind: String) = names.mapIndexed { i, s -> mapOf("label" to s, "label_code" to "${kind}_$i") }
            mapOf("legwork_order_cancel" to mapOf("alias" to "跑腿取消", "type" to "legwork_order_cancel", "label" to labels(cancelReasons, "lc")),
                "order_cancel" to mapOf("alias" to "订单取消", "type" to "order_cancel", "label" to labels(listOf("行程有变", "司机太远"), "oc")),
                "order_finish" to mapOf("alias" to "订单评价", "type" to "order_finish",
                    "label" to (1..5).associate { "$it" to labels(listOf("服务周到", "准时到达"), "of$it") }))
        }
        for (kind in listOf("legworkOrderInfo", "consumerNewLegworkOrder", "legworkDriverInfo", "legworkDriverDeliveryInfo")) {
            server.socket(kind) { ws, msg ->
                val user = server.socketUser(ws) ?: return@socket server.send(ws, kind, "error", "登录已失效，请重新登录")
                sockets[user.consumerCode] = ws
                val o = orders.firstOrNull { it.user == user && it.code == msg.get("legwork_order_code")?.asString }
                    ?: return@socket server.send(ws, kind, "error", "订单不存在")
                state(ws, o, kind)
            }
        }
        server.socket("legworkConsumerCancel") { ws, msg ->
            val user = server.socketUser(ws) ?: return@socket server.send(ws, "legworkConsumerCancel", "error", "登录已失效，请重新登录")
            val o = orders.firstOrNull { it.user == user && it.code == msg.get("legwork_order_code")?.asString && it.open }
                ?: return@socket server.send(ws, "legworkConsumerCancel", "error", "订单不存在")
            val remarks = msg.get("remarks")?.asString ?: ""
            if (remarks.isBlank()) return@socket server.send(ws, "legworkConsumerCancel", "error", "请选择消单原因")
            if (o.status == "4") return@socket server.send(ws, "legworkConsumerCancel", "error", "骑手已取件，无法取消")
            o.status = if (o.rider == null) "7" else "12"
            o.fields["cancel_remarks"] = remarks
            o.trace += server.now() to "订单已取消"
            server.send(ws, "legworkConsumerCancel", "success", "取消成功", mapOf("legwork_order_code" to o.code))
        }
    }
}
