/*
 * Keeps the periodic icon-switcher work in step with remote config and reports launcher alias
 * changes once. sync() loads the config first. If the feature is on, it schedules
 * ChangeableIconBackgroundWorker. If it is off, it either schedules the worker or cancels the
 * unique work named "iconSwitcher", depending on the app's current launcher activity. It then
 * compares the last enabled alias with the last reported one in the "FelisChangeableIcon"
 * preferences. When they differ, it tracks an "app-icon"/"set" event and stores the reported
 * value, so the same change is sent only once.
 */
package com.ixtenix.felis.changeableicon

import analytics.events2.AnalyticsEvent
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import di.CoreComponent
import startup.FelisCore
import androidx.work.WorkManager

class ChangeableIconSync(private val context: Context) {
    suspend fun sync() {
        // The config is loaded before the icon config is read from it.
        FelisCore.getConfig().load()
        val iconConfig = FelisCore.getConfig()
            .getChangeableIconConfig()

        // A null config or a null enabled flag counts as off and takes the else branch.
        if (iconConfig?.enabled == true) {
            WorkManager.getInstance(context).let {
                ChangeableIconBackgroundWorker.schedulePeriodic(it)
            }
        } else {
            // Not enabled in config: keep the worker scheduled unless the launcher activity is the changeable icon splash, else cancel it
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            val launcherActivityName = context.packageManager.queryIntentActivities(intent, 0).find {
                it.activityInfo.packageName == context.packageName
            }?.activityInfo?.name

            // If no launcher activity of this package is found, the name is null, the nullable
            // equals returns false and the worker is scheduled.
            if (!launcherActivityName.equals("${context.packageName}.SplashActivityChangeableIcon")) {
                WorkManager.getInstance(context)
                    .let { ChangeableIconBackgroundWorker.schedulePeriodic(it) }
            } else {
                WorkManager.getInstance(context)
                    .cancelUniqueWork("iconSwitcher")
            }
        }

        // check if we have a new launcher alias & if there is a need to send it
        val lastEnabledAltaVia = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
            .getString("last_enabled_launcher_alias", null) ?: "SplashActivityChangeableIcon"
        val lastSentLauncherActivity = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
            .getString("last_sent_launcher_activity", "SplashActivityChangeableIcon") ?: "SplashActivityChangeableIcon"

        // Both reads default to "SplashActivityChangeableIcon", so with nothing stored they match
        // and no event is sent; param3 is -1 when no timestamp was stored.
        if (lastEnabledAltaVia != lastSentLauncherActivity) {
            CoreComponent.requireInstance()
                .getAnalytics()
                .track(
                    AnalyticsEvent(
                        groupId = "app-icon",
                        eventId = "set",
                        immediate = false,
                        param1 = lastEnabledAltaVia,
                        param2 = lastSentLauncherActivity,
                        param3 = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
                            .getLong("last_enabled_launcher_alias_at", -1),
                        alwaysEnabled = false
                    )
                )

            // remember that we sent the event so that the events are not repeatedly sent
            context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
                .edit {
                    putString("last_sent_launcher_activity", lastEnabledAltaVia)
                }
        }
    }
}
