// Stand-in server (see AppServer.kt): the three courier partners (DaDa, ShanSong, UU) as the app reaches them through
// its backend: the platform's account with each courier, goods types and weights, the quote from the sent points,
// weight, tip and insured value, payment (wallet, or a third-party app that is paid outside), the placed order and its
// status, and cancels answered from that status (a fee once a rider has taken the order).
package server

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/** One courier quote; once paid and placed, the courier's order. [id] is origin_id (DaDa, UU) or issOrderNo (ShanSong),
 *  [token] the deliveryNo (DaDa) or price_token (UU), [code] the courier's own order code. */
class Parcel(val courier: String, val id: String, val token: String, val user: User, val stamp: Long,
             val params: MutableMap<String, String>, val meters: Double, val fee: Double) {
    var payChannel = ""
    var code = ""
    /** DaDa: 1 waiting, 2 to pick up, 3 delivering, 100 rider at the shop, 4 done, 5 cancelled, 9 returning, 10 returned;
     *  ShanSong: 20 dispatching, 30 to pick up, 40 on the way (sub 1 delivering, 2 delivered, 3 returning, 4 returned),
     *  50 done, 60 cancelled; UU: 1 waiting, 3 taken, 4 rider arrived, 5 picked up, 6 at the receiver, 10 received, -1 cancelled */
    var status = ""
    var sub = ""
    var deducted = 0.0
    var refunded = 0.0
    var reason = ""
    val placed get() = code.isNotEmpty()
    fun p(name: String) = params[name] ?: ""
}

class Courier(private val server: AppServer) {
    val parcels = mutableListOf<Parcel>()
    /** the platform's prepaid balance with each courier; below [minAccount] the courier can't be called */
    val accounts = mutableMapOf("dada" to 500.0, "shansong" to 500.0, "uu" to 500.0)
    val minAccount = 50.0
    /** system/islegworkopenthirdpay: "1" = WeChat payments go through the mini program */
    var thirdPay = "0"
    val rider = Driver("C3001", "孙骑手", "13600003001")
    private var seq = 0

    val dadaGoods = listOf("1" to "食品小吃", "2" to "饮料", "3" to "鲜花", "5" to "文件", "8" to "数码产品", "9" to "其他")
    val shansongGoods = listOf("1" to "文件", "3" to "数码", "5" to "蛋糕", "6" to "餐饮", "7" to "鲜花", "10" to "其他")
    /** UU weights: code, name, extra price */
    val uuWeights = listOf(Triple("1", "5公斤以下", 0.0), Triple("2", "5-10公斤", 5.0), Triple("3", "10-20公斤", 12.0))
    val dadaReasons = listOf("1" to "没有配送员接单", "2" to "配送员没来取货", "4" to "顾客取消订单", "10000" to "其他")

    private fun user(call: Call) = server.account.user(call)

    private fun num(call: Call, name: String) = call.params[name]?.takeIf { it.isNotEmpty() }?.toDoubleOrNull() ?: 0.0

    private fun meters(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double): Double {
        fun rad(d: Double) = Math.toRadians(d)
        val h = sin(rad(toLat - fromLat) / 2).let { it * it } +
            cos(rad(fromLat)) * cos(rad(toLat)) * sin(rad(toLng - fromLng) / 2).let { it * it }
        return 2 * 6371000.0 * asin(sqrt(h))
    }

    /** insured value: 1% of it, at least 1 yuan */
    private fun insurance(value: Double) = if (value > 0) max(1.0, value / 100) else 0.0

    private fun parcel(call: Call, courier: String, value: String?) = user(call).let { u ->
        parcels.lastOrNull { it.courier == courier && it.user == u && value != null && value in setOf(it.id, it.token, it.code) }
            ?: throw Fail(400, "订单不存在")
    }

    private fun account(courier: String) = if ((accounts[courier] ?: 0.0) < minAccount)
        mapOf("jiuzhou_code" to "error", "jiuzhou_msg" to "当前运力暂不可用，请选择其他跑腿方式")
    else mapOf("jiuzhou_code" to "success", "jiuzhou_msg" to "")

