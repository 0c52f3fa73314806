package ads.adapter3

import ad.mediation2.AdCallbackDelegate
import adprovider.AdProviderRegistry
import ads.AppServices
import ads.consent.ServiceDependencies
import ads.model.AdType2
import ads.model.LegislationData
import ads.sdk.A11
import ads.state.AdCallback
import ads.state.FetchState
import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import app.ads.manager.AdsSettings
import app.async.TaskExecutor
import app.legislation.ValidationResult
import com.ixtenix.felis.R
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.unused

/**
 * The Sirius (A11) adapters that the installer registers. The A11 core is one per process and the
 * test classes share it, so the checks made before it is up run first, in name order.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SiriusAdaptersTest {
    private val device = object : ServiceDependencies {
        override val identity = object : ServiceDependencies.Identity { override val userId: String? = null }
        override val installedApps = null
        override val settings = AdsSettings()
    }

    /** The banner adapter refuses a load before the A11 core is up, and then shows nothing but a show failure. */
    @Test
    fun bannerLoadBeforeCoreIsUpIsRefused() {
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

    /** Init without a host url reports its failure to the splash callback, and a load before the A11 core is up is refused. */
    @Test
    fun interstitialInitWithoutHostFailsAndLoadIsRefused() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val services = AppServices(unused(), unused(), unused(), unused(), device, executor(scope))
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

    /**
     * From the program's start, the Sirius interstitial adapter, looked up in the provider registry
     * as the mediation does and set up, starts the A11 core; an interstitial load then runs through
     * the core's ad units and mediation, which with no A11 config served tell the adapter that it failed.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun registeredAdapterStartsTheA11CoreAndItsLoadFails() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's providers, as Android installs them at process start; they build the core component the A11 core reads.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
            .sortedByDescending { it.initOrder }
            .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val services = AppServices(unused(), unused(), unused(), unused(), device, executor(scope))
        val registry = AdProviderRegistry().apply { register(AdapterFactory(services, 1)) }
        val placements = mapOf("adUnitId" to "unit-1", "appKey" to "key", "hostUrl" to app.getString(R.string.server_base_url))
        val adapter = registry.getProxy("Elvelin", AdType2.INTERSTITIAL, "TM", null)!!
            .create(placements, emptyMap<String, Any>(), false) as InterstitialAdapter
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val results = Collections.synchronizedList(mutableListOf<FetchState>())
        adapter.initialize(activity, LegislationData(false, ValidationResult.UNKNOWN, false, false), { results += it }, { })
        idleUntil { results.isNotEmpty() }
        assertTrue(results.single() is FetchState.Ready)
        assertTrue(A11.core.isInitialized)

        val calls = Collections.synchronizedList(mutableListOf<String>())
        val callback = Proxy.newProxyInstance(AdCallback::class.java.classLoader, arrayOf(AdCallback::class.java)) { _, method, args ->
            calls += "${method.name}${args.orEmpty().toList()}"
            null
        } as AdCallback
        scope.launch { adapter.loadAd(activity, callback, null) }
        idleUntil { calls.isNotEmpty() }
        assertEquals(listOf("onLoadFailed[AdError2(code=SDK_INTERNAL_ERROR, message=MISSING_CONFIG)]"), calls)
    }

    private fun executor(scope: CoroutineScope) =
        Proxy.newProxyInstance(TaskExecutor::class.java.classLoader, arrayOf(TaskExecutor::class.java)) { _, method, _ ->
            if (method.name == "getScope") scope else throw UnsupportedOperationException()
        } as TaskExecutor

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
    }
}
