package app.splash

import app.ads.AdManagerProvider
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import configserver.ConfigServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selection.AdSelection
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @After
    fun stopServer() = ConfigServer.stop()

    /**
     * The README's start with the config server's configs (ads on, a splash wait of 3 s), the engine ready: the
     * loading screen's post-loading step runs the splash ad's load through its controller to the activity's splash
     * part, which asks the inventory, then shows what loaded (nothing: the flow goes on) and ends.
     */
    @Test
    fun postLoadingDialogLoadsTheSplashAdThroughTheInventoryThenEnds() {
        ConfigServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_base_url))
        // A new process: ad selection has not been stopped by an earlier test's app going to the background.
        AdSelection.selectionStopped = false
        val main = startProgram(launcherIntent()) as MainActivity
        main.readyToReceiveMessages()
        val splash = AdManagerProvider.getAdManager(main).splashAd as CacheHolder

        val screen = main.getLoadingScreen()
        screen.showPostLoadingDialog()
        assertTrue(settleUntil { !screen.isShowing() })
        // The inventory answered the load: with an ad (its load time) or with none (the failure's time).
        assertTrue(splash.timings.startMillis != 0L || splash.timings.counter != 0L)
    }
}
