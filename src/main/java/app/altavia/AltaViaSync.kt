/*
 * Reports a change of launcher icon alias to analytics once. It reads the enabled alias and the
 * alias last reported from the same private preferences file. When they differ, it enqueues a
 * non-immediate event and stores the enabled alias as sent.
 */
package app.altavia

import android.content.Context
import app.analytics.AnalyticsRegistry
import tracking.TrackingEvent

internal class AltaViaSync(private val context: Context) : suspend () -> Unit {

    override suspend operator fun invoke() {
        val sharedPreferences = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
        // With no stored alias it falls back to the same default as the last-sent value, so a
        // fresh install sends nothing.
        val enabledIcon =
            sharedPreferences.getString(
                "last_enabled_launcher_alias", null
            ) ?: "SplashActivityChangeableIcon"

        val sharedPreferences2 = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
        val lastSentIcon =
            sharedPreferences2.getString(
                "last_sent_launcher_activity", "SplashActivityChangeableIcon"
            ) ?: "SplashActivityChangeableIcon"

        if (!enabledIcon.equals(lastSentIcon)) {
            val analytics = AnalyticsRegistry.instance().analytics()

            // p3 is the time stored when the alias was enabled, or -1 if none was stored.
            val analyticsEvent = TrackingEvent(
                "app-icon", "set", isImmediate = false, p1 = enabledIcon, p2 = lastSentIcon, p3 = context.getSharedPreferences(
                    "FelisChangeableIcon", 0
                ).getLong(
                    "last_enabled_launcher_alias_at", -1L
                ), isCritical = false
            )
            analytics.enqueueEvent(analyticsEvent)

            val sharedPreferences3 = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
            sharedPreferences3.edit().apply {
                putString("last_sent_launcher_activity", enabledIcon)
                apply()
            }
        }
    }
}
