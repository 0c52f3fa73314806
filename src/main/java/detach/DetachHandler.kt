package detach

/** Told when the view it watches leaves the window; written from its caller. */
fun interface DetachHandler {
    fun onDetached()
}
