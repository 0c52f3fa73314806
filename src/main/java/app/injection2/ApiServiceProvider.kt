package app.injection2

import app.network5.RestApi
import com.google.ads.interactivemedia.v3.impl.e_2
import inject.Provider2
import inject.ValueProvider
import rest.Retrofit

internal class ApiServiceProvider(
    private val retrofitProvider: ValueProvider
) : Provider2 {

    override fun get(): Any {
        val retrofit: Retrofit = retrofitProvider.get() as Retrofit
        // create returns an implementation of the RestApi interface. The cast only narrows its
        // declared type.
        val restApi = retrofit.create(RestApi::class.java) as RestApi
        return restApi.also {
            e_2.h(it)
        }
    }
}
