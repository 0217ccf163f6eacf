// Stand-in server (see AppServer.kt): the launch bootstrap's endpoints (clock, city of the position, attract page).
package server

import kotlin.math.cos
import kotlin.math.sqrt

/** The cities where the service runs: area code, centre and tags. */
class City(
    val areaCode: String, val name: String, val lat: Double, val lng: Double, val cityTag: String, val serviceTag: String,
    val servicePhone: String
)

val cities = listOf(
    City("330100", "浙江省 / 杭州市", 30.2741, 120.1551, "hangzhou", "hangzhou_driving", "057112345678"),
    City("310100", "上海市", 31.2304, 121.4737, "shanghai", "shanghai_driving", "02112345678"),
    City("110100", "北京市", 39.9042, 116.4074, "beijing", "beijing_driving", "01012345678"),
)

/** The city of an area code (its first four digits), else the nearest city within 60 km. */
fun cityOf(areaCode: String, lat: Double, lng: Double): City? {
    cities.firstOrNull { areaCode.length >= 4 && it.areaCode.startsWith(areaCode.take(4)) }?.let { return it }
    fun km(c: City): Double {
        val dy = (c.lat - lat) * 111.0
        val dx = (c.lng - lng) * 111.0 * cos(Math.toRadians(lat))
        return sqrt(dx * dx + dy * dy)
    }
    return cities.minByOrNull(::km)?.takeIf { km(it) < 60 }
}

class Bootstrap(server: AppServer) {
    /** Whether the "attract investment" page is open ("0") or not ("1"). */
    var attractPage = "1"

    init {
        server.route("system/systemTimestamp", normal = true) { mapOf("timestamp" to server.now()) }
        server.route("welcome/getCityTag") { call ->
            // the older StartActivity sends the area code alone
            val city = cityOf(call.params["area_code"] ?: "", call.params["lat"]?.toDoubleOrNull() ?: 0.0, call.params["lng"]?.toDoubleOrNull() ?: 0.0)
                ?: throw Fail(400, "当前城市暂未开通服务")
            mapOf("name" to city.name, "city_tag" to city.cityTag, "service_tag" to city.serviceTag, "city_code" to city.areaCode)
        }
        server.route("legwork_order/getzhaoshang", normal = true) { attractPage }
    }
}
