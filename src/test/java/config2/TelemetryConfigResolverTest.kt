package config2

import ads.error.LoadOutcome
import android.content.Context
import app.config2.ConfigService
import app.hosts.HostUrls
import config.ConfigPersistence
import config.PrefsSource
import config.fetch.ConfigFetcher
import config.fetch.FetchEvent
import config.fetch.FetchPolicy
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.ConfigScheduler
import kotlin.time.Duration

@RunWith(RobolectricTestRunner::class)
class TelemetryConfigResolverTest {
    private val service = ConfigService(
        RuntimeEnvironment.getApplication(),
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

    @After
    fun clearHosts() {
        HostUrls.urls = emptyList()
    }

    @Test
    fun withoutAConfiguredUrlTheTelemetryHostIsDerivedFromTheFirstConfigHost() {
        HostUrls.urls = listOf("https://config.example.test", "https://config.other.test")
        assertEquals("https://ec.example.test", TelemetryConfigResolver(service).telemetryUrl)

        HostUrls.urls = listOf("https://api.example.test")
        assertNull(TelemetryConfigResolver(service).telemetryUrl)
    }
}
