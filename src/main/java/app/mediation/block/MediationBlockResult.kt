/*
 * Holds a block's chosen provider, its clearing value and its selection context.
 */
package app.mediation.block

import ads.provider.AdProvider
import selection.SelectionContext

data class MediationBlockResult(
    val mostValuableProcessor: AdProvider?,
    val clearingValue: Double?,
    val selectionContext: SelectionContext
)
