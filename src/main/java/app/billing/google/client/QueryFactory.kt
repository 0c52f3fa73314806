package app.billing.google.client

import app.billing2.BillingConnection
import dagger.internal.Factory

/** Makes the billing client's connection state. */
internal class QueryFactory : Factory<BillingConnection> {
    override fun get() = BillingConnection()

    companion object {
        @JvmField
        val INSTANCE = QueryFactory()
    }
}
