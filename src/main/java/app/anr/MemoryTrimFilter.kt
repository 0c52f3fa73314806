package app.anr

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration

/**
 * This filter accepts only if the last level reported through [ComponentCallbacks2.onTrimMemory]
 * is one of the given [trimLevelFilters].
 */
internal class MemoryTrimFilter(
    context: Context,
    private val trimLevelFilters: List<Int>,
) : AnrFilter, ComponentCallbacks2 {

    /**
     * Written from the trim callback and read from the watchdog thread.
     */
    @Volatile
    private var lastTrimLevel: Int? = null

    init {
        // Levels are recorded only from construction onward.
        context.registerComponentCallbacks(this)
    }

    override fun onTrimMemory(level: Int) {
        this.lastTrimLevel = level
    }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit
    override fun onLowMemory() = Unit

    override fun accept(): Boolean {
        // False until the first trim callback, since null is never in the list.
        return lastTrimLevel in trimLevelFilters
    }
}
