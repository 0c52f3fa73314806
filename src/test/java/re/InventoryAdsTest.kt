package re

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.ads.AdManager
import banner.BannerController
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.unity3d.player.UnityPlayer
import configserver.ConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selection.AdSelection
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

/**
 * Each ad format through MainActivity's InventoryBinding, from the README's start with the served configs:
 * the load runs through the inventory's mediation to the first network of the ad config, Unity Ads, whose
 * factories the program registers at start (ads/AppServicesInstaller) and whose stand-in fills; the engine
 * gets the binding's messages.
 */
@RunWith(RobolectricTestRunner::class)
class InventoryAdsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun interstitialLoadsThroughUnityAdsAndCloses() {
        val binding = start()
        binding.loadInterstitialAd()
        awaitMessage("_OnInterstitialAdLoaded")

        binding.showInterstitialAd()
        assertEquals("{\"result\":\"success\",\"adProvider\":\"Applifier-interstitial\"}", awaitMessage("_OnInterstitialAdClosed"))

        // Nothing is loaded now: the show fails, and the engine hears of a closed ad with an error.
        binding.showInterstitialAd()
        awaitMessage("_NativeDialogCancelled")
        assertEquals("{\"result\":\"error\",\"adProvider\":\"\"}", awaitMessage("_OnInterstitialAdClosed"))
    }

    @Test
    fun rewardedLoadsThroughUnityAdsAndRewards() {
        val binding = start()
        binding.loadRewardedAd()
        awaitMessage("_OnRewardedAdLoaded")

        binding.showRewardedAd()
        assertEquals("{\"result\":\"success\",\"adProvider\":\"Applifier-video\",\"reward\":true}", awaitMessage("_OnRewardedAdClosed"))
    }

    @Test
    fun bannerLoadsThroughUnityAdsAndShows() {
        val binding = start()
        binding.isBannerAdVisible = true
        val banner = ((binding.ads as AdManager).banner as BannerController)
        val container = (banner.getContainer()!!.getChildAt(0) as ViewGroup)
        settle { container.childCount > 0 }
        awaitMessage("_SetBannerAdHeight")
    }

    /**
     * The README's start with the config server's configs (the app's, which turns ads on and times
     * them, and the inventory's), and the app in the foreground, online.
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
}
