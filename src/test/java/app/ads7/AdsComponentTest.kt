package app.ads7

import androidx.fragment.app.FragmentActivity
import app.ads.ActivityScopedFactory
import app.util.ActivityCache
import di.CoreComponent
import di.CoreComponentImpl
import dimodule.CoreModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsComponentTest {

    @Test
    fun galleryScreensOfOneActivityShareItsAdControllers() {
        val app = RuntimeEnvironment.getApplication()
        CoreComponent.instance = CoreComponentImpl(CoreModule(), app, app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // What ScreenFragment.component() builds: kind 5, one per activity, in its own cache.
        val cache = ActivityCache()
        val component = cache.get(activity, ActivityScopedFactory(activity, 5)) as AdsComponent
        assertSame(component, cache.get(activity, ActivityScopedFactory(activity, 5)))
        assertSame(component.bannerProvider.get(), component.bannerProvider.get())
        assertSame(component.mrecProvider.get(), component.mrecProvider.get())

        // With no config that enables it, the gallery's interstitial is not shown on demand.
        val interstitial = component.interstitialProvider.get()
        assertSame(interstitial, component.interstitialProvider.get())
        assertFalse(runBlocking { interstitial.canShowInterstitial() })
    }
}
