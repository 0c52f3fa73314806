package callbacks

/** Told when a config refresh has delivered a value. */
fun interface ConfigCallback {
    fun invoke()
}
