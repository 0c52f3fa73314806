package views

/** What a [ViewFactory] is asked to make. */
class ViewParams

/** A view made by a [ViewFactory]. */
interface ViewHandle

fun interface ViewFactory {
    fun createView(params: ViewParams): ViewHandle
}
