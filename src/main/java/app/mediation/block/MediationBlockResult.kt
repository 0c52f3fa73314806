package app.mediation.block

import ads.provider.AdProvider
import selection.AdConfig2

/**
 * The next block scales clearingValue by its weight for type 2 loads.
 */
data class MediationBlockResult(
    val mostValuableProcessor: AdProvider?,
    val clearingValue: Double?,
    val selectionContext: AdConfig2
)
