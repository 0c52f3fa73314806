package app.fullscreen

import android.content.pm.ActivityInfo
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import orientation.OrientationMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullscreenCallbackTest {

    @Test
    fun turningToLandscapeWithAPlayerOnThePageGoesFullscreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = WebView(activity)
        val controller = FullscreenController(activity, webView)

        // The page's answer to the player check: one player container was found.
        FullscreenCallback(controller, OrientationMode.REVERSE_LANDSCAPE).onReceiveValue("true")

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.requestedOrientation)
        assertEquals("javascript: jwplayer().setFullscreen(true);", shadowOf(webView).lastLoadedUrl)
    }
}
