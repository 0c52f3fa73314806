package ads.load

import app.config.moshi.AdCallConfig

/**
 * lastConfig decides whether the next request creates, rebuilds, reconfigures or reuses.
 */
data class AdCallEntry(
    val adCall: AdCall,
    val lastConfig: AdCallConfig,
)
