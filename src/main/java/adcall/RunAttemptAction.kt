/*
 * Defers a single load attempt to the call's runAttempt, passing the stored parameters.
 */
package adcall

import ads.load.AdLoadParameters

internal class RunAttemptAction(
    private val adCall: AdAdapterCall,
    private val attempt: AdLoadParameters,
) {

    suspend operator fun invoke() {
        adCall.runAttempt(attempt)
    }
}
