package com.ixtenix.felis

import android.content.Intent
import android.net.Uri
import app.deeplink2.DeepLinkLauncher
import app.links.LinkEventParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeeplinkActivityTest {
    @Test
    fun inAppEventLinkIsHandedToTheReceiverAndTheActivityCloses() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("felis://open?event-type=inAppEvent&reward=coins"))
        val controller = Robolectric.buildActivity(DeeplinkActivity::class.java, intent)
        // Another activity of the app is below it, so no launcher activity is started.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val activity = controller.create().get()

        val receiver = DeepLinkLauncher.lastResortHandler.value as LinkEventParser
        assertEquals("{\"reward\":\"coins\"}", receiver.linkFlow.value)
        assertEquals(intent.data, DeepLinkLauncher.pendingIntent.data)
        assertTrue(activity.isFinishing)
    }
}
