package uid

import analytics.AnalyticsTracker
import android.content.SharedPreferences
import androidx.core.content.edit
import analytics.events.IapUidEvent
import inject.Produces
import app.util2.AppUtils

class PreferencesUidProvider(
    private val preferences: Produces<SharedPreferences>,
    private val analytics: AnalyticsTracker
) {
    /**
     * Returns the stored uid if AppUtils.isValidUid accepts it, and keeps it stored. An invalid
     * one is removed and logged, so later calls return null.
     */
    fun consumeUid(): String? {
        return preferences.get().getString("PreferencesUidProvider.uid", null)?.takeIf {
            if(AppUtils.isValidUid(it)) true else {
                // Remove the invalid stored uid.
                preferences.get().edit {
                    remove("PreferencesUidProvider.uid")
                }

                // Log event into analytics.
                analytics.logEvent(IapUidEvent("", it))

                false
            }
        }
    }
}
