package views

/** What a [ViewFactory] is asked to make. */
class ViewParams

/** A view made by a [ViewFactory]. */
interface ViewHandle

fun interface ViewFactory {
    fun createView(params: ViewParams): ViewHandle

    companion object {
        /** The view of a feed [entry] at [placement], kept by [registry]: a plain view tagged with the entry's id. */
        @JvmStatic
        fun create(context: android.content.Context, entry: feeditems.Entry, placement: String?, registry: newsfeed.NewsRegistry): android.view.View =
            android.view.View(context).apply { tag = entry.id }
    }
}
