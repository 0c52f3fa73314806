package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MraidInternalBrowserTest {
    @Test
    fun loadsTheGivenUrlKeepsWebLinksAndDropsTelLinksThatAreNotAllowed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MraidInternalBrowser::class.java)
            .putExtra("OPEN_URL_KEY", "https://example.com/")
        val browser = Robolectric.buildActivity(MraidInternalBrowser::class.java, intent).setup().get()
        val webView = browser.webView!!
        assertEquals("https://example.com/", shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/next"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"))
        assertNull(shadowOf(browser).nextStartedActivity)
    }
}
