/*
 * Declares how preferences are collected from an activity, with a default config version string
 * that implementations may override.
 */
package app.consent

import android.app.Activity

interface PreferenceCollector {
    companion object

    val complianceConfigVersion: String
        get() = "6.4.1-NOIMPL"

    fun collectPreferences(activity: Activity, preferenceCollectorId: String = "all")
}
