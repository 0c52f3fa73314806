package analytics

import analytics.events2.AnalyticsEvent

/**
 * The app's analytics: events go to every tracker; those tracked before the trackers are set up
 * wait and are handed on in order once they are.
 */
class AnalyticsImpl : AnalyticsEventSink {

    fun interface Tracker {
        fun track(event: AnalyticsEvent)
    }

    private val pending = ArrayList<AnalyticsEvent>()
    private var trackers: List<Tracker>? = null

    fun initTrackers(main: Tracker, external: List<Tracker>) {
        synchronized(this) {
            trackers = listOf(main) + external
            ArrayList(pending).also { pending.clear() }.forEach(::track)
        }
    }

    /** An analytics setting flag (e.g. "promo-error"); null when it was never set. */
    fun getFlag(key: String?): Boolean? = startup.FelisCore.getAnalytics().ensureLocked(key)

    override fun track(event: AnalyticsEvent) {
        val all = synchronized(this) { trackers ?: null.also { pending.add(event) } } ?: return
        all.forEach { it.track(event) }
    }
}
