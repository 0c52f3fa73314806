package newsfeed

import android.content.Context
import android.view.View
import feeditems.Entry

/**
 * The feed entries that have a view, with their views, both keyed alike and written under [lock]
 * (app.tasks2.DeferredTask kind 8 adds an entry of [source] by its id).
 */
class NewsRegistry(val context: Context, val source: Source, val config: Any?) {
    val lock = Any()
    val entries = HashMap<Any, Entry>()
    val views = HashMap<Any, View?>()

    /** Where the entries come from. */
    class Source(val entries: Entries)

    fun interface Entries {
        fun find(id: String?): Entry?
    }
}
