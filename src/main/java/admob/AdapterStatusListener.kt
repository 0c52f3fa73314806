package admob

import ads.sdk.init.InitializationStatus as InitStatus
import kotlinx.coroutines.CompletableDeferred

/** The SDK's adapter-status listener (Qb.e_2, missing from the tree, read as a function of the status). */
internal class AdapterStatusListener(
    val deferred: CompletableDeferred<Unit>,
) : (InitStatus) -> Unit {
    override fun invoke(status: InitStatus) {
        AdsInitializer.logAdapterStatuses(status)
        // Statuses are logged before completion releases anyone awaiting the deferred.
        deferred.complete(Unit)
    }
}
