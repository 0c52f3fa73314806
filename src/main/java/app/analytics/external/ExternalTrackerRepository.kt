package app.analytics.external

import android.content.SharedPreferences

/** Where the outside trackers keep their counters. */
interface ExternalTrackerRepository

class ExternalTrackerRepositoryImpl(val sharedPreferences: dagger.Lazy<SharedPreferences>) : ExternalTrackerRepository
