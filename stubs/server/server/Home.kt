// Stand-in server (see AppServer.kt): the home screen's endpoints — each city's order modes and prices, nearby drivers,
// the user's coupons and map coupons, notices, adverts and pop-ups, the update info and the home's switches.
package server

import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** One price band of an order mode; it is the checked one while the server clock is within [timeStart, timeEnd). */
class PriceBand(var timeStart: String, var timeEnd: String, var startingPrice: Double) {
    var freeKm = 5.0
    var kmPrice = 5.0
    var freeMinutes = 30
    var minutePrice = 1.0
    var freeWaiting = 10
    var waitingPrice = 1.0
    var shortDistanceMode = "0"
    var shortStartingPrice = startingPrice - 10
    var shortFreeKm = 3.0
    var limitedTimeOffer = "0"
    var badWeatherRate = "20"
    var badWeatherAmount = "5"

    fun covers(minute: Int): Boolean {
        val (s, e) = listOf(timeStart, timeEnd).map { it.substringBefore(':').toInt() * 60 + it.substringAfter(':').toInt() }
        return if (s <= e) minute in s until e else minute >= s || minute < e
    }
}

/** An order mode (normal or partner) of a city. */
class Mode(val code: String, var name: String, city: City) {
    /** partner modes: "" = open to all, else the password order/getOrderModeSubmit asks for */
    var password = ""
    var sleet = false
    var isDefault = "1"
    val label = mutableListOf<String>()
    var image = ""
    val bands = mutableListOf(PriceBand("06:00", "22:00", 38.0), PriceBand("22:00", "06:00", 48.0))
    /** polygons as (lat, lng) points */
    var freeArea = ring(city.lat, city.lng, 5.0)
    var farArea = ring(city.lat, city.lng, 20.0)
    /** hours to price */
    val hourlyPackages = mutableListOf(1 to 68.0, 2 to 118.0, 3 to 168.0)
}

/** A city's home settings. */
class CityHome(city: City) {
    var multiMode = "0"
    val normalModes = mutableListOf(Mode(city.cityTag + "_driving", "代驾", city))
    val partnerModes = mutableListOf(Mode(city.cityTag + "_partner", "合作代驾", city),
        Mode(city.cityTag + "_company", "企业代驾", city).apply { password = "8888" })
}

class Coupon(val code: String, val name: String, val fullPrice: Double, val subPrice: Double, val start: Long, val end: Long) {
    /** order modes it applies to; empty = all */
    val modeCodes = mutableSetOf<String>()
    var used = false
    /** the offer it was claimed from (coupon/sendCoupon); "" = given by an activity */
    var modeCode = ""
    /** false while mine/homePageActivity has not yet told of it (coupons that mine/consumerActive gives) */
    var announced = true
}

class Advert(val code: String, var name: String, var img: String, var start: Long, var end: Long) {
    /** 0/1 notice page, 2 mini-program, 3 card */
    var linkMode = "0"
    var link = ""
    var insideLink = ""
    /** the details page (HTML) of link modes 0/1 */
    var content = ""
}

/** A home pop-up banner: type 0 H5, 1 mini-program, 3 card. */
class Banner(val code: String, var name: String, var type: String, var img: String, var link: String = "")

class Notice(val code: String, var title: String, var content: String, var stamp: Long, var top: Boolean = false) {
    var keywords = ""
}

class Card(val code: String, var name: String, var enableTime: String, var expireDays: Int) {
    var type = "1"
    var limitNum = "0"
    var usedNum = "0"
    /** "1" usable for an order, "0" not */
    var state = "1"
    var detailsCode = code + "_1"
}

class CarGoods(val code: String, var name: String, var needIntegral: String, var price: String, var img: String) {
    var inventory = "100"
    var sale = "0"
    var validityDays = "30"
    var exchangeFrequency = "1"
}

class UpdateInfo(var appVersion: String, var remarks: String, var appUrl: String)

/** (lat, lng) points on a circle of r km around a centre. */
fun ring(lat: Double, lng: Double, km: Double, points: Int = 6) = (0 until points).map {
    val a = 2 * PI * it / points
    lat + km * sin(a) / 111.0 to lng + km * cos(a) / (111.0 * cos(Math.toRadians(lat)))
}

fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val h = sin(Math.toRadians(lat2 - lat1) / 2).let { it * it } +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).let { it * it }
    return 2 * 6371.0 * asin(sqrt(h))
}

class Home(private val server: AppServer) {
    val byCity = cities.associate { it.cityTag to CityHome(it) }
    /** drivers as (east, north) km offsets from the point the app sends; count = those within nearbyRadiusKm */
    val driverOffsets = mutableListOf(0.3 to 0.2, -0.6 to 0.5, 1.2 to -0.8, -1.6 to -1.1, 4.0 to 3.0)
    var nearbyRadiusKm = 3.0
    /** per consumer code */
    val coupons = HashMap<String, MutableList<Coupon>>()
    val mapCoupons = HashMap<String, MutableList<Coupon>>()
    val cards = HashMap<String, Card>()
    /** what mine/consumerActive gives each user once: (name, full price, sub price) */
    val activityOffers = mutableListOf(Triple("新用户专享券", 0.0, 10.0))
    val activated = HashSet<String>()
    /** money of the invite activity ("new_consumer_activity"); "" = off */
    var inviteMoney = "20"
    /** the ready-made messages a consumer can leave the driver */
    val orderMessages = mutableListOf("请准时到达", "车在地下车库", "需要帮忙搬行李")
    val notices = mutableListOf(
        Notice("N1", "服务公告", "夜间代驾起步价调整", server.now() - 86400, top = true),
        Notice("N2", "安全提示", "酒后请勿驾车，代驾更安心", server.now() - 2 * 86400))
    val adverts = HashMap<String, MutableList<Advert>>().apply {
        listOf("consumer_menu_left", "consumer_index_bottom").forEach {
            put(it, mutableListOf(Advert(it + "_1", "畅行卡", "", server.now() - 86400, server.now() + 30 * 86400)))
        }
    }
    val banners = mutableListOf<Banner>()
    var rechargeOffer: Pair<String, String>? = "100" to "10"
    var carGoods: CarGoods? = CarGoods("G1", "免费洗车券", "500", "30.00", "")
    var update = UpdateInfo("300", "修复已知问题", "")
    var oneClickLogin = true
    var attractInvestment = "1"
    var inspectionOpen = "1"
    var openThirdPay = "0"
    private var seq = 0

    fun couponsOf(user: User) = coupons.getOrPut(user.consumerCode) { mutableListOf() }
    fun mapCouponsOf(user: User) = mapCoupons.getOrPut(user.consumerCode) {
        mutableListOf(newCoupon("地图专享券", 50.0, 10.0, 7), newCoupon("地图满减券", 100.0, 20.0, 7))
    }
    fun newCoupon(name: String, full: Double, sub: Double, days: Int) =
        Coupon("CP" + (++seq), name, full, sub, server.now() - 60, server.now() + days * 86400L)

    fun cityHome(call: Call) = byCity[call.headers["city-tag"] ?: ""] ?: throw Fail(400, "当前城市暂未开通服务")
    fun mode(code: String) = byCity.values.flatMap { it.normalModes + it.partnerModes }.firstOrNull { it.code == code }
        ?: throw Fail(400, "订单模式不存在")

