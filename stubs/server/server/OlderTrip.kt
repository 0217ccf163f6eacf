// Stand-in server (see AppServer.kt): what only the older Java trip, wallet and coupon screens ask (activity/*): the
// errand tab of the trip list, a city's service areas, unbinding the privacy number, the coupon hall and a coupon's
// details, and the driver of an open order over the websocket ("driverInfo"). Answered from the orders, errands, coupons and offers that Dispatch, Errand, Home and Wallet keep.
package server

class OlderTrip(private val server: AppServer) {
    /** coupon offers (Wallet's couponOffers, by code) kept for members ("vip") or card holders ("card"); the rest are for all */
    val offerAudience = HashMap<String, String>()

    private fun user(call: Call) = server.account.user(call)
    private fun point(p: Pair<Double, Double>) = mapOf("lat" to "${p.first}", "lng" to "${p.second}")

    init {
        // the driver of one of the user's open orders: the older trip list asks for it as it opens the trip
        server.socket("driverInfo") { ws, msg ->
            val user = server.socketUser(ws) ?: return@socket server.send(ws, "driverInfo", "error", "登录已失效，请重新登录")
            val driver = server.dispatch.openOrdersOf(user).firstOrNull { it.code == msg.get("order_code")?.asString }?.driver
                ?: return@socket server.send(ws, "driverInfo", "error", "暂无司机信息")
            server.send(ws, "driverInfo", "success", "司机信息", mapOf("name" to driver.name, "driver_code" to driver.code,
                "phone" to driver.phone, "star_point" to driver.starPoint, "driver_time" to "3"))
        }
        // the errand tab of the older trip list: the user's errands, newest first
        server.route("legwork/orderLists") { call ->
            val user = user(call)
            val page = call.params["page"]?.toIntOrNull() ?: 1
            val limit = call.params["limit"]?.toIntOrNull() ?: 10
            val list = server.errand.orders.filter { it.user == user }.sortedByDescending { it.stamp }
            mapOf("count" to list.size, "result" to list.drop((page - 1) * limit).take(limit).map(server.errand::nowJson))
        }
        // a city's free and far service areas (of its first order mode): by city_code, else the city the app is in
        server.route("city/getCityDetails", normal = true) { call ->
            val city = cities.firstOrNull { it.areaCode == call.params["city_code"] }
                ?: cities.firstOrNull { it.cityTag == call.headers["city-tag"] } ?: throw Fail(400, "当前城市暂未开通服务")
            val mode = server.home.byCity[city.cityTag]!!.normalModes.first()
            mapOf("city_code" to city.areaCode, "name" to city.name,
                "free_area_coordinate_array" to mode.freeArea.map(::point), "far_area_coordinate_array" to mode.farArea.map(::point))
        }
        // the privacy number of a paid order is let go
        server.route("system/unbindingSubmit", normal = true) { call ->
            val user = user(call)
            val order = server.dispatch.orders.firstOrNull { it.code == call.param("order_code") && it.user == user }
                ?: throw Fail(400, "订单不存在")
            if (order.status != "9") throw Fail(400, "订单尚未支付")
            "解绑成功"
        }
        // the coupon hall: the offers one may still claim, for all users, members only or card holders only
        server.route("coupon/couponModeLists") { call ->
            val user = user(call)
            val audience = when {
                call.params["only_vip"] == "1" -> "vip"
                call.params["only_month_card"] == "1" -> "card"
                else -> ""
            }
            if (audience == "card" && !server.home.cards.containsKey(user.consumerCode)) return@route listOf<Any>()
            server.wallet.couponOffers.filter { o ->
                (offerAudience[o.code] ?: "") == audience && o.stock > 0 &&
                    server.home.couponsOf(user).count { it.modeCode == o.code } < o.perUser
            }.map {
                mapOf("coupon_mode_code" to it.code, "name" to it.name, "full_price" to Home.money(it.fullPrice),
                    "sub_price" to Home.money(it.subPrice), "start_time" to Home.time(server.now()),
                    "end_time" to Home.time(server.now() + it.days * 86400L))
            }
        }
        // one of the user's coupons
        server.route("coupon/getCouponModeDetails") { call ->
            val c = server.home.couponsOf(user(call)).firstOrNull { it.code == call.param("coupon_code") } ?: throw Fail(400, "优惠券不存在")
            mapOf("coupon_code" to c.code, "name" to c.name, "full_price" to Home.money(c.fullPrice), "sub_price" to Home.money(c.subPrice),
                "can_use_day" to "${Math.round((c.end - c.start) / 86400.0)}", "city" to mapOf("city_code" to "", "name" to "不限"),
                "date_synchronization" to mapOf("day" to listOf<String>(), "month" to listOf<String>(), "week" to listOf<String>()),
                "order_mode_code_array" to c.modeCodes.map { mapOf("order_mode_code" to it, "name" to (runCatching { server.home.mode(it).name }.getOrNull() ?: it)) },
                "time_synchronization" to listOf<Any>(), "time" to Home.time(c.start),
                "use_start_time" to Home.time(c.start), "use_end_time" to Home.time(c.end))
        }
    }
}
