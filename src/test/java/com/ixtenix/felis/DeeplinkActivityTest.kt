package com.ixtenix.felis

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.startProgram

@RunWith(RobolectricTestRunner::class)
class DeeplinkActivityTest {
    private fun link(uri: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), DeeplinkActivity::class.java)

    @Test
    fun inAppEventOfALinkThatOpensTheAppReachesTheEngine() {
        // The link opens the app: DeeplinkActivity starts the launcher activity, which opens MainActivity.
        val main = startProgram(link("felis://open?event-type=inAppEvent&gift=golden_fish&amount=3")) as MainActivity
        val event = """{"gift":"golden_fish","amount":"3"}"""

        main.readyToReceiveMessages()
        var sent = false
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            sent = synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.any { it[1] == "_OnDeferredInAppEventData" && it[2] == event } }
            if (sent) break
            Thread.sleep(50)
        }
        assertTrue(sent)
        assertEquals(event, main.getInAppEventData())

        // A link without an in-app event, while the app runs, leaves none for the engine.
        val controller = Robolectric.buildActivity(DeeplinkActivity::class.java, link("felis://open?gift=golden_fish"))
        shadowOf(controller.get()).setIsTaskRoot(false)
        assertTrue(controller.create().get().isFinishing)
        assertEquals("{}", main.getInAppEventData())
    }
}