    private fun minuteOfDay(): Int {
        val c = java.util.Calendar.getInstance(zone).apply { timeInMillis = server.now() * 1000 }
        return c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE)
    }

    fun band(mode: Mode) = mode.bands.firstOrNull { it.covers(minuteOfDay()) } ?: throw Fail(400, "当前时段暂未开通服务")

    private fun bestCoupon(user: User, modeCode: String, amount: Double) = couponsOf(user).filter {
        !it.used && server.now() in it.start..it.end && it.fullPrice <= amount && (it.modeCodes.isEmpty() || modeCode in it.modeCodes)
    }.maxByOrNull { it.subPrice }

    private fun point(value: String?): Pair<Double, Double> {
        val p = value?.split(',')?.map { it.trim().toDoubleOrNull() }
        val lng = p?.getOrNull(0)
        val lat = p?.getOrNull(1)
        if (p?.size != 2 || lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0 || (lat == 0.0 && lng == 0.0))
            throw Fail(400, "坐标错误")
        return lat to lng
    }

    /** An hourly package's estimate: the package asked for (else the shortest that covers the drive at 30 km/h), the time
     *  beyond it, the driver's return beyond the free kilometres, and a fee when the destination is in another city. */
    private fun hourlyEstimate(call: Call, mode: Mode, km: Double, start: Pair<Double, Double>, end: Pair<Double, Double>): Map<String, Any> {
        val band = band(mode)
        val minutes = (km / 30 * 60).toInt()
        val (hours, price) = mode.hourlyPackages.firstOrNull { "${it.first * 60}" == call.params["hourly_package_time"] }
            ?: mode.hourlyPackages.firstOrNull { it.first * 60 >= minutes } ?: mode.hourlyPackages.last()
        val outTime = band.minutePrice * maxOf(0, minutes - hours * 60)
        val returnAmount = band.kmPrice * maxOf(0.0, km - band.freeKm)
        val crossCity = cityOf("", start.first, start.second) != cityOf("", end.first, end.second)
        val crossAmount = if (crossCity) band.startingPrice else 0.0
        return mapOf("amount" to money(price + outTime + returnAmount + crossAmount), "is_cross_city" to if (crossCity) "1" else "0",
            "hourly_package_array" to mapOf("hourly_package_time" to hours * 60, "hourly_package_price" to money(price),
                "hourly_package_out_time" to hours, "hourly_package_out_time_price" to money(outTime),
                "hourly_package_driver_return_kilometre" to band.freeKm.toInt(),
                "hourly_package_driver_return_kilometre_price" to money(band.kmPrice),
                "hourly_package_driver_return_kilometre_amount" to money(returnAmount),
                "hourly_package_cross_city_amount" to money(crossAmount), "hourly_package_on_way_duration" to "预计途中${minutes}分钟"))
    }

    private fun modeJson(m: Mode): Map<String, Any> {
        val now = minuteOfDay()
        fun area(points: List<Pair<Double, Double>>, far: Boolean) = points.map { (lat, lng) ->
            mapOf("lat" to lat, "lng" to lng, "latitude" to lat, "longitude" to lng) + (if (far) mapOf("isShow" to "1", "year" to "") else mapOf())
        }
        return mapOf(
            "order_mode" to mapOf("order_mode_code" to m.code), "order_mode_code" to m.code, "name" to m.name, "image" to m.image,
            "is_sleet" to mapOf("alias" to if (m.sleet) "是" else "否", "val" to if (m.sleet) "1" else "0",
                "select_array" to listOf(mapOf("alias" to "否", "val" to 0), mapOf("alias" to "是", "val" to 1))),
            "synchronization" to m.bands.map { b ->
                mapOf("time_start" to b.timeStart, "time_end" to b.timeEnd, "checked" to b.covers(now),
                    "starting_price" to money(b.startingPrice), "starting_free_kilometre" to num(b.freeKm),
                    "out_free_kilometre_price" to money(b.kmPrice), "starting_free_time" to "${b.freeMinutes}",
                    "out_free_time_price" to money(b.minutePrice), "starting_free_waiting" to "${b.freeWaiting}",
                    "out_free_waiting_price" to money(b.waitingPrice), "short_distance_mode" to b.shortDistanceMode,
                    "short_starting_price" to money(b.shortStartingPrice), "short_starting_free_kilometre" to num(b.shortFreeKm),
                    "short_starting_free_time" to "${b.freeMinutes}", "limited_time_offer" to b.limitedTimeOffer,
                    "bad_weather_rate" to b.badWeatherRate, "bad_weather_amount" to b.badWeatherAmount,
                    "kilometer_time_mode" to "0", "two_way_charge" to "0", "ultra_far_price" to "0")
            },
            "out_free_time_price" to money(m.bands.firstOrNull { it.covers(now) }?.minutePrice ?: 0.0),
            "hourly_package_config" to m.hourlyPackages.map { (h, price) ->
                mapOf("hourly_package_hours" to "$h", "hourly_package_time" to "${h * 60}", "hourly_package_price" to money(price))
            },
            "free_area_coordinate_array_p" to area(m.freeArea, false), "far_area_coordinate_array_p" to area(m.farArea, true))
    }

    private fun couponJson(c: Coupon) = mapOf("map_coupon_code" to c.code, "name" to c.name, "full_price" to c.fullPrice,
        "sub_price" to c.subPrice, "use_start_time_stamp" to "${c.start}", "use_end_time_stamp" to "${c.end}")

    init {
        server.route("home/cityConfig", normal = true) { call -> mapOf("multi_mode" to cityHome(call).multiMode) }
        server.route("home/orderModeLists", normal = true) { call ->
            cityHome(call).normalModes.map { mapOf("order_mode_code" to it.code, "name" to it.name, "is_default" to it.isDefault, "label" to it.label) }
        }
        server.route("order/orderModeLists", normal = true) { call ->
            val city = cityHome(call)
            mapOf("normal_mode" to city.normalModes.map(::modeJson), "partner_mode" to city.partnerModes.map {
                val locked = it.password.isNotEmpty()
                mapOf("name" to it.name, "check_password" to mapOf("alias" to if (locked) "是" else "否", "val" to if (locked) "1" else "0"),
                    "order_mode" to mapOf("name" to it.name, "order_mode_code" to it.code, "partner_mode" to "1"))
            })
        }
        // the hourly-package screen asks the default domain for the same modes, as a plain list with their packages
        server.route("order/orderModeLists") { call -> cityHome(call).normalModes.map(::modeJson) }
        server.route("order/getOrderMessage") { orderMessages }
        server.route("order/orderModeInfo", normal = true) { call -> modeJson(mode(call.param("order_mode_code"))) }
        server.route("order/getOrderModeSubmit") { call ->
            account(call)
            val mode = mode(call.param("order_mode_code"))
            if (mode.password.isNotEmpty() && mode.password != call.params["password"]) throw Fail(400, "密码错误")
            mode.name
        }
        server.route("order/getOneConsumerCoupon", normal = true) { call ->
            val user = account(call)
            mode(call.param("order_mode_code"))
            val amount = call.param("amount").toDoubleOrNull() ?: throw Fail(400, "金额错误")
            val coupon = bestCoupon(user, call.param("order_mode_code"), amount)
            mapOf("sub_price" to (coupon?.let { money(it.subPrice) } ?: "0"), "coupon_code" to (coupon?.code ?: ""))
        }
        server.route("order/estimatedPrice", normal = true) { call ->
            val mode = mode(call.param("order_mode_code"))
            val (lat1, lng1) = point(call.params["start_coordinate"])
            val (lat2, lng2) = point(call.params["end_coordinate"])
            val km = distanceKm(lat1, lng1, lat2, lng2)
            val band = band(mode)
            val amount = band.startingPrice + band.kmPrice * maxOf(0.0, km - band.freeKm)
            val user = server.account.tokens[call.headers["token"] ?: ""]
            val coupon = user?.let { bestCoupon(it, mode.code, amount) }
            val answer = mapOf("amount" to money(amount), "coupon_amount" to money(coupon?.subPrice ?: 0.0), "distance" to (km * 1000).toInt(),
                "name" to mode.name, "starting_amount" to money(band.startingPrice), "distance_amount" to money(amount - band.startingPrice),
                "limited_time_offer" to band.limitedTimeOffer)
            if (call.params["hourly_package_time"] == null) answer else answer + hourlyEstimate(call, mode, km, lat1 to lng1, lat2 to lng2)
        }
        server.route("nearby/heartbeatSubmit") { call ->
            val lat = call.param("lat").toDoubleOrNull() ?: throw Fail(400, "坐标错误")
            val lng = call.param("lng").toDoubleOrNull() ?: throw Fail(400, "坐标错误")
            val drivers = if (cityOf("", lat, lng) == null) listOf() else driverOffsets.map { (east, north) ->
                lat + north / 111.0 to lng + east / (111.0 * cos(Math.toRadians(lat)))
            }
            mapOf("count" to drivers.count { distanceKm(lat, lng, it.first, it.second) <= nearbyRadiusKm },
                "result" to drivers.map { mapOf("lat" to "${it.first}", "lng" to "${it.second}") }, "scale" to num(nearbyRadiusKm))
        }
        server.route("order/isOrderGroupLists") { call -> "${server.trip.groupOrdersOf(account(call)).size}" }
        server.route("system/isAttractInvestment", normal = true) { mapOf("is_true" to attractInvestment) }
        server.route("notice/noticeLists") { call ->
            val page = call.params["page"]?.toIntOrNull() ?: 1
            val limit = call.params["limit"]?.toIntOrNull() ?: 10
            val list = notices.filter { call.params["top"] != "1" || it.top }.sortedByDescending { it.stamp }
            Paged(list.drop((page - 1) * limit).take(limit).map {
                mapOf("notice_code" to it.code, "title" to it.title, "keywords" to it.keywords, "content" to it.content, "time" to time(it.stamp))
            }, list.size)
        }
        server.route("notice/getNoticeDetails") { call ->
            val n = notices.firstOrNull { it.code == call.params["notice_code"] } ?: throw Fail(400, "公告不存在")
            mapOf("notice_code" to n.code, "title" to n.title, "keywords" to n.keywords, "content" to n.content, "time" to time(n.stamp))
        }
        server.route("advert/getAdvertDetails") { call ->
            val a = adverts.values.flatten().firstOrNull { it.code == call.params["advert_code"] } ?: throw Fail(400, "广告不存在")
            val img = mapOf("hash" to "", "url" to a.img)
            mapOf("advert_code" to a.code, "id" to a.code, "name" to a.name, "content" to a.content, "link" to a.link,
                "link_mode" to a.linkMode, "cover_img" to img, "list_img" to img, "logo_img" to img, "is_del" to "0", "remarks" to "",
                "city" to mapOf("city_code" to "", "name" to ""), "time" to time(a.start), "edit_time" to time(a.start))
        }
        server.route("mine/consumerActive") { call ->
            val user = account(call)
            if (!activated.add(user.consumerCode) || activityOffers.isEmpty()) return@route "暂无可参与的活动"
            activityOffers.forEach { (name, full, sub) -> couponsOf(user) += newCoupon(name, full, sub, 30).apply { announced = false } }
            "已发放${activityOffers.size}张优惠券"
        }
        server.route("mine/homePageActivity") { call ->
            val fresh = couponsOf(account(call)).filter { !it.announced }
            fresh.forEach { it.announced = true }
            listOfNotNull(
                inviteMoney.takeIf { it.isNotEmpty() }?.let { mapOf("money" to it, "type" to "new_consumer_activity") },
                fresh.takeIf { it.isNotEmpty() }?.let { mapOf("money" to money(it.sumOf { c -> c.subPrice }), "type" to "coupon_activity") })
        }
        server.route("advert/getActiveData") {
            banners.map {
                mapOf("active_code" to it.code, "id" to it.code, "name" to it.name, "type" to it.type, "link" to it.link,
                    "inside_link" to "", "appid" to "", "origin_appid" to "", "android_id" to "", "remarks" to "",
                    "cover_img" to mapOf("hash" to "", "url" to it.img))
            }
        }
        server.route("advert/getAdvertAppointDetails") { call ->
            (adverts[call.param("advert_key")] ?: listOf()).filter { server.now() in it.start..it.end }.map {
                val img = mapOf("hash" to "", "url" to it.img)
                mapOf("advert_code" to it.code, "name" to it.name, "link" to it.link, "inside_link" to it.insideLink,
                    "appid" to "", "origin_appid" to "", "android_id" to "", "cover_img" to img, "list_img" to img, "logo_img" to img,
                    "link_mode" to mapOf("alias" to it.linkMode, "val" to it.linkMode), "start_time" to time(it.start), "end_time" to time(it.end))
            }
        }
        server.route("map/getMapCoupon") { call ->
            mapCouponsOf(account(call)).filter { server.now() <= it.end }.map(::couponJson)
        }
        server.route("map/receiveMapCoupon") { call ->
            val user = account(call)
            val codes = try {
                JsonParser.parseString(call.param("map_coupon_code")).asJsonArray.map { it.asString }
            } catch (e: Exception) {
                throw Fail(400, "参数错误")
            }
            if (codes.isEmpty()) throw Fail(400, "请选择优惠券")
            val offered = mapCouponsOf(user)
            val picked = codes.distinct().map { code ->
                offered.firstOrNull { it.code == code }
                    ?: throw Fail(400, if (couponsOf(user).any { it.code == code }) "优惠券已领取" else "优惠券不存在")
            }
            offered -= picked.toSet()
            couponsOf(user) += picked
            picked.map(::couponJson)
        }
        server.route("mine/rechargeActivity") {
            val (recharge, proportion) = rechargeOffer ?: ("" to "")
            mapOf("consumer_recharge" to recharge, "consumer_proportion" to proportion)
        }
        server.route("integral/exchangeCarAdvertisement") {
            val g = carGoods
            val img = mapOf("hash" to "", "url" to (g?.img ?: ""))
            mapOf("count" to if (g == null) 0 else 1, "img" to (g?.img ?: ""), "data" to g?.let {
                mapOf("integral_goods_code" to it.code, "name" to it.name, "need_integral" to it.needIntegral, "price" to it.price,
                    "y_integral" to it.needIntegral, "y_price" to it.price, "inventory" to it.inventory, "sale" to it.sale,
                    "virtually_sale" to it.sale, "quantity_claimed" to "0", "period_of_validity" to it.validityDays,
                    "exchange_frequency" to it.exchangeFrequency, "img" to img, "img_info" to img,
                    "open" to mapOf("alias" to "上架", "val" to "1", "select_array" to listOf<Any>()),
                    "type" to mapOf("alias" to "实物", "val" to "1", "select_array" to listOf<Any>()))
            })
        }
        server.route("card/getUserCard") { call ->
            val card = cards[account(call).consumerCode]
            mapOf("has" to if (card == null) "0" else "1", "is_true" to if (card == null) "0" else "1",
                "msg" to if (card == null) "暂无畅行卡" else "", "card_code" to (card?.code ?: ""), "card_name" to (card?.name ?: ""),
                "card_type" to (card?.type ?: ""), "card_state" to (card?.state ?: ""), "limit_num" to (card?.limitNum ?: ""),
                "used_num" to (card?.usedNum ?: ""), "last_num" to (card?.let { (it.limitNum.toInt() - it.usedNum.toInt()).toString() } ?: ""),
                "enable_time" to (card?.enableTime ?: ""), "expire" to (card?.expireDays?.toString() ?: ""),
                "card_details_code" to (card?.detailsCode ?: ""))
        }
        server.route("app/getUpdateInfo", normal = true) {
            mapOf("app_version" to update.appVersion, "remarks" to update.remarks, "app_url" to update.appUrl)
        }
        server.route("welcome/getCityTagLists") {
            cities.map { mapOf("name" to it.name, "city_tag" to it.cityTag, "service_tag" to it.serviceTag, "area_code" to it.areaCode) }
        }
        server.route("relink/relinkSubmit") { call ->
            val orders = server.dispatch.openOrdersOf(account(call)).map(server.dispatch::orderJson)
            mapOf("count" to orders.size, "result" to orders)
        }
        server.route("welcome/checkOneLogin") { mapOf("access_token" to oneClickLogin) }
        server.route("inspection_order/inspectionIsOpen", normal = true) { mapOf("inspection_open" to inspectionOpen) }
        server.route("system/isopenthirdpay", normal = true) { mapOf("open_third_pay" to openThirdPay) }
    }

    private fun account(call: Call) = server.account.user(call)

    companion object {
        val zone: TimeZone = TimeZone.getTimeZone("Asia/Shanghai")
        fun money(d: Double) = "%.2f".format(Locale.ROOT, d)
        fun num(d: Double) = java.math.BigDecimal.valueOf(d).stripTrailingZeros().toPlainString()
        fun time(stamp: Long): Map<String, String> {
            fun f(p: String) = SimpleDateFormat(p, Locale.ROOT).apply { timeZone = zone }.format(Date(stamp * 1000))
            return mapOf("Ymd" to f("yyyy-MM-dd"), "YmdHis" to f("yyyy-MM-dd HH:mm:ss"), "mdHi" to f("MM-dd HH:mm"), "stamp" to "$stamp")
        }
    }
}
