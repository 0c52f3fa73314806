package app.billing.google

import app.analytics.Analytics
import billing3.PurchaseUpdateListener
import dagger.internal.Factory
import javax.inject.Provider

/** Builds the billing client's purchase listener over the core's analytics. */
internal class PurchaseUpdateHandlerFactory(private val analyticsProvider: Provider<*>) : Factory<PurchaseUpdateListener> {
    override fun get() = PurchaseUpdateListener(analyticsProvider.get() as Analytics)
}
