package listeners

/**
 * Told when the app's uid changes; it reads the new one from the repository.
 */
fun interface UidCallback {
    fun onUidChanged()
}
