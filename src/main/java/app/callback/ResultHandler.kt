package app.callback

/** Receives the result of an SDK request. */
fun interface ResultHandler {
    fun onResult(result: Any?)
}
