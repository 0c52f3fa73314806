package ads.mediation

/**
 * Implementation identity for a mediation adapter, keyed by the adapter
 * factory implementation name.
 */
data class AdapterImplementationId(
    val factoryImpl: String
)
