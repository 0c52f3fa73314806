package events

import android.content.SharedPreferences
import app.analytics.external.ExternalTrackerRepositoryImpl
import dagger.internal.DoubleCheck
import inject.Provider2
import javax.inject.Provider

/** The outside trackers' settings, kept in the graph's preferences. */
class ExternalTrackerRepositoryProvider(private val prefs: Provider<*>) : Provider2 {
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any = ExternalTrackerRepositoryImpl(DoubleCheck.lazy(prefs as Provider<SharedPreferences>))
}
