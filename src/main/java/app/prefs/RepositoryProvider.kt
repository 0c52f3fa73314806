package app.prefs

import android.content.SharedPreferences
import javax.inject.Provider

/** Hands out the loading screen's store over the preferences that [preferences] gives. */
class RepositoryProvider(private val preferences: Provider<SharedPreferences>) : Provider<RepositoryProvider.Repository> {
    class Repository(val preferences: SharedPreferences)

    override fun get() = Repository(preferences.get())
}
