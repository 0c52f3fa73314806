package app.day

import android.content.SharedPreferences
import dagger.Lazy

/** Keeps the last UTC day (days since the epoch) in [prefs]; callers lock on the tracker around a read and write. */
class UtcDayTracker(val prefs: Lazy<SharedPreferences>) : DayTracker
