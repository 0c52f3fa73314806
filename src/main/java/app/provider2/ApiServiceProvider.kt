/*
 * Builds the remote-config API client by taking the Retrofit instance from its provider and
 * generating an implementation of RemoteConfigApi, anew on each call.
 */
package app.provider2

import app.remoteconfig.RemoteConfigApi
import di.ConfigProvider
import di.Provider2
import retrofit2.Retrofit

class ApiServiceProvider(val retrofitProvider: ConfigProvider) : Provider2 {
    override fun get(): Any {
        val retrofit = retrofitProvider.get() as Retrofit
        return retrofit.create(RemoteConfigApi::class.java)
    }
}
