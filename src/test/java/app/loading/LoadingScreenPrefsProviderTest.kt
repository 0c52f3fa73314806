package app.loading

import android.preference.PreferenceManager
import di.CoreComponentImpl
import dimodule.CoreModule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadingScreenPrefsProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Suppress("DEPRECATION")
    @Test
    fun movesTheDisclaimerFlagOutOfTheDefaultPreferencesOnce() {
        val old = PreferenceManager.getDefaultSharedPreferences(app)
        old.edit().putBoolean("iapDisclaimerShown", true).commit()
        val provider = LoadingScreenPrefsProvider(ServiceProvider(CoreComponentImpl(CoreModule(), app, app), 0))

        val prefs = provider.get()
        assertTrue(prefs.getBoolean("LoadingScreen.showIapDisclaimer", false))
        assertFalse(old.contains("iapDisclaimerShown"))

        // A later flag in the old place is no longer copied.
        prefs.edit().putBoolean("LoadingScreen.showIapDisclaimer", false).commit()
        old.edit().putBoolean("iapDisclaimerShown", true).commit()
        assertFalse(provider.get().getBoolean("LoadingScreen.showIapDisclaimer", true))
    }
}
