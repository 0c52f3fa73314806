package di

import app.network2.ConnectivityObserver
import app.network6.JsonParser
import app.performance.LoadingConfig
import app.viewmodel.AppContainer
import config.ConfigImpl
import environment.EnvironmentProviderImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import session.SessionControllerImpl

/** The core's parts as the graph's providers take them; CoreComponentImpl is the one. */
interface AppDependencies {
    val scope: CoroutineScope
    val mainDispatcher: CoroutineDispatcher
    val defaultDispatcher: CoroutineDispatcher

    fun adConfig(): ConfigImpl

    fun connectivityObserver(): ConnectivityObserver

    fun coroutineScope(): CoroutineScope

    fun environmentInfo(): EnvironmentProviderImpl

    /** A new scope on each call, on the IO dispatcher, whose children fail alone. */
    fun newInstance(): CoroutineScope

    fun coroutineDispatcher(): CoroutineDispatcher

    fun loadingConfig(): LoadingConfig

    fun sessionHolder(): SessionControllerImpl

    fun applicationState(): AppContainer

    fun jsonParser(): JsonParser

    fun httpClient(): OkHttpClient

    companion object {
        fun get(): AppDependencies = CoreComponent.requireInstance() as AppDependencies
    }
}
