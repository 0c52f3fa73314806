package billing3

import app.billing2.CallbackAdapter
import io.bidmachine.t0_2

internal suspend fun startBillingConnection(core: GoogleBillingCore, listener: t0_2) {
    // This returns once the connection starts. The connection outcome reaches listener through
    // CallbackAdapter.
    core.billingClient.get().startConnection(CallbackAdapter(listener))
}
