package app.ads.vast

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import app.garlebex.GarleBex
import app.vast.VastVideoEvent
import com.ixtenix.inventory.renderer.common.RendererSettings
import creative.VastCreative
import listeners.ListenerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vast.VastValidator
import vast2.VastParser
import vastmodel.Orientation

@RunWith(RobolectricTestRunner::class)
class VastRendererControllerTest {

    @Test
    fun videoEventsReachTheRendererAsResultCodesOnceATrackerIsSet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sent = mutableListOf<Pair<Int, String?>>()
        val controller = VastRendererController(
            activity, VastParser(), VastValidator(Orientation.PORTRAIT), null,
            RendererSettings(garleBex = GarleBex(enabled = false)),
            object : ResultReceiver(null) {
                override fun onReceiveResult(code: Int, data: Bundle?) {
                    sent += code to data?.getString("errorMessage")
                }
            }
        )

        controller.handleEvent(VastVideoEvent.VIDEO_COMPLETED)
        assertEquals(emptyList<Pair<Int, String?>>(), sent)

        controller.tracker = ListenerAdapter(VastCreative(emptyMap(), null, emptyList(), emptyList(), emptyList(), null))
        controller.handleEvent(VastVideoEvent.VIDEO_COMPLETED)
        controller.handleEvent(VastVideoEvent.VIDEO_ERROR)
        controller.handleEvent(VastVideoEvent.VIDEO_PRELOAD_FAILED)
        assertEquals(listOf(5 to null, 3 to "VideoPlayer error", 1 to "Video preload failed"), sent)
    }
}
