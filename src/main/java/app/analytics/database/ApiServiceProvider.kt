/*
 * A Dagger factory that asks the provider for a Retrofit on each get and has it create the
 * EventApi implementation.
 */
package app.analytics.database

import analytics.EventApi
import retrofit2.Retrofit

internal class ApiServiceProvider(
    private val retrofitProvider: javax.inject.Provider<Retrofit>
): dagger.internal.Factory<EventApi> {

    override fun get(): EventApi {
        val retrofit = retrofitProvider.get()
        return retrofit.create(EventApi::class.java)
    }
}
