/*
 * Starts the client connection and relays its callbacks to listener through CallbackAdapter.
 */
package billing3

import app.billing2.CallbackAdapter
import app.billing2.BillingConnection

internal suspend fun startBillingConnection(core: GoogleBillingCore, listener: BillingConnection) {
    core.billingClient.get().startConnection(CallbackAdapter(listener))
}
