package app.loading

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.internal.Factory
import preferences.AppPreferences

/**
 * Provides the loading screen's preferences. While they lack the IAP disclaimer flag,
 * the flag is copied over from the default preferences and removed there.
 */
class LoadingScreenPrefsProvider(val provider: ServiceProvider) : Factory<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = provider.get() as Context
        val prefs = context.getSharedPreferences("FelisGlobalLoadingScreen", Context.MODE_PRIVATE)
        // Runs once: after the key is written, later calls skip the copy. An absent old key copies
        // as false.
        if (!prefs.contains("LoadingScreen.showIapDisclaimer")) {
            val mainPreference = AppPreferences.getDefault(context)
            prefs.edit { putBoolean("LoadingScreen.showIapDisclaimer",
                mainPreference.getBoolean("iapDisclaimerShown", false)) }
            // Removed only after the copy is queued, so the old value is read before it is
            // cleared.
            mainPreference.edit { remove("iapDisclaimerShown") }
        }
        return prefs
    }
}
