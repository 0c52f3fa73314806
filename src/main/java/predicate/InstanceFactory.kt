package predicate

/**
 * Factory for creating [AutoNewsAd] instances.
 */
object InstanceFactory {

    /** Creates a new [AutoNewsAd]; [CreateAdapterContinuation.adListener] must be a [DefaultAdListener]. */
    fun create(): AutoNewsAd {
        val listener = CreateAdapterContinuation.adListener
        // Built before the listener check, so a failing cast throws and this instance is never
        // returned.
        val instance = AutoNewsAd()
        // Fails if the shared listener is missing or not the default implementation.
        listener as DefaultAdListener
        return instance
    }
}
