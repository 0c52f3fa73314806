package re

import adprovider.AdProviderRegistry
import ads.error.AdError2
import ads.error.AdErrorCode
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
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ads.AdManager
import banner.BannerController
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.unity3d.player.UnityPlayer
import configserver.ConfigServer
import org.json.JSONObject
import org.junit.After
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import selection.AdSelection
import testsupport.launcherIntent
import testsupport.startProgram

/**
 * Each ad format through MainActivity's InventoryBinding: the load runs through the inventory's
 * mediation to the configured networks' adapters in the ad config's order, and the engine gets
 * the binding's messages. The networks are test ones, registered with the inventory's registry under
 * the served config's SDK ids, as the ad SDKs' factories are.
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
        // The device is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // A new process: ad selection has not been stopped by an earlier test's app going to the background.
        AdSelection.selectionStopped = false
        val activity = startProgram(launcherIntent())
        // The app is in the foreground (the process lifecycle outlives each test's activities).
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        // The engine is ready for messages.
        (activity as MainActivity).readyToReceiveMessages()
        val binding = activity.getAdManager() as InventoryBindingImpl
        val inventory = ((binding.ads as AdManager).banner as BannerController).bannerHandler as O7AdsNavidad
        settle { runCatching { inventory.updateService.updateData.currentConfig() }.getOrNull() != null }
        // Each unit's first network has no ad, the second has one.
        val units = JSONObject(ConfigServer.file.readText()).getJSONObject("/rest/nC/v1").getJSONObject("nAC").getJSONArray("aUs")
        for ((i, type) in listOf(AdType2.INTERSTITIAL, AdType2.REWARDED, AdType2.BANNER).withIndex()) {
            val networks = units.getJSONObject(i).getJSONArray("adAdapters")
            served[type] = List(networks.length()) { networks.getJSONObject(it).getString("sdkId") }
            val (first, second) = served.getValue(type)
            (inventory.appServices.adProviderService as AdProviderRegistry).apply {
                register(TestNetwork(first, type, false))
                register(TestNetwork(second, type, true))
            }
        }
        settle { binding.isAdsEnabled }
        return binding
    }

    @After
    fun stopServer() = ConfigServer.stop()

    private fun settle(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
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

    private inner class TestNetwork(private val sdk: String, override val adType: AdType2, private val fills: Boolean) : NetworkInfo2 {
        override val implementationId = "DEFAULT"

        override fun getSdkId() = sdk

        override fun isStaticIntegration() = false

        override fun create(placements: Map<*, *>, payload: Map<*, *>, testMode: Boolean): Any =
            if (adType == AdType2.BANNER) TestBanner(sdk, fills) else TestFullScreen(sdk, fills, adType == AdType2.REWARDED)
    }

    private open inner class TestAd(val sdk: String, private val fills: Boolean) : ads.state.AdLoader {
        var callback: AdCallback? = null
        lateinit var activity: Activity

        override fun initialize(activity: Activity, data: LegislationData, onResult: (FetchState) -> Unit, onStatus: (Any) -> Unit) =
            onResult(Initialized)

        override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
            tried += sdk
            this.activity = activity
            this.callback = callback
            if (fills) callback.onLoaded(null) else callback.onLoadFailed(AdError2(AdErrorCode.NO_FILL, "no fill"))
        }

        override fun destroy() = Unit
    }

    private inner class TestFullScreen(sdk: String, fills: Boolean, private val rewards: Boolean) : TestAd(sdk, fills), AdFormatAdapter {
        override fun show(activity: Activity) {
            callback!!.onShown()
            if (rewards) callback!!.onRewarded()
            callback!!.onAdClosed()
        }
    }

    private inner class TestBanner(sdk: String, fills: Boolean) : TestAd(sdk, fills), BannerAdapter {
        override fun show(): View = View(activity).apply { tag = sdk; minimumHeight = 50 }

        override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard
    }
}
