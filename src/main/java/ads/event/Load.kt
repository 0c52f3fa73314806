/*
 * Load request whose sender can await the LoadOutcome through the paired CompletableDeferred once
 * a handler completes it.
 */
package ads.event

import ads.error.LoadOutcome
import ads.load.AdLoadParameters
import kotlinx.coroutines.CompletableDeferred

internal data class Load(
    val parameters: AdLoadParameters,
    val completion: CompletableDeferred<LoadOutcome>
) : AdEvent
