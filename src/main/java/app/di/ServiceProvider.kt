package app.di

import app.network4.AppUsersApi
import em.c_2

class ServiceProvider(
    val provider: ContextProvider2,
) : c_2<AppUsersApi> {
    /**
     * Nothing is cached here, so every call goes through provider.get() again and builds a new
     * AppUsersApi.
     */
    override fun get(): AppUsersApi = provider.get().create(AppUsersApi::class.java)
}
