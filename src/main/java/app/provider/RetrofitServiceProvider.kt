/*
 * On each get, asks the injected Retrofit instance to create a PageService implementation.
 */
package app.provider

import dagger.internal.Factory
import javax.inject.Provider
import app.lanvitec.PageService
import retrofit2.Retrofit

class RetrofitServiceProvider(private val retrofitProvider: Provider<Retrofit>) : Factory<PageService> {

    override fun get(): PageService = retrofitProvider.get().create(PageService::class.java)
}
