package app.billing2

import billing3.GoogleBillingCore

/** Opens the billing client's connection of the given core. */
class ServiceConnectionListener(private val core: BillingCore) {
    suspend fun connect() {
        val googleBillingCore = core as GoogleBillingCore
        googleBillingCore.connectionProvider.get().connect(googleBillingCore)
    }
}
