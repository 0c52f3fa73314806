package analytics

import app.network2.ConnectivityObserver
import dagger.Lazy
import dagger.internal.DoubleCheck
import di.CoreComponentImpl
import network.client.RestApi
import network.client.RequestSigner
import network.client.RestRequestRouter
import retrofit2.Retrofit
import javax.inject.Provider

/** The core's network parts: its connectivity observer and a REST router to the server. */
class NetworkComponent(core: CoreComponentImpl) {
    @JvmField
    val connectivityObserver: ConnectivityObserver = core.connectivityObserverProvider.get()

    @JvmField
    internal val restRequestRouter = RestRequestRouter(
        DoubleCheck.lazy(Provider {
            Retrofit.Builder().baseUrl(core.servicesProvider.get().environment.getBaseUrl()).build().create(RestApi::class.java)
        }),
        Lazy<RequestSigner> { core.deviceParamsProvider.get() },
        core.dispatcherProvider.get(),
    )
}
