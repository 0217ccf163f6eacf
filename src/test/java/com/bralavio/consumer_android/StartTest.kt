/*
 * Robolectric tests of the first-launch consent flow. On a fresh install, LaunchActivity forwards
 * to PrivacyAndAgreementActivity. Agreeing writes isFirstInstall = "no" to MMKV, and once the
 * consent screen is torn down, LaunchActivity stores a push id. Disagreeing only shows a toast and
 * leaves the flag empty.
 */
package com.bralavio.consumer_android

import android.os.Looper
import com.bralavio.consumer_android.designated_driver.aty.LaunchActivity
import com.bralavio.consumer_android.designated_driver.aty.agreement.PrivacyAndAgreementActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import server.AppServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** First-launch privacy consent. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    // after consent the launch bootstrap talks to the backend stand-in
    private val server = AppServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun freshInstallAsksForConsentAndAgreeIsStored() {
        // setup() runs the launch screen through create, start and resume, so the forward to the
        // consent screen has already been recorded here.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(PrivacyAndAgreementActivity::class.java.name, next.component!!.className)

        // Building the consent screen from the recorded intent gives it the same extras the launch
        // screen passed.
        val agreement = Robolectric.buildActivity(PrivacyAndAgreementActivity::class.java, next).setup()
        agreement.get().findViewById<android.view.View>(R.id.agree_tv).performClick()
        assertEquals("no", MMKVUtils.decodeString("isFirstInstall"))
        // leaving the consent screen posts agreement_agree: LaunchActivity then stores the push id
        agreement.pause().stop().destroy()
        // Drains the main looper so the agreement_agree post is handled before the push id is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MMKVUtils.decodeString("jPushId")!!.isNotEmpty())
    }

    @Test
    fun disagreeShowsToast() {
        val agreement = Robolectric.buildActivity(PrivacyAndAgreementActivity::class.java).setup()
        agreement.get().findViewById<android.view.View>(R.id.disagree_tv).performClick()
        assertEquals("请阅读并同意后使用蓝鲸出行APP", ShadowToast.getTextOfLatestToast())
        // Built without the launch intent, and disagreeing writes nothing, so the flag is still
        // empty.
        assertEquals("", MMKVUtils.decodeString("isFirstInstall"))
    }
}
