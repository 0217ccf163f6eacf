/*
 * Holds the fixed service addresses, and of() lets a consumer.server system property send each one
 * to a local server instead.
 */
package com.renvivex.newcarv3.api

/**
 * 网络请求的所有请求接口集合地址
 */
object ApiUrl {


     /** normal 服务请求地址  */
     const val NORMAL = "https://normal.v3.carservice.example/"

    /** 接口请求地址  */
    const val BASE_URL = "https://consumer.v3.carservice.example/"


    const val MTYPE = 0


    /** H5 页面地址  */
    const val WEB_URL = "https://h5.v3.carservice.example/#/pages/"


    /** websocket 地址  */
    const val WS = "wss://socket.v3.carservice.example:9505?"

    /** 本机服务 -Dconsumer.server=http://127.0.0.1:端口 时，所有地址改指向它（normal、H5、ws 各用一个路径） */
    @JvmStatic
    fun of(address: String): String {
        // Without the consumer.server property, every address is returned unchanged.
        val server = System.getProperty("consumer.server") ?: return address
        return when (address) {
            NORMAL -> "$server/normal/"
            WEB_URL -> "$server/h5/#/pages/"
            WS -> server.replaceFirst("http", "ws") + "/ws?"
            else -> "$server/"
        }
    }



}
