/*
 * Holds the app's single WebSocket connection: initSocketClient creates and connects a client with
 * the stored token, and each JSON-object frame becomes a DataEventSocketInfo on EventBus. sendMsg
 * writes frames only while the socket is open. closeConnect drops the client so the next
 * initSocketClient builds a new one.
 */
package com.bralavio.consumer_android.socket

import android.util.Log
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.renvivex.newcarv3.api.ApiUrl
import org.greenrobot.eventbus.EventBus
import org.java_websocket.client.WebSocketClient
import org.java_websocket.enums.ReadyState
import org.java_websocket.handshake.ServerHandshake
import java.net.URI

/**
 * WebSocket 长连接：收到的消息 {identification, header, msg, data} 以 DataEventSocketInfo 发到 EventBus
 */
class SocketInstance private constructor() {
    var client: WebSocketClient? = null

    companion object {
        private val instance = SocketInstance()

        @JvmStatic
        fun getInstance() = instance
    }

    /** 连接；已连接时如新连上一样发出 link success，连接已断时重新连接 */
    fun initSocketClient() {
        // NOT_YET_CONNECTED returns without making a second client because one is already
        // connecting; CLOSING, CLOSED and a null client fall through to build a fresh one.
        when (client?.readyState) {
            ReadyState.OPEN -> return EventBus.getDefault().post(DataEventSocketInfo("link", "success", "连接成功", ""))
            ReadyState.NOT_YET_CONNECTED -> return
            else -> {}
        }
        // The token is read at each new connection, so a reconnect after login uses the current
        // one.
        val uri = URI.create(ApiUrl.of(ApiUrl.WS) + "token=" + MMKVUtils.decodeString("token"))
        client = object : WebSocketClient(uri) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                Log.e("socket", "连接成功")
            }

            override fun onMessage(message: String) {
                // Frames that are not valid JSON, or not objects, are dropped.
                val root = try { JsonParser.parseString(message) } catch (e: JsonParseException) { return }
                if (!root.isJsonObject) return
                val json = root.asJsonObject
                // Primitives give their text, JSON null and missing fields give "", and objects or
                // arrays give their JSON text, so a data object reaches subscribers as a JSON
                // string to parse.
                fun text(name: String) = json.get(name)?.let { if (it.isJsonPrimitive) it.asString else if (it.isJsonNull) "" else it.toString() } ?: ""
                EventBus.getDefault().post(DataEventSocketInfo(text("identification"), text("header"), text("msg"), text("data")))
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Log.e("socket", "连接关闭 $reason")
            }

            override fun onError(ex: Exception?) {
                Log.e("socket", "连接错误 $ex")
            }
        }
        client!!.connect()
    }

    fun sendMsg(msg: String) {
        // Frames sent while the socket is not open are dropped, not queued.
        if (client?.isOpen == true) client!!.send(msg)
    }

    fun closeConnect() {
        client?.close()
        client = null
    }
}
