package app.ads

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import di.CoreComponent
import di.CoreComponentImpl
import dimodule.CoreModule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerProviderTest {

    @Test
    fun anActivityKeepsOneAdManagerUntilItIsDestroyed() {
        val app = RuntimeEnvironment.getApplication()
        CoreComponent.instance = CoreComponentImpl(CoreModule(), app, app)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()

        val adManager = AdManagerProvider.getAdManager(activity)
        assertSame(adManager, AdManagerProvider.getAdManager(activity))

        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(adManager, AdManagerProvider.getAdManager(activity))
    }

    @Test
    fun aDestroyedActivityNoLongerObservesTheConfig() {
        val app = RuntimeEnvironment.getApplication()
        val core = CoreComponentImpl(CoreModule(), app, app)
        CoreComponent.instance = core
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()

        AdManagerProvider.getAdManager(controller.get())
        assertTrue(core.adConfig().stateFlow.hasObservers())

        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(core.adConfig().stateFlow.hasObservers())
    }
}
