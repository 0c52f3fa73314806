package app.icon

import android.content.ComponentName
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixtenix.felis.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.FelisCore
import testsupport.launcherIntent
import testsupport.leaveProgram
import testsupport.startProgram

@RunWith(RobolectricTestRunner::class)
class AppIconBindingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun state(alias: String) = app.packageManager.getComponentEnabledSetting(ComponentName(app, "com.ixtenix.felis.$alias"))

    /** The icon's periodic work as WorkManager runs it once its day has passed and the device is idle; waits for [done]. */
    private fun runIconWork(done: () -> Boolean) {
        // The sync enqueues the work off the main thread: wait for it.
        var work: WorkInfo? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("iconSwitcher").get().singleOrNull { it.state == WorkInfo.State.ENQUEUED }
            if (work != null) break
            Thread.sleep(50)
        }
        work!!
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        driver.setAllConstraintsMet(work.id)
        driver.setPeriodDelayMet(work.id)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun specialEventIconReplacesTheDefaultLauncherIconAndBack() {
        val main = startProgram(launcherIntent()) as MainActivity
        // A config that lets the icon change, as a fetch would deliver it.
        FelisCore.getConfig().update("""{"c7":{"icons":{"enabled":true}}}""")
        shadowOf(Looper.getMainLooper()).idle()

        main.getChangeableIcon().setSpecialEventAppIconEnabled(true)
        // The launcher icon changes only while the app is in the background.
        leaveProgram()
        runIconWork { state("SplashActivityOne") == COMPONENT_ENABLED_STATE_ENABLED }
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state("SplashActivityOne"))
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state("SplashActivityChangeableIcon"))

        main.getChangeableIcon().setSpecialEventAppIconEnabled(false)
        runIconWork { state("SplashActivityChangeableIcon") == COMPONENT_ENABLED_STATE_ENABLED }
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state("SplashActivityChangeableIcon"))
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state("SplashActivityOne"))
    }
}
