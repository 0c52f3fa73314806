package ads.mediation

/**
 * Adapter-specific configuration supplied by a mediator line.
 */
data class AdapterConfig(
    val serverUrl: String?,
    val placements: Map<*, *>,
    /**
     * Adapter-specific payload data.
     */
    val payload: Map<*, *>
)
