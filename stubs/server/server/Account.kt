// Stand-in server (see AppServer.kt): SMS codes, login, the user's account and usual addresses.
package server

import java.util.UUID
import kotlin.random.Random

/**
 * Keeps users, SMS codes and login tokens in memory and registers the account routes on the
 * AppServer when Account is built. msg/sendMsg stores a random six-digit code per phone and
 * code_mode; checkCode accepts it only once, then removes it. A login by code creates the user on
 * first use, with consumer code C100000 for the first, C100001 for the second; a login by password
 * needs a password already set. Each login adds a fresh token, and routes needing a user look up
 * the token header, failing with code 102 when it is unknown. Changing the phone needs
 * validationOldPhone first.
 */
class User(var phone: String, val consumerCode: String) {
    var name = "用户" + phone.takeLast(4)
    var password = ""
    var oldPhoneChecked = false
    /** index into the sex choices of mine/tokenDetails */
    var sex = "0"
    /** usual addresses: home first, then company */
    val addresses = listOf("home", "company").map { Address(consumerCode + "_" + it, it) }
}

class Address(val code: String, val key: String) {
    var name = ""
    var lat = ""
    var lng = ""
}

class Account(private val server: AppServer) {
    val users = HashMap<String, User>()
    /** the last code sent, per phone and code_mode */
    val codes = HashMap<Pair<String, String>, String>()
    val tokens = HashMap<String, User>()
    /** tokens that the carrier's one-click login issued, per phone number */
    val carrierTokens = HashMap<String, String>()
    private val modes = setOf("login_consumer", "reset_password_consumer", "new_phone_consumer")

    /** the user of the request's token header */
    fun user(call: Call) = tokens[call.headers["token"] ?: ""] ?: throw Fail(102, "登录已失效，请重新登录")

    private fun checkCode(phone: String, mode: String, code: String) {
        if (code.isEmpty() || codes[phone to mode] != code) throw Fail(400, "验证码错误")
        codes.remove(phone to mode)
    }

    /** a code of any of these modes (the older Java screens send every code as login_consumer) */
    private fun checkCode(phone: String, modes: List<String>, code: String) =
        checkCode(phone, modes.firstOrNull { codes[phone to it] == code } ?: modes.first(), code)

    private fun login(user: User): Map<String, String> {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return mapOf("access_token" to token)
    }

    private fun newUser(phone: String) = users.getOrPut(phone) { User(phone, "C" + (100000 + users.size)) }

    init {
        server.route("msg/sendMsg", normal = true) { call ->
            val phone = call.param("phone")
            val mode = call.param("code_mode")
            if (!Regex("1\\d{10}").matches(phone)) throw Fail(400, "手机号格式不正确")
            if (mode !in modes) throw Fail(400, "验证码类型错误")
            val code = "%06d".format(Random.nextInt(1_000_000))
            codes[phone to mode] = code
            println("server: SMS to $phone ($mode): $code")
            // the older SetChangePhoneNumActivity reads the number back from data
            phone
        }
        server.route("welcome/loginMsgSubmit") { call ->
            val phone = call.param("phone")
            val code = call.params["v_code"] ?: ""
            if (code.isNotEmpty()) {
                checkCode(phone, "login_consumer", code)
                login(newUser(phone))
            } else {
                val user = users[phone]
                if (user == null || user.password.isEmpty() || user.password != call.params["password"]) throw Fail(400, "账号或密码错误")
                login(user)
            }
        }
        server.route("welcome/loginCallApiSubmit") { call ->
            val phone = carrierTokens[call.param("AccessToken")] ?: throw Fail(400, "一键登录认证失败")
            login(newUser(phone))
        }
        server.route("welcome/logoutSubmit") { call ->
            user(call)
            tokens.remove(call.headers["token"])
            Said("退出成功", "退出成功") // the older home reads data too
        }
        server.route("mine/tokenDetails") { call ->
            val user = user(call)
            val city = cities.firstOrNull { it.cityTag == call.headers["city-tag"] } ?: cities.first()
            mapOf("name" to user.name, "phone" to user.phone, "consumer_code" to user.consumerCode,
                "city" to mapOf("city_code" to city.areaCode, "name" to city.name),
                // what the older Java screens read besides
                "id" to user.consumerCode, "car_number" to "", "app_version" to call.headers["app-version"].orEmpty(),
                "sex" to mapOf("val" to user.sex, "select_array" to listOf("保密", "男", "女").mapIndexed { i, a -> mapOf("alias" to a, "val" to "$i") }))
        }
        server.route("mine/passwordIsset") { call ->
            val user = users[call.param("phone")]
            mapOf("isset" to if (user != null && user.password.isNotEmpty()) "1" else "0")
        }
        server.route("mine/resetPassword") { call ->
            val user = users[call.param("phone")] ?: throw Fail(400, "用户不存在")
            checkCode(user.phone, "reset_password_consumer", call.param("v_code"))
            user.password = call.param("password")
            Said("密码修改成功")
        }
        server.route("mine/editPasswordSubmit") { call ->
            val user = user(call)
            if (user.password.isNotEmpty() && user.password != call.params["password"]) throw Fail(400, "原密码错误")
            user.password = call.param("new_password")
            "密码设置成功"
        }
        server.route("mine/validationOldPhone") { call ->
            val user = user(call)
            checkCode(user.phone, listOf("reset_password_consumer", "login_consumer"), call.param("v_code"))
            user.oldPhoneChecked = true
            "验证成功"
        }
        server.route("mine/editPhoneSubmit") { call ->
            val user = user(call)
            val phone = call.param("phone")
            if (!user.oldPhoneChecked) throw Fail(400, "请先验证原手机号")
            if (users.containsKey(phone)) throw Fail(400, "该手机号已被使用")
            checkCode(phone, listOf("new_phone_consumer", "login_consumer"), call.param("v_code"))
            users.remove(user.phone)
            user.phone = phone
            user.oldPhoneChecked = false
            users[phone] = user
            "修改成功"
        }
        server.route("mine/getCityPhoneLists") { call ->
            val city = cities.firstOrNull { it.cityTag == call.headers["city-tag"] }
            city?.servicePhone ?: ""
        }
        server.route("address/editAddressSubmit") { call ->
            // the mall's address book edits its addresses on the same path
            if (call.params.containsKey("consumer_address_code")) return@route server.mall.editAddress(call)
            val address = user(call).addresses.firstOrNull { it.code == call.param("address_code") } ?: throw Fail(400, "地址不存在")
            address.name = call.param("geographic_name")
            address.lat = call.param("lat")
            address.lng = call.param("lng")
            mapOf("geographic_name" to address.name, "lat" to address.lat, "lng" to address.lng)
        }
    }
}
