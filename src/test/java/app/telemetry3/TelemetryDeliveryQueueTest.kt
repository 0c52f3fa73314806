package app.telemetry3

import ads.error.LoadOutcome
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ProcessLifecycleOwner
import app.config2.ConfigService
import app.hosts.HostUrls
import app.store.ConnectivityObserverImpl
import app.viewmodel.ApplicationState
import config.ConfigPersistence
import config.PrefsSource
import config.fetch.ConfigFetcher
import config.fetch.FetchEvent
import config.fetch.FetchPolicy
import config2.TelemetryConfigResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import testsupport.resetProcessLifecycle
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import privacy.PrivacyServiceImpl
import scheduling.ConfigScheduler
import transport.HttpMessageSender
import kotlin.time.Duration

@RunWith(RobolectricTestRunner::class)
class TelemetryDeliveryQueueTest {
    @After
    fun clearHosts() {
        HostUrls.urls = emptyList()
    }

    @Test
    fun theInitEventIsPostedOnceToTheTelemetryHostWithTheConsentFlag() = runBlocking {
        // The process lifecycle as a new process has it, whatever an earlier test left.
        resetProcessLifecycle()
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        val state = object : ApplicationState {
            override val viewModelStore = ProcessLifecycleOwner.get().lifecycle
        }
        val connectivity = ConnectivityObserverImpl(app, state, this, Dispatchers.Unconfined)
        HostUrls.urls = listOf("https://config.example.test")
        val config = ConfigService(
            app,
            object : ConfigFetcher {
                override suspend fun fetchConfig(policy: FetchPolicy, variant: String?): LoadOutcome = error("no fetch")
                override val events = MutableSharedFlow<FetchEvent>()
            },
            object : ConfigPersistence {},
            object : PrefsSource {},
            object : ConfigScheduler {
                override fun scheduleImmediateRefresh(context: Context, backoffDelay: Duration) {}
                override fun schedulePeriodicRefresh(lastSuccessfulRefresh: Long, rate: Duration, context: Context) {}
            },
        )
        val posted = mutableListOf<Request>()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            posted += chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }.build()
        val privacy = PrivacyServiceImpl().apply { consentFlag = true }
        val queue = TelemetryDeliveryQueue(this, HttpMessageSender(client, Dispatchers.IO), TelemetryConfigResolver(config), privacy, connectivity)

        // Only the first init event of a queue is sent.
        queue.enqueueInit("sealed-1", "{\"n\":1}")
        queue.enqueueInit("sealed-2", "{\"n\":2}")
        queue.initJob!!.join()

        assertEquals(1, posted.size)
        val request = posted.single()
        assertEquals("ec.example.test", request.url.host)
        assertEquals("true", request.url.queryParameter("cD"))
        assertEquals("sealed-1", Buffer().also { request.body!!.writeTo(it) }.readUtf8())
    }
}
