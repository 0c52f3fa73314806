package promo

/**
 * The creatives (pages) of one promo request, in their order. [bind] marks a page as shown.
 */
class CreativeHolder(val creatives: MutableList<PlaylistItem2> = ArrayList()) {
    /** Ids of the pages that were shown, in the order they were first shown. */
    val shown = LinkedHashSet<String?>()

    fun items(): MutableList<PlaylistItem2> = creatives

    /** The pages as the news pager lists them. */
    @Suppress("UNCHECKED_CAST")
    fun getNewsItems(): ArrayList<Any?> = ArrayList<Any?>(creatives)

    /** The pages whose picture is in the cache (or that have none to load). */
    fun validCreatives(): List<PlaylistItem2> = creatives.filter { it.imageHandler == null || it.imageHandler.hasData() }

    /** Marks [item] as shown; with [shown] false it is taken off again. */
    fun bind(item: PlaylistItem2, shown: Boolean, notify: Boolean) {
        synchronized(this.shown) {
            if (shown) this.shown.add(item.details.id) else this.shown.remove(item.details.id)
        }
    }
}