    /** Pays a quote: the wallet at once; the third-party apps get what they need and pay outside (not here). */
    private fun pay(o: Parcel, channel: String?): Map<String, String> {
        if (o.payChannel.isNotEmpty()) throw Fail(400, "订单已支付")
        // The two third-party channels take no money here and mark nothing paid; only the wallet
        // branch deducts and sets payChannel. The WeChat answer carries fixed values, including
        // the literal "sign", where WeChat Pay expects a signature computed over the other
        // parameters. The Alipay string carries only the trade number and amount, where Alipay's
        // order strings also carry a signature. A quote paid this way stays unpaid until
        // paidOutside is called.
        return when (channel) {
            "wallet_mode" -> {
                val left = server.dispatch.balances[o.user.consumerCode] ?: 0.0
                if (left < o.fee) throw Fail(400, "余额不足")
                server.dispatch.balances[o.user.consumerCode] = left - o.fee
                o.payChannel = channel
                mapOf("pay_mode" to channel, "parameter" to "")
            }
            "alipay_mode" -> mapOf("pay_mode" to channel, "parameter" to "out_trade_no=${o.id}&total_amount=${Home.money(o.fee)}")
            "wexinpay_mode" -> mapOf("pay_mode" to channel, "parameter" to server.gson.toJson(mapOf("appid" to "wx-app",
                "partnerid" to "p1", "prepayid" to "prepay_${o.id}", "noncestr" to "n$seq", "timestamp" to "${server.now()}",
                "package" to "Sign=WXPay", "paySign" to "sign")))
            else -> throw Fail(400, "请选择支付方式")
        }
    }

    /** A payment made outside the app (the WeChat mini program posts the quote's id to the courier's pay path). */
    fun paidOutside(id: String, channel: String = "wexinpay_mode") {
        parcels.last { id in setOf(it.id, it.token) }.payChannel = channel
    }

    private fun place(o: Parcel, code: String, status: String) {
        if (o.payChannel.isEmpty()) throw Fail(400, "订单未支付")
        if (o.placed) throw Fail(400, "订单已提交")
        o.code = code
        o.status = status
    }

    /** Cancels with a fee; what was paid from the wallet goes back to it, less the fee. */
    private fun cancel(o: Parcel, fee: Double, status: String) {
        o.deducted = fee
        o.status = status
        if (o.payChannel == "wallet_mode") {
            o.refunded = o.fee - fee
            server.dispatch.balances[o.user.consumerCode] = (server.dispatch.balances[o.user.consumerCode] ?: 0.0) + o.refunded
        }
    }

    private fun quote(call: Call, courier: String, idPrefix: String, fromLat: String, fromLng: String, toLat: String,
                      toLng: String, fee: (km: Double) -> Double): Parcel {
        val u = user(call)
        val m = meters(num(call, fromLat), num(call, fromLng), num(call, toLat), num(call, toLng))
        seq++
        val o = Parcel(courier, "$idPrefix${System.currentTimeMillis() % 100000000}$seq", "${idPrefix}N$seq", u, server.now(),
            call.params.toMutableMap(), m, Math.round(fee(m / 1000) * 100) / 100.0)
        parcels += o
        return o
    }

    private val dadaStatus = mapOf("1" to "待接单", "2" to "待取货", "3" to "配送中", "100" to "已到店", "4" to "已完成",
        "5" to "已取消", "9" to "物品返回中", "10" to "物品已返回")
    private val ssStatus = mapOf("20" to "派单中", "30" to "待取货", "40" to "闪送中", "50" to "已完成", "60" to "已取消")
    private val ssSub = mapOf("1" to "正在配送", "2" to "已送达", "3" to "物品返还中", "4" to "物品已返还")

