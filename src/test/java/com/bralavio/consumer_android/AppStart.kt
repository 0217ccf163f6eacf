package com.bralavio.consumer_android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.bralavio.consumer_android.utils.MMKVUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.AppServer

/**
 * The start command (README): the backend stand-in starts, Robolectric makes the Application named in the manifest,
 * then the launcher activity opens and every screen that it starts opens in turn, each one printed.
 * -Dstart.agree=true taps "agree" on the consent screen, as the user would, and then starts the app again.
 * -Dstart.lat=… -Dstart.lng=… store a position as an earlier location fix would have.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val open = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun start() {
        val server = AppServer().start()
        System.getProperty("start.lat")?.let { MMKVUtils.encode("locationLat", it.toDouble()) }
        System.getProperty("start.lng")?.let { MMKVUtils.encode("locationLng", it.toDouble()) }
        try {
            run()
        } finally {
            server.stop()
        }
    }

    private fun run() {
        launch()
        if (System.getProperty("start.agree") == "true") {
            val consent = open.lastOrNull { !it.get().isFinishing }?.get()
            consent?.findViewById<android.view.View>(R.id.agree_tv)?.let {
                println("-- tap: agree")
                it.performClick()
                follow()
                println("-- second launch")
                launch()
            }
        }
    }

    private fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        show(intent)
        follow()
        println("-- stored: " + listOf("time_key", "city_tag", "service_tag", "city_name", "token", "user_phone")
            .joinToString { "$it=" + (if (it == "time_key") MMKVUtils.decodeInt(it) else MMKVUtils.decodeString(it)) })
    }

    // open each screen that the open ones start, until nothing new starts for a few seconds
    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var quiet = 0
        while (quiet < 150) {
            shadowOf(Looper.getMainLooper()).idle()
            open.filter { it.get().isFinishing }.forEach { open.remove(it); it.pause().stop().destroy() }
            val next = open.map { shadowOf(it.get()).nextStartedActivity }.firstOrNull { it != null }
                ?: app.nextStartedActivity
            if (next != null) { show(next); quiet = 0 } else { Thread.sleep(20); quiet++ }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(intent: Intent) {
        val name = intent.component?.className ?: return println("-- not a screen of the app: $intent")
        println("screen: ${name.substringAfterLast('.')} ($name)")
        val type = Class.forName(name) as Class<Activity>
        open += Robolectric.buildActivity(type, intent).setup()
    }
}
