/*
 * Logs the candidate held in a Ref.ObjectRef by id, then hands its current element to the
 * controller's retireCandidate.
 */
package ad.mediation

import adcall.LoadedAd
import kotlin.jvm.internal.Ref
import logging.tagged
import timber.log.Timber

internal fun retire(holder: AdUnitController, candidateRef: Ref.ObjectRef<LoadedAd>) {
    Timber.tagged("mediation")
        .a("%s retiring the superseded pending candidate %s", holder.logTag, candidateRef.element.id)
    holder.retireCandidate(candidateRef.element)
}
