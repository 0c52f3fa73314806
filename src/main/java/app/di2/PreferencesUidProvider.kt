/*
 * Reads a uid saved in SharedPreferences, which are obtained only when first needed. A missing key
 * yields null. A blank stored value is removed from preferences, reported as an analytics event
 * and also yields null, so the next call finds no key.
 */
package app.di2

import dagger.Lazy
import android.content.SharedPreferences
import androidx.core.content.edit
import app.analytics2.AnalyticsEvent
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.util4.isNonBlank

class PreferencesUidProvider(
    val preferences: Lazy<SharedPreferences>,
    val analytics: Analytics
) {
    fun getStoredUid() : String? {
        val storedUid = preferences.get().getString(PREF_UID, null) ?: return null

        if (storedUid.isNonBlank()) {
            return storedUid
        }

        preferences.get().edit {
            remove(PREF_UID)
        }

        (analytics as AnalyticsTracker).enqueueEvent(AnalyticsEvent("", storedUid))

        return null
    }

    companion object {
        private const val PREF_UID = "PreferencesUidProvider.uid"
    }
}
