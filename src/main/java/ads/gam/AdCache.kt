package ads.gam

import io.bidmachine.AdsFormat

/** Cached ads per format, each map keyed by [CacheEntry.key]; [lock] guards [entries]. */
class AdCache {
    val lock = Any()
    val entries = HashMap<AdsFormat?, MutableMap<String?, CacheEntry>>()
}

/** A cached ad's pending work under its [key]; running it performs [action]. */
class CacheEntry(val key: String?, private val action: Runnable) : Runnable {
    override fun run() = action.run()
}
