/*
 * Builds a Retrofit instance through MultiRoleHolder, configured with its default base URL, a
 * Moshi JSON converter and the supplied OkHttpClient.
 */
package app.injection2

import app.core.MultiRoleHolder
import retrofit2.converter.moshi.MoshiConverterFactory
import okhttp3.OkHttpClient
import inject.Provider2
import javax.inject.Provider
import com.squareup.moshi.Moshi

internal class RetrofitProvider(
    private val okHttpClientProvider: Provider<*>,
    private val moshiProvider: Provider<*>
) : Provider2 {

    override fun get(): Any {
        val okHttpClient: OkHttpClient = okHttpClientProvider.get() as OkHttpClient
        val moshi: Moshi = moshiProvider.get() as Moshi
        val retrofitBuilder = MultiRoleHolder(22)
        retrofitBuilder.useDefaultBaseUrl()
        (retrofitBuilder.tertiary as ArrayList<Any>).add(
            MoshiConverterFactory.create(
                moshi
            )
        )
        // The client goes into primary just before build is called.
        retrofitBuilder.primary = okHttpClient
        return retrofitBuilder.build()
    }
}
