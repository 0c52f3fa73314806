package app.billing2

import billing3.GoogleBillingCore
import billing3.startBillingConnection
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CompletableDeferred

/** The billing client's connection: one setup at a time, which every caller waits for. */
internal class BillingConnection {
    private var setup: CompletableDeferred<Unit>? = null

    suspend fun connect(core: GoogleBillingCore) {
        var start = false
        val pending = synchronized(this) {
            setup ?: CompletableDeferred<Unit>().also { setup = it; start = true }
        }
        if (start) startBillingConnection(core, this)
        pending.await()
    }

    fun onSetupFinished(result: BillingResult) {
        val pending = synchronized(this) { setup } ?: return
        if (result.responseCode == BillingResponseCode.OK) {
            pending.complete(Unit)
        } else {
            // A failed setup is tried again by the next caller.
            onDisconnected()
            pending.completeExceptionally(BillingException(result.responseCode, "billing setup failed: '${result.debugMessage}'"))
        }
    }

    @Synchronized
    fun onDisconnected() {
        setup = null
    }
}
