/*
 * Creates the BillingApi Retrofit service from the injected provider's value, which the cast
 * requires to be a Retrofit.
 */
package billing.core

import billingapi.BillingApi
import retrofit2.Retrofit

internal class ServiceProvider(
    private val retrofitProvider: ii.a_2<*>,
) : Bn.c_2<BillingApi> {
    override fun get(): BillingApi =
        (retrofitProvider.get() as Retrofit).create(BillingApi::class.java)
}
