package gallery

/**
 * The entries of a request's pages that may still be shown. A closed page whose close was counted goes
 * back in ([addEntry]).
 */
class PageEntries {
    val handlers: MutableList<PageEntry> = ArrayList()

    /** Puts [entry] back, after [after] when given, else at the end ([last]) or the front. */
    fun addEntry(entry: PageEntry, after: PageEntry?, last: Boolean) {
        synchronized(handlers) {
            handlers.remove(entry)
            val at = after?.let { handlers.indexOf(it) + 1 }?.takeIf { it > 0 }
            when {
                at != null -> handlers.add(at, entry)
                last -> handlers.add(entry)
                else -> handlers.add(0, entry)
            }
        }
    }
}
