package usersupport

import android.os.Looper
import app.ads.analytics.UserSupportImpl
import app.engine.bridge.EngineListener
import com.ixtenix.felis.core.FelisInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.FelisCore

@RunWith(RobolectricTestRunner::class)
class EngineUserSupportBindingTest {

    @Test
    fun configMessageStaysPendingUntilTheEngineShowsIt() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java, "com.ixtenix.felis.felisinitprovider")
        val engine = object : EngineListener {
            override fun sendMessage(objectName: String, methodName: String, data: String) {}
        }
        val binding = EngineUserSupportBinding(engine, UserSupportImpl)
        assertFalse(binding.isAvailable())

        FelisCore.getConfig().update("""{"uSD":{"u":"https://support.test/","nMs":true}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.isAvailable())
        assertTrue(binding.isMessagePending())

        binding.showPendingMessage()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The flag is cleared off the main thread before the centre opens on it.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (app.peekNextStartedActivity() != null) return@repeat
            Thread.sleep(10)
        }
        assertEquals("https://support.test/", app.nextStartedActivity.dataString)
        assertFalse(binding.isMessagePending())
    }
}
