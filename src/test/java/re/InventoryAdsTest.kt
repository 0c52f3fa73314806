package re

import adprovider.AdProviderRegistry
import ads.model.AdType2
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.model.LegislationData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.BannerAdapter
import ads.state.FetchState
import ads.state.Initialized
import ads.state.NetworkInfo2
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ads.AdManager
import app.ads.unity.UnityAdapterFactory
import banner.BannerController
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.unity3d.player.UnityPlayer
import configserver.ConfigServer
import org.json.JSONObject
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import selection.AdSelection
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

/**
 * Each ad format through MainActivity's InventoryBinding: the load runs through the inventory's
 * mediation to the configured networks' adapters in the ad config's order, and the engine gets
 * the binding's messages.
 */
@RunWith(RobolectricTestRunner::class)
class InventoryAdsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tried = ArrayList<String>()
    /** Each format's networks in the served config's order. */
    private val served = HashMap<AdType2, List<String>>()

    @Test
    fun interstitialLoadsThroughTheNetworksInOrderAndCloses() {
        val binding = start()
        binding.loadInterstitialAd()
        awaitMessage("_OnInterstitialAdLoaded")
        assertEquals(served[AdType2.INTERSTITIAL], tried)

        binding.showInterstitialAd()
        assertEquals("{\"result\":\"success\",\"adProvider\":\"${served.getValue(AdType2.INTERSTITIAL)[1]}-interstitial\"}", awaitMessage("_OnInterstitialAdClosed"))

        // Nothing is loaded now: the show fails, and the engine hears of a closed ad with an error.
        binding.showInterstitialAd()
        awaitMessage("_NativeDialogCancelled")
        assertEquals("{\"result\":\"error\",\"adProvider\":\"\"}", awaitMessage("_OnInterstitialAdClosed"))
    }

    @Test
    fun rewardedLoadsThroughTheNetworksInOrderAndRewards() {
        val binding = start()
        binding.loadRewardedAd()
        awaitMessage("_OnRewardedAdLoaded")
        assertEquals(served[AdType2.REWARDED], tried)

        binding.showRewardedAd()
        assertEquals("{\"result\":\"success\",\"adProvider\":\"${served.getValue(AdType2.REWARDED)[1]}-video\",\"reward\":true}", awaitMessage("_OnRewardedAdClosed"))
    }

    @Test
    fun bannerLoadsThroughTheNetworksInOrderAndShows() {
        val binding = start()
        binding.isBannerAdVisible = true
        val banner = ((binding.ads as AdManager).banner as BannerController)
        val container = (banner.getContainer()!!.getChildAt(0) as ViewGroup)
        settle { (0 until container.childCount).any { container.getChildAt(it).tag == served.getValue(AdType2.BANNER)[1] } }
        assertEquals(served[AdType2.BANNER], tried)
        awaitMessage("_SetBannerAdHeight")
    }

    /**
     * The README's start with the config server's configs (the app's, which turns ads on and times
     * them, and the inventory's), its networks' factories registered as the test's networks, and the
     * app in the foreground, online.
     */
    private fun start(): InventoryBindingImpl {
        ConfigServer.start(app.getString(R.string.server_base_url))
        // A new process: ad selection has not been stopped by an earlier test's app going to the background.
        AdSelection.selectionStopped = false
        val activity = startProgram(launcherIntent())
        // The app is in the foreground (the process lifecycle outlives each test's activities).
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        // The engine is ready for messages.
        (activity as MainActivity).readyToReceiveMessages()
        val binding = activity.getAdManager() as InventoryBindingImpl
        val inventory = ((binding.ads as AdManager).banner as BannerController).bannerHandler as O7AdsNavidad
        // The inventory's config update work runs as WorkManager runs it once the device is online.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("NAVIDAD_CONFIG_UNIQUE").get().singleOrNull() }
        settle { work()?.state == WorkInfo.State.ENQUEUED }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work()!!.id)
        settle { runCatching { inventory.updateService.updateData.currentConfig() }.getOrNull() != null }
        // The served networks' factories, as the installer registers them: the first network's is the build's own
        // (Unity Ads, whose stand-in has no ad), the second's a test one that has an ad.
        val units = JSONObject(ConfigServer.file.readText()).getJSONObject("/rest/nC/v1").getJSONObject("nAC").getJSONArray("aUs")
        for ((i, format) in listOf(AdType2.INTERSTITIAL to 1, AdType2.REWARDED to 2, AdType2.BANNER to 0).withIndex()) {
            val (type, unityType) = format
            val networks = units.getJSONObject(i).getJSONArray("adAdapters")
            served[type] = List(networks.length()) { networks.getJSONObject(it).getString("sdkId") }
            (inventory.appServices.adProviderService as AdProviderRegistry).apply {
                register(Tried(UnityAdapterFactory(unityType)))
                register(TestNetwork(served.getValue(type)[1], type))
            }
        }
        settle { binding.isAdsEnabled }
        return binding
    }

    @After
    fun stopServer() = ConfigServer.stop()

    private fun settle(done: () -> Boolean) {
        if (!settleUntil(50, done)) throw AssertionError("timed out")
    }

    /** The message of the next engine call [method] since the last one taken. */
    private fun awaitMessage(method: String): String {
        var message: String? = null
        settle {
            synchronized(UnityPlayer.sentMessages) {
                val i = UnityPlayer.sentMessages.indexOfFirst { it[1] == method }
                if (i >= 0) message = UnityPlayer.sentMessages.removeAt(i)[2]
            }
            message != null
        }
        return message!!
    }

    /** A factory whose adapters the mediation creates, each recorded as tried. */
    private inner class Tried(private val factory: NetworkInfo2) : NetworkInfo2 by factory {
        override fun create(placements: Map<*, *>, payload: Map<*, *>, testMode: Boolean): Any? =
            factory.create(placements, payload, testMode).also { tried += factory.getSdkId() }
    }

    /** A network that has an ad. */
    private inner class TestNetwork(private val sdk: String, override val adType: AdType2) : NetworkInfo2 {
        override val implementationId = "DEFAULT"

        override fun getSdkId() = sdk

        override fun isStaticIntegration() = false

        override fun create(placements: Map<*, *>, payload: Map<*, *>, testMode: Boolean): Any =
            (if (adType == AdType2.BANNER) TestBanner(sdk) else TestFullScreen(sdk, adType == AdType2.REWARDED)).also { tried += sdk }
    }

    private open inner class TestAd(val sdk: String) : ads.state.AdLoader {
        var callback: AdCallback? = null
        lateinit var activity: Activity

        override fun initialize(activity: Activity, data: LegislationData, onResult: (FetchState) -> Unit, onStatus: (Any) -> Unit) =
            onResult(Initialized)

        override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
            this.activity = activity
            this.callback = callback
            callback.onLoaded(null)
        }

        override fun destroy() = Unit
    }

    private inner class TestFullScreen(sdk: String, private val rewards: Boolean) : TestAd(sdk), AdFormatAdapter {
        override fun show(activity: Activity) {
            callback!!.onShown()
            if (rewards) callback!!.onRewarded()
            callback!!.onAdClosed()
        }
    }

    private inner class TestBanner(sdk: String) : TestAd(sdk), BannerAdapter {
        override fun show(): View = View(activity).apply { tag = sdk; minimumHeight = 50 }

        override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard
    }
}
