package admob

import kotlinx.coroutines.CompletableDeferred

internal class AdapterStatusListener(
    val deferred: CompletableDeferred<Unit>,
) : Qb.e_2 {
    override fun a(status: Qb.d_2) {
        AdsInitializer.logAdapterStatuses(status)
        // Statuses are logged before completion releases anyone awaiting the deferred.
        deferred.complete(Unit)
    }
}
