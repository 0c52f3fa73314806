package app.bridge

/** Dismisses what was shown once the view has been seen. */
fun interface DismissAction {
    operator fun invoke()
}
