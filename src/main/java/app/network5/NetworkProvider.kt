package app.network5

import ads.identity.AppContext
import android.content.Context
import app.config.AdConfig2
import app.store.ConnectivityObserverImpl
import dagger.internal.DoubleCheck
import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** The request context: the context, the ad config, the environment info and the connectivity observer. */
internal class NetworkProvider(
    private val context: Provider<*>,
    private val config: Provider<*>,
    private val environmentInfo: Provider<*>,
    private val connectivityObserver: Provider<*>
) : Provider2 {
    override fun get(): Any = RequestContext(
        context.get() as Context,
        config.get() as AdConfig2,
        environmentInfo.get() as AppContext,
        connectivityObserver.get() as ConnectivityObserverImpl
    )
}

/** The REST client; the API is created on its first request. */
internal class RequestProvider(private val restApi: Provider<*>, private val dispatcher: Provider<*>) : Provider2 {
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any = RestClient(DoubleCheck.lazy(restApi as Provider<RestApi>), dispatcher.get() as CoroutineDispatcher)
}
