/*
 * Builds the RestApi service on each get from the Retrofit instance that the wrapped provider
 * supplies.
 */
package app.injection2

import app.network5.RestApi
import dagger.internal.Preconditions
import inject.Provider2
import javax.inject.Provider
import retrofit2.Retrofit

internal class ApiServiceProvider(
    private val retrofitProvider: Provider<*>
) : Provider2 {

    override fun get(): Any {
        val retrofit: Retrofit = retrofitProvider.get() as Retrofit
        val restApi = retrofit.create(RestApi::class.java) as RestApi
        return restApi.also {
            // Throws if the created service is null, so callers of get never receive null.
            Preconditions.checkNotNullFromProvides(it)
        }
    }
}
