/*
 * A suspending extension that only forwards a load request to runAttempt.
 */
package adcall2

import ads.load.AdLoadParameters

private suspend fun AdCallComposite.runAttemptContinuation(request: AdLoadParameters) {
        runAttempt(request)
    }
