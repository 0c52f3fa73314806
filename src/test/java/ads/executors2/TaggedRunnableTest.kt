package ads.executors2

import adcall.ShowCallbackBridge
import ads.format.AdResponse2
import ads.mediation.AdType2
import ads.mediation.RewardedAdapter
import ads.mediation2.InterstitialAd2
import ads.model.AdListener2
import ads2.AdConfig2
import ads2.CommonAdapterCreationContext
import adunit.AdRequestInfo
import app.lifecycle.util.MainThreadExecutor
import app.sdk.init.AppServices
import app.telemetry.LifecycleTelemetry
import app.telemetry.lifecycle.EventSink
import app.telemetry.lifecycle.LifecycleEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class TaggedRunnableTest {
    /** Kind 14, posted on the rewarded ad's executor as the network callbacks post it, earns the reward once. */
    @Test
    fun rewardEarnedIsReportedOnce() {
        val events = mutableListOf<String>()
        val sinkCalls = mutableListOf<String>()
        val services = services(events)
        val config = rewardedConfig(expectedCpm = null)
        val dispatcher = LifecycleTelemetry(services)
        val ad = InterstitialAd2(config, services, dispatcher, "applovin", unused<RewardedAdapter>())
        dispatcher.adAdapterShowCallback = ShowCallbackBridge(
            Proxy.newProxyInstance(AdListener2::class.java.classLoader, arrayOf(AdListener2::class.java)) { _, method, _ ->
                sinkCalls += method.name
                null
            } as AdListener2
        )

        val controller = ad.listener.ad
        (controller.mainThreadExecutor as MainThreadExecutor).post(TaggedRunnable(controller, 14))
        (controller.mainThreadExecutor as MainThreadExecutor).post(TaggedRunnable(controller, 14))

        assertEquals(1, events.count { it == "adp-reward-earned" })
        assertEquals(1, sinkCalls.count { it == "onAdCompleted" })
    }

    /** An ad shown by an adapter that reports no impression-level revenue, with no show callback set yet, reports its revenue once. */
    @Test
    fun revenueOnShowIsReportedOnce() {
        val events = mutableListOf<String>()
        val services = services(events)
        // The expected CPM gives the ad an impression value.
        val config = rewardedConfig(expectedCpm = 1.5)
        val network = Proxy.newProxyInstance(RewardedAdapter::class.java.classLoader, arrayOf(RewardedAdapter::class.java)) { _, _, _ ->
            false
        } as RewardedAdapter
        val ad = InterstitialAd2(config, services, LifecycleTelemetry(services), "applovin", network)
        ad.response = AdResponse2(slot = 0, adUnit = config.common.adUnit)

        ad.invokeAdShown()

        assertEquals(1, events.count { it == "adp-ad-revenue" })
    }

    /** App services whose lifecycle telemetry lands in [events], on an executor that runs at once. */
    private fun services(events: MutableList<String>): AppServices {
        val executor = MainThreadExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
        val telemetry = object : EventSink {
            override fun track(event: LifecycleEvent) { events += event.eventId }
        }
        return AppServices(unused(), unused(), unused(), unused(), unused(), executor, unused(), unused(), telemetry)
    }

    private fun rewardedConfig(expectedCpm: Double?) = object : AdConfig2 {
        override val common = CommonAdapterCreationContext(
            AdRequestInfo("rewarded-unit", AdType2.REWARDED), "adapter-1", "applovin", 30, "applovin",
            emptyMap(), emptyMap(), expectedCpm, null,
        )
        override val rtb get() = throw UnsupportedOperationException()
    }
}
