// Stand-in for the app's backend servers (the default and "normal" REST domains and the websocket): they can't be
// had here. A plain, stateful server on 127.0.0.1 (OkHttp's MockWebServer serves HTTP and the websocket on one port).
// start() sets the system property consumer.server, which ApiUrl.of() reads to point every address here.
// Answers are computed from the request and from what earlier requests stored, in the {code, msg, data} shape.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Headers
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/** One REST request as the server saw it. */
class Call(val path: String, val normal: Boolean, val params: Map<String, String>, val headers: Headers) {
    fun param(name: String) = params[name] ?: throw Fail(400, "缺少参数 $name")
    /** from the older Java screens: their OkGo sends a browser-like User-Agent (OkHttp's own is okhttp/...) */
    val older get() = headers["User-Agent"]?.startsWith("Mozilla/") == true
}

/** A page of a list: the answer carries the whole list's count beside data (some screens read it there). */
class Paged(val data: Any?, val count: Int)

/** A success whose msg tells the user something (some screens show the msg of a success). */
class Said(val msg: String, val data: Any? = null)
/** An answer whose msg is not "success", or with keys beside data (some screens read them there). */
class Reply(val data: Any?, val msg: String = "success", val extra: Map<String, Any?> = mapOf())

/** An answer with a code other than 200. */
class Fail(val code: Int, override val message: String) : Exception(message)

class AppServer {
    private val web = MockWebServer()
    val gson = Gson()
    private val routes = HashMap<String, Pair<Boolean, (Call) -> Any?>>()
    private val sockets = HashMap<String, (WebSocket, JsonObject) -> Unit>()
    val calls = CopyOnWriteArrayList<Call>()
    private val openSockets = CopyOnWriteArrayList<WebSocket>()
    /** the token each open websocket was opened with */
    private val socketTokens = java.util.concurrent.ConcurrentHashMap<WebSocket, String>()
    var log = true

    /** server time minus real time, in seconds */
    var clockOffset = 0L

    val bootstrap = Bootstrap(this)
    val account = Account(this)
    val home = Home(this)
    val dispatch = Dispatch(this)
    val wallet = Wallet(this)
    val mall = Mall(this)
    val inspection = Inspection(this)
    val errand = Errand(this)
    val courier = Courier(this)
    val trip = Trip(this)
    val olderAccount = OlderAccount(this)
    val olderTrip = OlderTrip(this)

    /** A REST endpoint; normal = it lives on the "normal" domain (ApiUrl.NORMAL). */
    fun route(path: String, normal: Boolean = false, handler: (Call) -> Any?) {
        routes[(if (normal) "normal/" else "") + path] = normal to handler
    }

    /** the handler a path has so far, if any (an area may answer its own calls and hand on the rest) */
    fun handler(path: String, normal: Boolean = false) = routes[(if (normal) "normal/" else "") + path]?.second

    /** A websocket message kind (ws_mode). */
    fun socket(wsMode: String, handler: (WebSocket, JsonObject) -> Unit) {
        sockets[wsMode] = handler
    }

    fun start(): AppServer {
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        web.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("consumer.server", web.url("/").toString().trimEnd('/'))
        return this
    }

    fun stop() {
        System.clearProperty("consumer.server")
        openSockets.forEach { it.close(1001, "server stop") }
        web.shutdown()
    }

    /** the user whose token opened this websocket */
    fun socketUser(ws: WebSocket) = account.tokens[socketTokens[ws] ?: ""]

    /** the open websockets of a user */
    fun socketsOf(user: User) = openSockets.filter { socketUser(it) == user }

    fun now() = System.currentTimeMillis() / 1000 + clockOffset

    fun lastCall(path: String) = calls.lastOrNull { it.path == path }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        if (url.encodedPath == "/ws") return MockResponse().withWebSocketUpgrade(SocketSession(url.queryParameter("token")))
        val normal = url.pathSegments.first() == "normal"
        val path = url.pathSegments.drop(if (normal) 1 else 0).joinToString("/")
        val params = request.body.readUtf8().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
        val call = Call(path, normal, params, request.headers)
        calls += call
        if (log) println("server: ${request.method} ${if (normal) "normal/" else ""}$path $params " +
            listOf("token", "platform", "city-tag", "service-tag").map { "$it=${request.headers[it]}" })
        // a path lives on one domain, or on each with its own answer
        val (_, handler) = routes[(if (normal) "normal/" else "") + path] ?: return MockResponse().setResponseCode(404)
        val body = try {
            val data = handler(call).let { if (call.older) olderShape(it) else it }
            if (data is Paged) mapOf("code" to 200, "msg" to "success", "data" to data.data, "count" to data.count)
            else if (data is Said) mapOf("code" to 200, "msg" to data.msg, "data" to data.data)
            else if (data is Reply) data.extra + mapOf("code" to 200, "msg" to data.msg, "data" to data.data)
            else mapOf("code" to 200, "msg" to "success", "data" to data)
        } catch (e: Fail) {
            // the older screens show a refusal's msg on code 102
            mapOf("code" to if (call.older && e.code == 400) 102 else e.code, "msg" to e.message, "data" to null)
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
    }

    /** The older screens read WeChat's pay parameters as an object, where the newer read them as a JSON string. */
    private fun olderShape(data: Any?): Any? = when {
        data is Reply -> Reply(olderShape(data.data), data.msg, data.extra)
        data is Map<*, *> && data["pay_mode"] == "wexinpay_mode" && data["parameter"] is String ->
            data.entries.associate { (k, v) -> k to if (k == "parameter") JsonParser.parseString(v as String) else v }
        else -> data
    }

    /** Sends one message in the shape SocketInstance reads: identification, header, msg, data. */
    fun send(ws: WebSocket, identification: String, header: String, msg: String, data: Any? = "") {
        ws.send(gson.toJson(mapOf("identification" to identification, "header" to header, "msg" to msg, "data" to data)))
    }

    private inner class SocketSession(private val token: String?) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (log) println("server: websocket open")
            openSockets += webSocket
            socketTokens[webSocket] = token ?: ""
            send(webSocket, "link", "success", "连接成功")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (log) println("server: websocket $text")
            val message = JsonParser.parseString(text).asJsonObject
            val wsMode = message.get("ws_mode")?.asString ?: ""
            val handler = sockets[wsMode] ?: return send(webSocket, wsMode, "error", "未知的消息类型")
            handler(webSocket, message)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            openSockets -= webSocket
            socketTokens -= webSocket
            webSocket.close(code, null)
        }
    }
}
