package app.config2

import android.app.Activity
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.elvelin.sirius.A11AdsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scheduling.ConfigWorkScheduler
import testsupport.installProviders
import java.time.Duration
import kotlin.time.Duration.Companion.hours

@RunWith(RobolectricTestRunner::class)
class ConfigLifecycleObserverTest {
    /**
     * The A11 services' config refresh follows the process lifecycle: in the foreground the scheduler is on, and when the
     * app goes to the background its pending refresh work is cancelled and no more is enqueued.
     */
    @Test
    fun backgroundCancelsTheConfigRefreshWork() {
        val app = RuntimeEnvironment.getApplication()
        installProviders()
        val ads = A11AdsImpl().apply { init(app, "key", null, ConfigDefaults) }
        val scheduler = (ads.appServices.configService as ConfigService).scheduler as ConfigWorkScheduler

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scheduler.enabled)
        scheduler.schedulePeriodicRefresh(System.currentTimeMillis(), 1.hours, app)
        val work = WorkManager.getInstance(app)
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("A11_CONFIG_PERIODIC").get().single().state)

        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(scheduler.enabled)
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("A11_CONFIG_PERIODIC").get().single().state)
    }
}
