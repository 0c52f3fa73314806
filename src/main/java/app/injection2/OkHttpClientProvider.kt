/*
 * Assembles a new OkHttpClient on each get from five dependencies. A coroutine dispatcher backs
 * its request dispatcher, and environment info, common query parameters and service discovery each
 * feed an interceptor. The AsyncScope list from InterceptorListProvider is appended last. All
 * dependencies are fetched first, so a failure in any of them stops the build.
 */
package app.injection2

import ads.identity.AppContext
import app.async2.AsyncScope
import app.async2.RetryInterceptor
import app.async2.ServiceDiscoveryInterceptor
import app.network2.DispatcherExecutorService
import app.network3.ApiRequestInterceptor
import app.network5.RequestContext
import discovery.ServiceDiscovery
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import inject.Provider2
import javax.inject.Provider
import java.util.concurrent.TimeUnit

internal class OkHttpClientProvider(
    private val dispatcherProvider: Provider<*>,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val serviceDiscoveryProvider: Provider<*>,
    private val commonQueryParamsProvider: Provider<*>,
    private val customInterceptorsProvider: InterceptorListProvider
) : Provider2 {

    override fun get(): Any {
        val dispatcher: CoroutineDispatcher = dispatcherProvider.get() as CoroutineDispatcher
        // The value from EnvironmentInfoProvider must also be an AppContext, or this cast throws
        // ClassCastException.
        val environmentInfo: AppContext = environmentInfoProvider.get() as AppContext
        val serviceDiscovery: ServiceDiscovery = serviceDiscoveryProvider.get() as ServiceDiscovery
        val commonQueryParams: RequestContext = commonQueryParamsProvider.get() as RequestContext
        val customInterceptors: List<*> = customInterceptorsProvider.get() as List<*>


        return OkHttpClient().newBuilder().apply {
            // The 30-second connect limit covers opening a connection, while callTimeout bounds
            // the entire call from start to response.
            connectTimeout(30000L, TimeUnit.MILLISECONDS)
            callTimeout(30000L, TimeUnit.MILLISECONDS)
            // OkHttp's Dispatcher runs its asynchronous calls on an executor that wraps the
            // injected coroutine dispatcher.
            dispatcher(Dispatcher(DispatcherExecutorService(dispatcher, 2)))
            // Application interceptors run in the order they are added, so RetryInterceptor sees
            // all later interceptors on each attempt, and the custom ones run last, closest to the
            // network.
            addInterceptor(RetryInterceptor(0))
            addInterceptor(ApiRequestInterceptor(environmentInfo, 1))
            addInterceptor(ApiRequestInterceptor(commonQueryParams, 2))
            addInterceptor(ServiceDiscoveryInterceptor(serviceDiscovery))
            for (customInterceptor in customInterceptors) {
                // Any list element that is not an AsyncScope throws ClassCastException here and
                // aborts building the client.
                addInterceptor(customInterceptor as AsyncScope)
            }
        }.build()
    }
}
