package app.mraid

import ads.fullscreen2.CallbackSender
import android.app.Activity
import android.os.Looper
import app.garlebex.GarleBex
import com.ixtenix.inventory.renderer.common.RendererSettings
import di.CoreComponentImpl
import dimodule.CoreModule
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.FelisCore

@RunWith(RobolectricTestRunner::class)
class MraidControllerTest {
    @Test
    fun creativeIsWrappedForMraidAndItsCommandsReachThePresenter() {
        val app = RuntimeEnvironment.getApplication()
        FelisCore.component = CoreComponentImpl(CoreModule(), app, app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<Int>()
        val settings = RendererSettings(notifyShown = true, garleBex = GarleBex(enabled = false))
        val controller = MraidController(
            activity, "<div>ad</div>", PresenterState.DEFAULT, MainScope(), CallbackSender { e, _ -> events += e }, settings,
        )
        var closed = false
        controller.onCloseRequested = { closed = true }

        controller.load()
        val html = shadowOf(controller.webView).lastLoadDataWithBaseURL.data
        assertTrue(html.startsWith("<html><script src=\"mraid.js\"></script>"))
        assertTrue(html.endsWith("<div>ad</div></html>"))

        controller.onShown()
        assertEquals(listOf(0), events)

        val bridge = shadowOf(controller.webView).getJavascriptInterface("AndroidMraidInterface") as MraidBridge
        bridge.inboundCommand("close")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)
    }
}
