/*
 * Pairs a live AdCall with the config it last applied.
 */
package ads.load

import com.elvelin.mediation.config.adcall.AdCallConfig

data class AdCallEntry(
    val adCall: AdCall,
    val lastConfig: AdCallConfig,
)
