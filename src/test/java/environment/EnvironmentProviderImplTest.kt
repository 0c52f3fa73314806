package environment

import com.ixtenix.felis.core.info.AppGameEngine
import di.CoreComponentImpl
import dimodule.CoreModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnvironmentProviderImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = CoreComponentImpl(CoreModule(), app, app)

    @Test
    fun providerReadsTheDeviceAndServesAsTheEnvironmentInfo() {
        shadowOf(app.packageManager).setSystemFeature("android.hardware.sensor.gyroscope", true)
        shadowOf(app.packageManager).setSystemFeature("android.hardware.sensor.accelerometer", false)
        val provider: EnvironmentProvider = component.environmentProviderProvider.get()

        // Callers cast the core's EnvironmentInfo to EnvironmentProvider.
        assertSame(provider, component.environmentInfoProvider.get() as EnvironmentProvider)
        assertTrue(provider.features.hasFeature("gyroscope"))
        assertFalse(provider.features.hasFeature("accelerometer"))
        assertEquals(AppGameEngine.UNITY, provider.appGameEngine.value)
    }
}
