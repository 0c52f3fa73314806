package ads.storage

import adapter.AdAdapterState

/** The ads that an ad unit's mediation loaded and that wait to be shown, oldest first. */
class AdCache {
    /** One loaded ad: the network adapter that holds it. */
    class Entry(val adapter: AdAdapterState)

    private val entries = ArrayList<Entry>()

    /** The first stored ad that [filter] takes (any, when null), or null when none is stored. */
    fun get(filter: ((AdAdapterState) -> Boolean)?): Entry? = synchronized(entries) {
        entries.firstOrNull { filter == null || filter(it.adapter) }
    }

    fun put(adapter: AdAdapterState) {
        synchronized(entries) { entries.add(Entry(adapter)) }
    }

    /** Takes [entry] out, as a show does with the ad it shows. */
    fun remove(entry: Entry) {
        synchronized(entries) { entries.remove(entry) }
    }
}
