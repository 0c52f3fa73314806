package app.buildinfo

import com.ixtenix.felis.core.info.AppGameEngine
import di.CoreComponentImpl
import dimodule.CoreModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.FelisCore

@RunWith(RobolectricTestRunner::class)
class AppInfoProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = CoreComponentImpl(CoreModule(), app, app)

    @Test
    fun felisCoreServesTheAppInfoThatMainActivityReads() {
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera", true)
        FelisCore.component = component
        val info = FelisCore.getAppInfo()
        component.uidRepositoryProvider.get().setUid("felis-1")

        assertSame(info, FelisCore.getAppInfo())
        assertTrue(info.systemFeatures.hasFeature("camera"))
        assertEquals("felis-1", info.getUid())
        assertEquals(app.packageName, info.appId)
        assertEquals("android", info.getPlatform())
        assertEquals(app.filesDir.absolutePath, info.internalStoragePath)
        assertEquals(AppGameEngine.UNITY, info.gameEngine)
        // The token is stored, so it stays the same across launches.
        assertEquals(info.appToken, component.appStorageProvider.get().getString("AppInfo.appToken", null))
    }
}
