/*
 * Builds the AppUsersApi service from the injected Retrofit instance on every get call.
 */
package app.di

import network.api.AppUsersApi
import javax.inject.Provider
import retrofit2.Retrofit

class ServiceProvider(
    val provider: Provider<Retrofit>,
) : Provider<AppUsersApi> {
    override fun get(): AppUsersApi = provider.get().create(AppUsersApi::class.java)
}