    init {
        // ---- DaDa ----
        server.route("dada/balancequery") { account("dada") }
        server.route("dada/goodsType") { dadaGoods.map { (code, name) -> mapOf("dada_code" to code, "name" to name) } }
        server.route("dada/queryDeliverFee") { call ->
            val tips = num(call, "tips")
            if (tips < 0 || tips > 100) throw Fail(400, "小费金额介于1到100之间")
            if (call.params["is_use_insurance"] == "1" && num(call, "cargo_price") <= 0) throw Fail(400, "请输入物品实际金额")
            val o = quote(call, "dada", "DD", "supplier_lat", "supplier_lng", "receiver_lat", "receiver_lng") { km ->
                8 + max(0.0, km - 3) * 2 + max(0.0, num(call, "cargo_weight") - 5) + tips +
                    (if (call.params["is_use_insurance"] == "1") insurance(num(call, "cargo_price")) else 0.0) +
                    (if (call.params["is_direct_delivery"] == "1") 5.0 else 0.0)
            }
            mapOf("distance" to "${o.meters.toInt()}", "total_fee" to Home.money(o.fee), "origin_id" to o.id, "deliveryNo" to o.token)
        }
        server.route("dada/dadapay") { call -> pay(parcel(call, "dada", call.params["origin_id"]), call.params["pay_channel"]) }
        server.route("dada/addAfterQuery") { call ->
            val o = parcel(call, "dada", call.params["deliveryNo"])
            place(o, "DA" + o.id.drop(2), "1")
            mapOf("appid" to "dada", "nonce_str" to "n$seq", "ordercode" to o.code, "origin_id" to o.id, "return_code" to "ok",
                "return_msg" to "", "sign" to "")
        }
        server.route("dada/statusQuery") { call ->
            val o = parcel(call, "dada", call.params["order_id"])
            val riding = o.status in setOf("2", "3", "100", "9")
            fun s(v: Any) = "$v"
            mapOf("statusCode" to o.status, "statusMsg" to (dadaStatus[o.status] ?: ""), "orderId" to o.code,
                "createTime" to Home.time(o.stamp)["YmdHis"], "distance" to s(o.meters.toInt()), "total_fee" to Home.money(o.fee),
                "deliveryFee" to Home.money(o.fee), "actualFee" to Home.money(o.fee - o.deducted), "deductFee" to Home.money(o.deducted),
                "tips" to o.p("tips"), "insuranceFee" to "0", "orderFinishCode" to (if (o.p("is_finish_code_needed") == "1")
                    o.code.takeLast(4) else ""),
                "supplierName" to o.p("supplier_name"), "supplierPhone" to o.p("supplier_phone"), "supplierAddress" to o.p("supplier_address"),
                "supplier_lat" to o.p("supplier_lat"), "supplier_lng" to o.p("supplier_lng"), "supplierLat" to o.p("supplier_lat"),
                "supplierLng" to o.p("supplier_lng"), "receiver_name" to o.p("receiver_name"), "receiver_phone" to o.p("receiver_phone"),
                "receiver_address" to o.p("receiver_address"), "receiver_lat" to o.p("receiver_lat"), "receiver_lng" to o.p("receiver_lng"),
                "transporterId" to (if (riding) rider.code else ""), "transporterName" to (if (riding) rider.name else ""),
                "transporterPhone" to (if (riding) rider.phone else ""), "transporterLat" to (if (riding) o.p("supplier_lat") else ""),
                "transporterLng" to (if (riding) o.p("supplier_lng") else ""), "acceptTime" to "", "fetchTime" to "", "finishTime" to "",
                "cancelTime" to "")
        }
        server.route("dada/confirmGoods") { call ->
            val o = parcel(call, "dada", call.params["order_id"])
            if (o.status != "9") throw Fail(400, "订单当前状态不能确认收货")
            o.status = "10"
            "确认成功"
        }
        server.route("dada/cancelReasons") { dadaReasons.map { (id, reason) -> mapOf("id" to id, "reason" to reason) } }
        server.route("dada/formalCancel") { call ->
            val o = parcel(call, "dada", call.params["order_id"])
            val reason = dadaReasons.firstOrNull { it.first == call.params["cancel_reason_id"] } ?: throw Fail(400, "请选择消单原因")
            if (reason.first == "10000" && (call.params["cancel_reason"]?.length ?: 0) < 2) throw Fail(400, "请输入消单原因")
            // after a rider took it the rider gets 2 yuan
            val fee = when (o.status) { "1" -> 0.0; "2", "100" -> 2.0; else -> throw Fail(400, "订单当前状态不能取消") }
            o.reason = if (reason.first == "10000") call.params["cancel_reason"]!! else reason.second
            cancel(o, fee, "5")
            mapOf("deduct_fee" to Home.num(fee))
        }

        // ---- ShanSong ----
        server.route("shansong/getUserAccount") { account("shansong") }
        server.route("shansong/goodsType") { shansongGoods.map { (code, name) -> mapOf("shansong_code" to code, "name" to name) } }
        server.route("shansong/orderCalculate") { call ->
            if (call.params["goodType"].isNullOrEmpty()) throw Fail(400, "请选择物品类型")
            val tip = num(call, "additionFee")
            if (tip < 0 || tip > 100) throw Fail(400, "小费金额介于1到100之间")
            val o = quote(call, "shansong", "SS", "fromLatitude", "fromLongitude", "toLatitude", "toLongitude") { km ->
                12 + max(0.0, km - 3) * 3 + max(0.0, num(call, "weight") - 5) * 2 + tip + insurance(num(call, "insurance"))
            }
            mapOf("orderNumber" to o.id, "totalDistance" to "${o.meters.toInt()}", "total_totalFeeAfterSave" to Home.money(o.fee))
        }
        server.route("shansong/shansongpay") { call -> pay(parcel(call, "shansong", call.params["issOrderNo"]), call.params["pay_channel"]) }
        server.route("shansong/orderPlace") { call ->
            val o = parcel(call, "shansong", call.params["issOrderNo"])
            place(o, "TH" + o.id.drop(2), "20")
            mapOf("orderNumber" to o.id, "orderNo" to o.code)
        }
        server.route("shansong/orderInfo") { call ->
            val o = parcel(call, "shansong", call.params["issOrderNo"])
            val riding = o.status in setOf("30", "40")
            val subDesc = if (o.status == "40") ssSub[o.sub] ?: "" else ssStatus[o.status] ?: ""
            mapOf("orderNumber" to o.id, "orderNo" to o.code, "orderStatus" to o.status, "orderStatusDesc" to (ssStatus[o.status] ?: ""),
                "subOrderStatus" to o.sub, "subOrderStatusDesc" to subDesc, "abortInfo" to o.reason,
                "time_stamp" to Home.time(o.stamp)["YmdHis"], "couponSaveFee" to "0",
                "courier" to (if (riding) mapOf("latitude" to o.p("fromLatitude"), "longitude" to o.p("fromLongitude"),
                    "name" to rider.name, "mobile" to rider.phone, "headIcon" to "") else null),
                "deliveryPassword" to "", "pickupPassword" to "",
                "fromAddress" to o.p("fromAddress"), "fromAddressDetail" to o.p("fromAddressDetail"), "fromLatitude" to o.p("fromLatitude"),
                "fromLongitude" to o.p("fromLongitude"), "fromMobile" to o.p("fromMobile"), "fromSenderName" to o.p("fromSenderName"),
                "toAddress" to o.p("toAddress"), "toAddressDetail" to o.p("toAddressDetail"), "toLatitude" to o.p("toLatitude"),
                "toLongitude" to o.p("toLongitude"), "toMobile" to o.p("toMobile"), "toReceiverName" to o.p("toReceiverName"),
                "feeInfoList" to listOf(mapOf("des" to "配送费", "fee" to Home.money(o.fee), "type" to "1")), "statusChangeLog" to listOf<Any>(),
                "totalAmount" to Home.money(o.fee), "totalDistance" to "${o.meters.toInt()}",
                "totalFeeAfterSave" to Math.round(o.fee * 100), "total_totalFeeAfterSave" to Home.money(o.fee))
        }
        fun ssFee(o: Parcel) = when (o.status) { "20" -> 0.0; "30" -> 5.0; else -> throw Fail(400, "订单当前状态不能取消") }
        server.route("shansong/preAbortOrder") { call ->
            val fee = ssFee(parcel(call, "shansong", call.params["issOrderNo"]))
            mapOf("punishAmount" to Home.money(fee), "desc" to if (fee == 0.0) "当前取消订单不扣除费用，确定取消吗？"
                else "闪送员已接单，取消将扣除${Home.num(fee)}元，确定取消吗？")
        }
        server.route("shansong/abortOrder") { call ->
            val o = parcel(call, "shansong", call.params["issOrderNo"])
            cancel(o, ssFee(o), "60")
            "取消成功"
        }
        server.route("shansong/confirmGoodsReturn") { call ->
            val o = parcel(call, "shansong", call.params["issOrderNo"])
            if (o.status != "40" || o.sub != "3") throw Fail(400, "物品不在返还中")
            o.status = "50"
            o.sub = ""
            "确认成功"
        }

        // ---- UU ----
        server.route("uulegwork/getbalancedetail") { account("uu") }
        server.route("uulegwork/getgoodsweigthlist") {
            mapOf("goodsWeightList" to uuWeights.map { (code, name, price) ->
                mapOf("GoodsWeightCode" to code, "Name" to name, "Price" to Home.money(price)) })
        }
        server.route("uulegwork/getOrderAmount") { call ->
            if (call.params["subscribe_type"] == "1") {
                val at = runCatching { java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                    .apply { timeZone = Home.zone }.parse(call.params["subscribe_time"])!!.time / 1000 }.getOrNull()
                if (at == null || at < server.now()) throw Fail(400, "预约时间不能早于当前时间")
            }
            val value = num(call, "goods_price")
            if (value != 0.0 && (value < 1 || value > 10000)) throw Fail(400, "保价金额需在1-10000元之间")
            val weight = uuWeights.firstOrNull { it.first == call.params["goods_weight_code"] }?.third ?: 0.0
            val o = quote(call, "uu", "UU", "from_lat", "from_lng", "to_lat", "to_lng") { km ->
                10 + max(0.0, km - 3) * 2 + weight + insurance(value)
            }
            mapOf("price_token" to o.token, "origin_id" to o.id, "total_need_paymoney" to Home.money(o.fee),
                "need_paymoney" to Home.money(o.fee), "total_money" to Home.money(o.fee), "distance" to "${o.meters.toInt()}",
                "freight_money" to Home.money(o.fee - insurance(value)), "goods_insurancemoney" to Home.money(insurance(value)),
                "addfee" to "0", "business_priceoff" to "0", "coupon_amount" to "0", "couponid" to "", "total_priceoff" to "0",
                "expires_in" to "1800", "appid" to "uu", "nonce_str" to "n$seq", "return_code" to "ok", "return_msg" to "", "sign" to "")
        }
        server.route("uulegwork/rechargeBalance") { call ->
            val o = parcel(call, "uu", call.params["origin_id"])
            if (o.token != call.params["price_token"]) throw Fail(400, "价格已失效，请重新下单")
            pay(o, call.params["pay_channel"])
        }
        server.route("uulegwork/uuLegworkOrderSub") { call ->
            val o = parcel(call, "uu", call.params["origin_id"])
            if (o.token != call.params["price_token"]) throw Fail(400, "价格已失效，请重新下单")
            place(o, "U" + o.id.drop(2), "1")
            o.params += call.params
            mapOf("appid" to "uu", "nonce_str" to "n$seq", "ordercode" to o.code, "origin_id" to o.id, "return_code" to "ok",
                "return_msg" to "", "sign" to "")
        }
        server.route("uulegwork/getorderdetail") { call ->
            val o = parcel(call, "uu", call.params["uu_order_code"])
            val riding = o.status in setOf("3", "4", "5", "6")
            mapOf("state" to o.status, "order_code" to o.code, "origin_id" to o.id, "add_time" to Home.time(o.stamp)["YmdHis"],
                "total_need_paymoney" to Home.money(o.fee), "order_price" to Home.money(o.fee), "price_off" to "0",
                "distance" to "${o.meters.toInt()}", "from_address" to o.p("from_address"), "from_lat" to o.p("from_lat"),
                "from_lng" to o.p("from_lng"), "to_address" to o.p("to_address"), "to_lat" to o.p("to_lat"), "to_lng" to o.p("to_lng"),
                "receiver" to (o.p("receiver")), "receiver_phone" to o.p("receiver_phone"), "note" to o.p("note"),
                "send_type" to o.p("send_type"), "driver_name" to (if (riding) rider.name else ""),
                "driver_mobile" to (if (riding) rider.phone else ""), "driver_jobnum" to (if (riding) rider.code else ""),
                "driver_photo" to "", "driver_lastloc" to (if (riding) "${o.p("from_lng")},${o.p("from_lat")}" else ""),
                "expectedarrive_time" to (if (riding) "10分钟" else ""), "roborder_time" to "", "finish_time" to "", "comment_note" to "",
                "start_level" to "", "appid" to "uu", "nonce_str" to "n$seq", "return_code" to "ok", "return_msg" to "", "sign" to "")
        }
        fun uuFee(o: Parcel) = when (o.status) { "1" -> 0.0; "3", "4" -> 3.0; else -> throw Fail(400, "取货后取消请联系客服处理") }
        server.route("uulegwork/gethomeservicefee") { call ->
            mapOf("deduct_fee" to Home.num(uuFee(parcel(call, "uu", call.params["order_code"]))))
        }
        // the platform's side of a UU cancel: the fee is kept, the rest goes back; then the app cancels it at UU
        server.route("legwork_order/uuConsumerCancel", normal = true) { call ->
            val o = parcel(call, "uu", call.params["order_code"])
            cancel(o, uuFee(o), o.status)
            mapOf("deduct_fee" to Home.num(o.deducted))
        }
        server.route("uulegwork/cancelorder") { call ->
            val o = parcel(call, "uu", call.params["order_code"])
            if (o.status in setOf("5", "6", "10", "-1")) throw Fail(400, "取货后取消请联系客服处理")
            if ((call.params["reason"]?.length ?: 0) < 2) throw Fail(400, "请输入正确的消单原因（2-40个字数）")
            o.reason = call.params["reason"]!!
            o.status = "-1"
            mapOf("order_code" to o.code)
        }

        // ---- shared by the three ----
        server.route("system/islegworkopenthirdpay", normal = true) { mapOf("open_third_pay" to thirdPay) }
        // an order paid outside the app (the mini program) or in it; other orders are asked of the areas before
        val earlier = server.handler("mine/checkOrderPay")
        server.route("mine/checkOrderPay") { call ->
            val u = user(call)
            val o = parcels.lastOrNull { it.user == u && call.params["order_id"] in setOf(it.id, it.token) }
            if (o == null && earlier != null) earlier(call)
            else mapOf("is_pay" to if (o?.payChannel?.isNotEmpty() == true) "1" else "0")
        }
    }
}
