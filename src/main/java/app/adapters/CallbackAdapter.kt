package app.adapters

/** Hands a display's close event on to [delegate]. */
class CallbackAdapter(private val delegate: () -> Unit, val kind: Int) {
    fun onClosed() = delegate()
}
