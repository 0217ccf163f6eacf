package com.bralavio.consumer_android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.fail
import com.bralavio.consumer_android.socket.SocketInstance
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until [done] holds: the app's requests answer on other threads. */
fun waitUntil(seconds: Int = 30, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(10)
    }
}

/** The screens a test opened: closeScreens() closes them, as leaving the app would (they hold EventBus and the socket). */
private val opened = mutableListOf<ActivityController<out Activity>>()

fun <T : Activity> ActivityController<T>.kept(): ActivityController<T> = also { opened += it }

fun closeScreens() {
    for (screen in opened) {
        runCatching { screen.pause() }
        runCatching { screen.stop() }
        runCatching { screen.destroy() }
        if (EventBus.getDefault().isRegistered(screen.get())) EventBus.getDefault().unregister(screen.get())
    }
    opened.clear()
    SocketInstance.getInstance().client?.closeBlocking()
    SocketInstance.getInstance().closeConnect()
    // EventBus hands main-thread events over with one looper message at a time: deliver it now, or the next test's
    // fresh looper never sees it and EventBus waits for it forever; a closed screen's leftover runnable may throw
    repeat(5) { runCatching { shadowOf(Looper.getMainLooper()).idle() } }
}

/** Opens a screen as its caller's intent would. */
fun <T : Activity> open(type: Class<T>, extras: Bundle? = null): T {
    val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), type)
    if (extras != null) intent.putExtras(extras)
    return Robolectric.buildActivity(type, intent).setup().kept().get()
}

/** A view of the screen or of a dialog shown over it. */
fun Activity.view(id: Int): View {
    shadowOf(Looper.getMainLooper()).idle()
    return findViewById(id) ?: window.decorView.findViewById(id)
}

fun Activity.type(id: Int, text: String) = (view(id) as TextView).setText(text)

private var lastTap = 0L

/** A tap as a person makes it: the app ignores a second tap within 0.5 s (ToolsUtils.isFastClick). */
fun Activity.tap(id: Int) {
    Thread.sleep(maxOf(0, lastTap + 510 - System.currentTimeMillis()))
    val v = view(id) // idles the looper first: the 0.5 s count from the click itself
    lastTap = System.currentTimeMillis()
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The screen that [this] started next, waiting for the server if needed. */
fun Activity.nextScreen(): Intent {
    var next: Intent? = null
    waitUntil { shadowOf(this).nextStartedActivity?.also { next = it } != null }
    return next!!
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
