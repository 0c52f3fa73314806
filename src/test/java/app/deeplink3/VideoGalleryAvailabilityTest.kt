package app.deeplink3

import android.os.Looper
import com.ixtenix.felis.MainActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import startup.FelisCore
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoGalleryAvailabilityTest {
    private fun readyMessages() =
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.filter { it[1] == "_SetVideoGalleryReady" }.map { it[2] } }

    /**
     * From the start, the engine hears that the video gallery is unavailable while the config names none, and that it is
     * available once a loaded config names a gallery link; a config with the same answer sends nothing more.
     */
    @Test
    fun engineHearsWhetherTheVideoGalleryIsAvailable() {
        (startProgram(launcherIntent()) as MainActivity).readyToReceiveMessages()
        settleUntil { readyMessages().isNotEmpty() }
        assertEquals(listOf("false"), readyMessages())

        val config = FelisCore.getConfig()
        val withGallery = JSONObject(config.fetchConfig()?.toString() ?: "{}").put("vGU", "o7internal://videogallery/o7/cinema/1")
        config.update(withGallery.toString())
        settleUntil { readyMessages().size > 1 }
        config.update(withGallery.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("false", "true"), readyMessages())
    }
}
