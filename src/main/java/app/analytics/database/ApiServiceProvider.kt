package app.analytics.database

import analytics.EventApi
import retrofit2.Retrofit

class ApiServiceProvider(
    private val retrofitProvider: Eh.a_2<Retrofit>
): Bn.c_2<EventApi> {

    override fun get(): EventApi {
        val retrofit = retrofitProvider.get()
        // Retrofit builds an EventApi implementation from the interface's annotated methods.
        return retrofit.create(EventApi::class.java)
    }
}
