/*
 * Runs at app startup through androidx.startup, after WorkManager is initialized, and stamps
 * "last_active_date" in the "FelisChangeableIcon" preferences. Depending on the region check, it
 * either cancels the periodic icon work and registers a lifecycle observer, or schedules the daily
 * work. In both cases it then enqueues a one-time switch and a config sync on the app scope.
 */
package com.ixtenix.felis.changeableicon

import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import core.ServiceLocator
import kotlinx.coroutines.launch
import app.util.ChinaRegionCheck
import java.util.Calendar

class FelisChangeableIconInitProvider : Initializer<Unit> {

    override fun create(context: Context) {
        val prefs = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
        val currentDate: Long = Calendar.getInstance().timeInMillis
        // apply writes asynchronously, so create does not wait for the stamp to be saved.
        prefs.edit().apply {
            putLong("last_active_date", currentDate)
            apply()
        }

        if (ChinaRegionCheck.isChinaGeneral(context)) {
            val workManager = WorkManager.getInstance(context)
            // Cancels by the "icon_switcher" tag set in schedulePeriodic, which leaves the
            // separately tagged immediate request in place.
            workManager.cancelAllWorkByTag("icon_switcher")
            ServiceLocator.get().appLifecycle().listeners().add(ChangeableIconLifecycleObserver(context))
        } else {
            val schedulePeriodicWork: suspend () -> Unit = {
                ChangeableIconBackgroundWorker.schedulePeriodic(WorkManager.getInstance(context))
            }
            ServiceLocator.get().appScope().launch {
                schedulePeriodicWork()
            }
        }

        // The immediate request is enqueued on every start in both branches and replaces any
        // pending one.
        val scheduleIconSwitch: suspend () -> Unit = {
            ChangeableIconBackgroundWorker.scheduleImmediate(WorkManager.getInstance(context))
        }
        ServiceLocator.get().appScope().launch {
            scheduleIconSwitch()
        }
        // Once the config has loaded: the periodic work as the config wants it, and the report of an icon change.
        ServiceLocator.get().appScope().launch {
            ChangeableIconSync(context).sync()
        }
    }

    /**
     * Declaring WorkManagerInitializer makes startup initialize WorkManager first, so getInstance
     * in create has an instance to return.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(WorkManagerInitializer::class.java)
    }
}
