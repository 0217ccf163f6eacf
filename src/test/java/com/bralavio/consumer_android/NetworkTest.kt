/*
 * Checks the app's network layer against an AppServer that each test starts and that stop() shuts
 * down afterwards. A failed RxHttp request must carry the server's code and message through the
 * errorCode and errorMsg extensions. An endpoint asked for on the default domain must come back as
 * 404. The OkGoUtil subclass must hand back either the raw body or an error string. Frames from
 * SocketInstance must reach subscribers as DataEventSocketInfo events on the default EventBus,
 * which is why the subscriber is registered before connecting and removed in finally.
 */
package com.bralavio.consumer_android

import com.bralavio.consumer_android.designated_driver.bean.DataCityInfo
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.socket.SocketInstance
import com.renvivex.newcarv3.api.errorCode
import com.renvivex.newcarv3.api.errorMsg
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import com.bralavio.consumer_android.tools.OkGoUtil
import com.google.gson.JsonParser
import com.lzy.okgo.model.HttpParams
import org.robolectric.RobolectricTestRunner
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp
import server.AppServer

/** The rules every job rests on: the server's error codes, the domains and the websocket events. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own started server.
     */
    private val server = AppServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun aCodeOtherThan200SurfacesAsItsErrorCode() {
        val error = runCatching {
            // The call is expected to get code 400 for position 0,0. toResponse turns that into a
            // thrown error, runCatching keeps it, and the !! fails the test if the call succeeded
            // instead.
            runBlocking { RxHttp.postForm("welcome/getCityTag").add("lat", 0).add("lng", 0).toResponse<DataCityInfo>().await() }
        }.exceptionOrNull()!!
        assertEquals(400, error.errorCode)
        assertEquals("当前城市暂未开通服务", error.errorMsg)
    }

    @Test
    fun normalDomainEndpointIsNotOnTheDefaultDomain() {
        val error = runCatching {
            runBlocking { RxHttp.postForm("system/systemTimestamp").toResponse<Any>().await() }
        }.exceptionOrNull()!!
        // The legacy loader's loadDataNormal below reaches this same path and gets code 200, so a
        // 404 here shows the path is missing from the default domain.
        assertEquals(404, error.errorCode)
    }

    @Test
    fun legacyLoaderHandsTheRawAnswerOrTheError() {
        var body: String? = null
        var error: String? = null
        val loader = object : OkGoUtil() {
            override fun _onResponse(response: String) { body = response }
            override fun _onError(e: String) { error = e }
        }
        // The raw JSON reaches _onResponse unparsed, so the test parses it itself to read code.
        // The same path sent through loadDataConsumerNoDeal is then expected to end in _onError.
        loader.loadDataNormal(HttpParams(), "system/systemTimestamp", RuntimeEnvironment.getApplication())
        waitUntil { body != null }
        assertEquals(200, JsonParser.parseString(body).asJsonObject["code"].asInt)
        loader.loadDataConsumerNoDeal(HttpParams(), "system/systemTimestamp", RuntimeEnvironment.getApplication())
        waitUntil { error != null }
    }

    class Events {
        /**
         * Collects every DataEventSocketInfo posted while registered. The waits only check that an
         * entry is present, never the order of entries.
         */
        val got = mutableListOf<DataEventSocketInfo>()

        @Subscribe
        fun on(event: DataEventSocketInfo) {
            got += event
        }
    }

    @Test
    fun socketMessagesArriveAsEvents() {
        val events = Events()
        EventBus.getDefault().register(events)
        try {
            SocketInstance.getInstance().initSocketClient()
            // Sending waits for the link/success event, so the message goes out on an established
            // connection.
            waitUntil { events.got.any { it.identification == "link" && it.header == "success" } }
            SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"nothing\"}")
            // An unknown ws_mode is expected back with its identification echoing the mode and the
            // header error.
            waitUntil { events.got.any { it.identification == "nothing" && it.header == "error" } }
        } finally {
            SocketInstance.getInstance().closeConnect()
            EventBus.getDefault().unregister(events)
        }
    }
}
