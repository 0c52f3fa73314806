package uid

import analytics.AnalyticsImpl
import android.content.SharedPreferences
import androidx.core.content.edit
import analytics.events.IapUidEvent

class PreferencesUidProvider(
    internal val preferences: dagger.Lazy<SharedPreferences>,
    private val analytics: AnalyticsImpl
) {
    /**
     * Returns the stored uid if isValidUid accepts it, and keeps it stored. An invalid
     * one is removed and logged, so later calls return null.
     */
    fun consumeUid(): String? {
        return preferences.get().getString("PreferencesUidProvider.uid", null)?.takeIf {
            if(isValidUid(it)) true else {
                // Remove the invalid stored uid.
                preferences.get().edit {
                    remove("PreferencesUidProvider.uid")
                }

                // Log event into analytics.
                analytics.track(IapUidEvent("", it))

                false
            }
        }
    }
}
