/*
 * Each test sets isFirstInstall to no, opens LaunchActivity against a fresh AppServer and waits
 * for the screen it starts, which is SplashActivity in both cases. With a stored position, the app
 * stores the city tag, service tag and city name from the server, and a clock offset in time_key.
 * Without one, it calls the getzhaoshang branch and leaves city_tag empty.
 */
package com.bralavio.consumer_android

import android.content.Intent
import com.bralavio.consumer_android.designated_driver.aty.LaunchActivity
import com.bralavio.consumer_android.designated_driver.aty.SplashActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** Launch bootstrap on a later run (consent given before). */
@RunWith(RobolectricTestRunner::class)
class BootstrapTest {
    private val server = AppServer().start()

    @Before
    fun consented() {
        MMKVUtils.encode("isFirstInstall", "no")
    }

    @After
    fun stop() = server.stop()

    private fun launch(): Intent {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity hands out each intent once, so the intent is kept on the first
        // non-null read.
        waitUntil { shadowOf(launch).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun knownCityIsStoredWithClockOffsetAndHeaders() {
        // With the server clock 3600 ahead, time_key must land within one of 3600.
        server.clockOffset = 3600
        MMKVUtils.encode("token", "t-1")
        // The old tag shanghai still goes out in the city-tag header, but the position resolves to
        // hangzhou, which replaces it.
        MMKVUtils.encode("city_tag", "shanghai")
        MMKVUtils.encode("locationLat", 30.28)
        MMKVUtils.encode("locationLng", 120.16)

        assertEquals(SplashActivity::class.java.name, launch().component!!.className)
        assertEquals("hangzhou", MMKVUtils.decodeString("city_tag"))
        assertEquals("hangzhou_driving", MMKVUtils.decodeString("service_tag"))
        assertEquals("杭州市", MMKVUtils.decodeString("city_name"))
        waitUntil { MMKVUtils.decodeInt("time_key") != 0 }
        assertTrue(MMKVUtils.decodeInt("time_key")!! in 3599..3601)

        val headers = server.lastCall("welcome/getCityTag")!!.headers
        assertEquals("t-1", headers["token"])
        assertEquals("shanghai", headers["city-tag"])
        assertEquals("android", headers["platform"])
        assertEquals("consumer", headers["port"])
        // Only the length of hash-key is checked: 32 characters.
        assertEquals(32, headers["hash-key"]!!.length)
    }

    @Test
    fun unknownCityTakesTheAttractBranch() {
        assertEquals(SplashActivity::class.java.name, launch().component!!.className)
        assertNotNull(server.lastCall("legwork_order/getzhaoshang"))
        assertEquals("", MMKVUtils.decodeString("city_tag"))
    }
}
