package ads.adapter3

import ads.AppServices
import ads.consent.ServiceDependencies
import ads.model.LegislationData
import ads.state.FetchState
import android.app.Activity
import app.async.TaskExecutor
import app.legislation.ValidationResult
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class InterstitialAdapterTest {
    /** Init without a host url reports its failure to the splash callback, and a load before the A11 core is up is refused. */
    @Test
    fun loadBeforeCoreIsUpIsRefused() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val executor = Proxy.newProxyInstance(TaskExecutor::class.java.classLoader, arrayOf(TaskExecutor::class.java)) { _, method, _ ->
            if (method.name == "getScope") scope else throw UnsupportedOperationException()
        } as TaskExecutor
        val device = object : ServiceDependencies {
            override val identity = object : ServiceDependencies.Identity { override val userId: String? = null }
            override val installedApps = null
            override val settings = app.ads.manager.AdsSettings()
        }
        val services = AppServices(unused(), unused(), unused(), unused(), device, executor)
        val adapter = InterstitialAdapter(services, mapOf("adUnitId" to "unit-1", "appKey" to "key", "hostUrl" to " "))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<FetchState>()
        val loaders = mutableListOf<Any>()

        adapter.initialize(activity, LegislationData(false, ValidationResult.UNKNOWN, false, false), { results += it }, { loaders += it })

        assertEquals(2, loaders.size)
        assertEquals("Sirius SDK init failed: hostUrl is empty.", (results.single() as FetchState.Loaded).token)
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { adapter.loadAd(activity, unused(), null) } }
        assertEquals("A11 is not initialized!", error.message)
    }
}
