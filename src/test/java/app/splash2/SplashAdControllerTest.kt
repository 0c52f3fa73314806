package app.splash2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads2.LoadShowController
import app.analytics.Analytics
import app.auth.AuthController
import app.controller.AppController
import compliance.consent.ComplianceManager
import config.ConfigImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import testsupport.installProviders

@RunWith(RobolectricTestRunner::class)
class SplashAdControllerTest {
    private class Slot : LoadShowController<Context> {
        var shown = false
        override fun load(arg: Context) {}
        override fun dispose() {}
        override suspend fun fetchNext() = true
        override fun setCallbacks(onLoad: () -> Unit, onFail: () -> Unit) = onLoad()
        override fun showAd(onShow: (String) -> Unit, onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit): Boolean {
            shown = true
            onClose("splash", false)
            return true
        }
    }

    @Test
    fun postLoadingShowsTheLoadedSplashAdThenFinishes() {
        installProviders() // the splash's sign-in is the program's own, made from the core's component
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val config = ConfigImpl(activity.getSharedPreferences("test", 0))
        config.update("""{"ad":{"sALWT":0}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val slot = Slot()
        val splash = SplashAdController(activity, slot, config, config, Dispatchers.Main, false)
        val analytics = object : Analytics {
            override fun enqueueEvent(event: app.analytics2.AnalyticsEvent) {}
            override fun sendEvent(event: app.analytics2.AnalyticsEvent?) {}
            override fun ensureLocked(key: String?): Boolean? = null
            override fun dispatchToExternalTrackers(event: app.analytics3.TrackerEvent) {}
        }
        val controller = AuthController(
            activity, activity.lifecycleScope, ComplianceManager(activity), {}, splash, object : AppController {},
            false, analytics, Dispatchers.Main, dagger.Lazy { activity.getSharedPreferences("test", 0) }
        )
        val progress = ArrayList<Float>()
        var finished = false
        activity.lifecycleScope.launch {
            controller.ensureInitializeSuccess(true)
            splash.initialize()
        }
        controller.runWithProgress(onFinish = { finished = true }, onProgress = { progress.add(it) })
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(slot.shown)
        assertEquals(listOf(1f), progress)
        assertTrue(finished)
    }
}
