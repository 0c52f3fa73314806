package app.injection2

import app.core.MultiRoleHolder
import converter.MoshiConverterFactory
import http.OkHttpClient
import inject.Provider2
import javax.inject.Provider
import com.squareup.moshi.Moshi
import provide.AnalyticsProvider

internal class RetrofitProvider(
    private val okHttpClientProvider: Provider<*>,
    private val moshiProvider: AnalyticsProvider
) : Provider2 {

    override fun get(): Any {
        val okHttpClient: OkHttpClient = okHttpClientProvider.get() as OkHttpClient
        val moshi: Moshi = moshiProvider.get() as Moshi
        val retrofitBuilder = MultiRoleHolder(22)
        retrofitBuilder.initLocalBaseUrl()
        // Moshi converts request and response bodies to and from JSON.
        retrofitBuilder.tertiary.add(
            MoshiConverterFactory(
                moshi
            )
        )
        // Every API call goes through the injected OkHttpClient, with its timeouts and
        // interceptors.
        retrofitBuilder.primary = okHttpClient
        return retrofitBuilder.buildHttpClient()
    }
}
