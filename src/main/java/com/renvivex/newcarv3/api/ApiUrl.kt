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



}
