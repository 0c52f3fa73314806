/*
 * Decides which launcher activity alias should be enabled and switches to it in a background
 * WorkManager job. doWork waits until the install is old enough, then picks an alias by priority
 * from remote config, re-engagement rules, a special-event flag and date schedules, and falls back
 * to the default alias. A switch first disables a fixed list of aliases through
 * resetLauncherAliases and then enables the chosen one. It is skipped while the app is in the
 * foreground unless the request allows it. Work arrives through a daily periodic request and a
 * one-time request, each under its own unique name, and the last switch is recorded in the
 * "FelisChangeableIcon" preferences.
 */
package com.ixtenix.felis.changeableicon

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import core.ServiceLocator
import iconconfig.TaurusIconConfig
import app.icon2.ChangeableIconSchedule as ScheduleWindow
import app.icon2.ReengagementIconConfig as ReengagementConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ChangeableIconBackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Used as the class-name prefix of the default alias, while the component's package part comes
     * from packageName instead.
     */
    private val appPackage: String = TaurusIconConfig.getAppPackage(applicationContext)

    companion object {
        // Disables the default alias and the ten numbered aliases, and calls setAltaVia with the
        // default alias name. Each numbered disable is wrapped in runCatching so one failure does
        // not stop the rest; the first disable is not wrapped. doWork calls this just before
        // enabling its choice, so the chosen alias is enabled after the others are turned off.
        internal fun resetLauncherAliases(context: Context) {
            val pkg = TaurusIconConfig.getAppPackage(context)
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context.packageName, "$pkg.SplashActivityChangeableIcon"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            TaurusIconConfig.setAltaVia(context, "SplashActivityChangeableIcon")
            listOf("SplashActivityOne", "SplashActivityTwo", "SplashActivityThree", "SplashActivityFour", "SplashActivityFive", "SplashActivitySix", "SplashActivitySeven", "SplashActivityEight", "SplashActivityNine", "SplashActivityTen").forEach { name ->
                runCatching {
                    context.packageManager.setComponentEnabledSetting(
                        ComponentName(context.packageName, "$pkg.$name"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }.onFailure { e -> e.message }
            }
        }

        // @Keep stops shrinkers from removing these entry points, and @JvmStatic lets Java call
        // them on the class. The two differ only in the allowForegroundSwitch flag they pass as
        // input data.
        @Keep
        @JvmStatic
        fun scheduleImmediate(manager: WorkManager) {
            enqueueImmediate(manager, allowForegroundSwitch = false)
        }

        @Keep
        @JvmStatic
        fun scheduleImmediateForDebug(manager: WorkManager) {
            enqueueImmediate(manager, allowForegroundSwitch = true)
        }

        // Runs once a day with a one-minute flex window, and only while the device is idle. KEEP
        // leaves an already enqueued "iconSwitcher" request and its timing untouched, so calling
        // this on every start does not reset the period. Requests from here carry no input data,
        // so doWork reads allowForegroundSwitch as false.
        fun schedulePeriodic(workManager: WorkManager) {
            val constraints = Constraints.Builder()
                .setRequiresDeviceIdle(true)
                .build()
            val workRequest = PeriodicWorkRequest.Builder(
                ChangeableIconBackgroundWorker::class.java,
                1, TimeUnit.DAYS,
                1, TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .addTag("icon_switcher")
                .build()
            workManager.enqueueUniquePeriodicWork("iconSwitcher", ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }

        // The empty Constraints let the request run as soon as WorkManager can start it, and the
        // flag reaches doWork as input data.
        private fun enqueueImmediate(workManager: WorkManager, allowForegroundSwitch: Boolean) {
            val constraints = Constraints.Builder().build()
            val workRequest = OneTimeWorkRequest.Builder(ChangeableIconBackgroundWorker::class.java)
                .setConstraints(constraints)
                .setInputData(workDataOf("allowForegroundSwitch" to allowForegroundSwitch))
                .addTag("icon_switcher_immediate")
                .build()
            // Uses its own unique name, apart from the periodic work. REPLACE cancels a
            // pending immediate request under that name.
            workManager.enqueueUniqueWork("iconSwitcherImmediate", ExistingWorkPolicy.REPLACE, workRequest)
        }
    }

    /**
     * Runs on the IO dispatcher. It returns success both when it switches and when it decides not
     * to, and returns failure only for the three caught exception types, after resetting the
     * aliases; WorkManager does not retry a failure.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val pm = applicationContext.packageManager
            val pn = applicationContext.packageName
            val pi: PackageInfo = pm.getPackageInfo(pn, 0)
            val calendarInstall = Calendar.getInstance()
            calendarInstall.timeInMillis = pi.firstInstallTime
            val calendarNow = Calendar.getInstance()
            // toDays truncates, so an install 4 days and 23 hours ago gives 4. That is below the
            // default threshold of 5, so the job returns without touching the icon.
            val daysInstalled = TimeUnit.MILLISECONDS.toDays(calendarNow.timeInMillis - calendarInstall.timeInMillis)
            val configRepository = ServiceLocator.get().configRepository()
            val remoteConfig = configRepository.fetchConfig()

            // The default of 5 applies both when fetchConfig returns null and when the config has
            // no minDaysSinceInstall.
            val thresh: Int = remoteConfig?.minDaysSinceInstall ?: 5

            if (daysInstalled < thresh) return@withContext Result.success()

            val schedules = TaurusIconConfig.getSchedules(applicationContext)
            val currentSchedule = findCurrentSchedule(schedules)
            val engagementDays = TaurusIconConfig.getEngagementDays(applicationContext)
            val reengagementConfigs = TaurusIconConfig.getReengagementConfigs(applicationContext)
            // Picks the rule with the largest inactiveDays that is not above engagementDays. With
            // rules at 3, 7 and 14 days and engagementDays 10, the 7-day rule wins; with
            // engagementDays 2, none matches.
            val reengagementConfig = findReengagementConfig(reengagementConfigs, engagementDays)

            val isSpecialEventEnabled = applicationContext
                .getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
                .getBoolean("special_event_enabled", false)
            // The alias is null whenever the preference flag is off.
            val specialEventAlias = TaurusIconConfig.getSpecialEventAlias(applicationContext)
                .takeIf { isSpecialEventEnabled }

            // Map the remote icon name to a launcher alias via launcher mappings
            val remoteIconName = remoteConfig?.iconName
            // Only the first mapping whose configIconName equals the remote name counts. No match,
            // or no remote name, leaves mappedAlias null.
            val mappedAlias: String? = if (remoteIconName != null) {
                TaurusIconConfig.getLauncherMappings(applicationContext)
                    .firstOrNull { it.configIconName == remoteIconName }?.activityAliasName
            } else null

            val changeableEnabled = remoteConfig?.enabled == true
            // Branches are tried in order, so re-engagement beats the remote icon, which beats the
            // special event, which beats the date schedule. Every branch needs
            // remoteConfig.enabled to be true, so a null config or a disabled flag always selects
            // the default alias.
            val newLauncherComponent = when {
                changeableEnabled && engagementDays > 0 && reengagementConfig != null ->
                    ComponentName(pn, reengagementConfig.activityAliasName)

                changeableEnabled && mappedAlias != null ->
                    ComponentName(pn, mappedAlias)

                changeableEnabled && isSpecialEventEnabled && specialEventAlias != null ->
                    ComponentName(pn, specialEventAlias)

                changeableEnabled && currentSchedule != null ->
                    ComponentName(pn, currentSchedule.activityAliasName)

                else -> ComponentName(pn, "$appPackage.SplashActivityChangeableIcon")
            }

            val currentAlias = TaurusIconConfig.getCurrentAlias(applicationContext)
            // The stored current alias is compared with the full class name. On a match the
            // package manager is left alone and only setAltaVia is refreshed with the simple name,
            // e.g. "SplashActivityTwo" from "<pkg>.SplashActivityTwo".
            if (currentAlias == newLauncherComponent.className) {

                TaurusIconConfig.setAltaVia(
                    applicationContext,
                    newLauncherComponent.className.substringAfterLast(".")
                )
                return@withContext Result.success()
            }

            // Without the flag, a switch while the app is visible is put off to a later run. Only
            // scheduleImmediateForDebug sets the flag to true.
            val allowForegroundSwitch = inputData.getBoolean("allowForegroundSwitch", false)
            if (!allowForegroundSwitch && isAppInForeground()) {

                return@withContext Result.success()
            }

            // Resetting must come before enabling, because the reset also disables the default
            // alias, which may be the one chosen here.
            resetLauncherAliases(applicationContext)
            pm.setComponentEnabledSetting(
                newLauncherComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )

            val enabledAlias = newLauncherComponent.className.substringAfterLast(".")
            val prefs = applicationContext.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
            val currentEnabledAlias = prefs.getString("last_enabled_launcher_alias", null)
            // The timestamp is written only when the simple alias name changes, so it marks when
            // this alias was first enabled rather than each run.
            if (currentEnabledAlias != enabledAlias) {
                prefs.edit().apply {
                    putString("last_enabled_launcher_alias", enabledAlias)
                    putLong("last_enabled_launcher_alias_at", System.currentTimeMillis())
                    apply()
                }
            }

            Result.success()
        } catch (e: PackageManager.NameNotFoundException) {

            // NameNotFoundException can come from getPackageInfo. On this exception and the two
            // below, the aliases are reset and the work reports failure.
            resetLauncherAliases(applicationContext)
            Result.failure()
        } catch (e: SecurityException) {

            resetLauncherAliases(applicationContext)
            Result.failure()
        } catch (e: IllegalArgumentException) {

            resetLauncherAliases(applicationContext)
            Result.failure()
        }
    }

    /**
     * Sets now to today's local midnight. A window matches when now equals or follows startDate
     * and equals or precedes endDate, so both ends count, and the first match in list order is
     * returned.
     */
    private fun findCurrentSchedule(schedules: List<ScheduleWindow>): ScheduleWindow? {
        val now = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return schedules.find { schedule ->
            val start = schedule.startDate
            val end = schedule.endDate
            (now == start || now.after(start)) && (now == end || now.before(end))
        }
    }

    private fun findReengagementConfig(reengagementConfigs: List<ReengagementConfig>, engagementDays: Int): ReengagementConfig? =
        reengagementConfigs.filter { r -> r.inactiveDays <= engagementDays }.maxByOrNull { r -> r.inactiveDays }

    /**
     * ProcessLifecycleOwner is read on the main thread, and a state of STARTED or RESUMED counts
     * as foreground.
     */
    private suspend fun isAppInForeground(): Boolean =
        withContext(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
}
