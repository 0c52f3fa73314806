package ads.adapter3

import ad.mediation2.AdCallbackDelegate
import ads.AppServices
import ads.consent.ServiceDependencies
import android.app.Activity
import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class BannerAdapterTest {
    /** The Sirius banner factory's adapter refuses a load before the A11 core is up, and then shows nothing but a show failure. */
    @Test
    fun bannerLoadBeforeCoreIsUpIsRefused() {
        val device = object : ServiceDependencies {
            override val identity = object : ServiceDependencies.Identity { override val userId: String? = null }
            override val installedApps = null
            override val settings = app.ads.manager.AdsSettings()
        }
        val services = AppServices(unused(), unused(), unused(), unused(), device, unused())
        val adapter = AdapterFactory(services, 0).create(mapOf("adUnitId" to "unit-1", "appKey" to "key", "hostUrl" to "https://h"), emptyMap<String, Any>(), false) as BannerAdapter
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val callback = Proxy.newProxyInstance(AdCallbackDelegate::class.java.classLoader, arrayOf(AdCallbackDelegate::class.java)) { _, method, _ ->
            calls += method.name
            null
        } as AdCallbackDelegate

        val load = CoroutineScope(Dispatchers.Unconfined).async { adapter.loadAd(activity, callback, null) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("A11 is not initialized!", load.getCompletionExceptionOrNull()?.message)
        assertNull(adapter.show())
        assertEquals(listOf("onShowFailed"), calls)
    }
}
