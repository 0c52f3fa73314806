package adapter

import adapter.dorlebex.DorlebexAdapterFactory
import adapters.superawesome.SuperAwesomeAdapterFactory
import adprovider.AdProviderRegistry
import ads.model.AdType2
import ads.model.LegislationData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.FetchState
import ads.state.Initialized
import ads.state.NetworkInfo2
import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AbstractAdManager
import app.ads.AdManager
import banner.BannerController
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.unity3d.player.UnityPlayer
import java.io.File
import net.dorlebex.sdk.Dorlebex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.superawesome.sdk.publisher.a_2
import re.InventoryBindingImpl
import selection.AdSelection
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

/**
 * Network adapters through the inventory's mediation, as MainActivity's binding loads their ads: the ad
 * config names the network first, then a test network that fills; the network's factory, registered with
 * the inventory's registry, builds the adapter, which sets its SDK up and loads; the SDK's no fill reaches
 * the mediation at once (not through its 30-second load timeout), and the mediation goes on to the next network.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tried = ArrayList<String>()

    @Test
    fun dorlebexInterstitialNoFillHandsTheLoadToTheNextNetwork() {
        val binding = start("default_interstitial", AdType2.INTERSTITIAL, DorlebexAdapterFactory(1),
            """{"adProviderId":"Dorlebex-interstitial","sdkId":"Dorlebex","implementation":"DEFAULT","placements":{"publisherId":"pub","securityToken":"token"}}""")
        val started = System.currentTimeMillis()
        binding.loadInterstitialAd()
        awaitMessage("_OnInterstitialAdLoaded")
        // The adapter set the SDK up with the configured ids.
        assertTrue(Dorlebex.isInitialized())
        assertEquals(listOf("Fill"), tried)
        assertTrue(System.currentTimeMillis() - started < 20_000)
    }

    @Test
    fun superAwesomeRewardedNoFillHandsTheLoadToTheNextNetwork() {
        val binding = start("default_video", AdType2.REWARDED, SuperAwesomeAdapterFactory(2),
            """{"adProviderId":"SuperAwesome-video","sdkId":"SuperAwesome","implementation":"DEFAULT","placements":{"id":"7"}}""")
        val started = System.currentTimeMillis()
        binding.loadRewardedAd()
        awaitMessage("_OnRewardedAdLoaded")
        // The adapter loaded through the SDK's video ad with its listener.
        assertTrue(a_2.d != null)
        assertEquals(listOf("Fill"), tried)
        assertTrue(System.currentTimeMillis() - started < 20_000)
    }

    /** The README's start with the ad unit's config (the network, then "Fill"), both factories registered and ads enabled. */
    private fun start(unit: String, type: AdType2, factory: NetworkInfo2, entry: String): InventoryBindingImpl {
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
        File(app.filesDir, "adsConfig.json").writeText(
            """{"nAC":{"aUs":[{"type":"$unit","adAdapters":[$entry,{"adProviderId":"Fill","sdkId":"Fill","implementation":"HB_RENDERER"}]}]}}"""
        )
        AdSelection.selectionStopped = false
        val activity = startProgram(launcherIntent())
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        (activity as MainActivity).readyToReceiveMessages()
        val binding = activity.getAdManager() as InventoryBindingImpl
        val adManager = binding.ads as AdManager
        val inventory = (adManager.banner as BannerController).bannerHandler as O7AdsNavidad
        settle { runCatching { inventory.appServices }.isSuccess }
        (inventory.appServices.adProviderService as AdProviderRegistry).apply {
            register(factory)
            register(FillNetwork(type))
        }
        startup.FelisCore.component.getConfig().update("{\"enabledFeatures\":[\"ads\"]}")
        val timings = Ads(null, Interstitial(0, 0, 0, 0, 0, 0, 0, emptyList()), Rewarded(0))
        listOf(adManager.interstitial, adManager.rewarded).forEach { (it as AbstractAdManager).onConfigChanged(timings) }
        settle { binding.isAdsEnabled }
        return binding
    }

    private fun awaitMessage(method: String) =
        settle { synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.any { it[1] == method } } }

    private fun settle(done: () -> Boolean) {
        if (!settleUntil(50, done)) throw AssertionError("timed out")
    }

    private inner class FillNetwork(override val adType: AdType2) : NetworkInfo2, AdFormatAdapter {
        override val implementationId = "HB_RENDERER"

        override fun getSdkId() = "Fill"

        override fun isStaticIntegration() = false

        override fun create(placements: Map<*, *>, payload: Map<*, *>, testMode: Boolean): Any = this

        override fun initialize(activity: Activity, data: LegislationData, onResult: (FetchState) -> Unit, onStatus: (Any) -> Unit) =
            onResult(Initialized)

        override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
            tried += "Fill"
            callback.onLoaded(null)
        }

        override fun show(activity: Activity) = Unit

        override fun destroy() = Unit
    }
}
