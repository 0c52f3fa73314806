// Stand-in for the Unity Ads SDK's module of shared services (the SDK isn't served): dispatchers, scopes and stores.
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.data.datasource.AndroidByteStringDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore
import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class UnityAdsModule {
    fun sdkDispatchers(): ISDKDispatchers = object : ISDKDispatchers {
        override val main: CoroutineDispatcher = Dispatchers.Main
        override val default: CoroutineDispatcher = Dispatchers.Default
        override val io: CoroutineDispatcher = Dispatchers.IO
    }

    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    fun publicApiJob(diagnosticEventRepository: DiagnosticEventRepository): Job = SupervisorJob()

    fun initCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicApi: Job) =
        scope("InitCoroutineScope", dispatchers.default, exceptionHandler, publicApi)

    fun loadCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicApi: Job) =
        scope("LoadCoroutineScope", dispatchers.default, exceptionHandler, publicApi)

    fun showCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicApi: Job) =
        scope("ShowCoroutineScope", dispatchers.main, exceptionHandler, publicApi)

    fun getTokenCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicApi: Job) =
        scope("GetTokenCoroutineScope", dispatchers.default, exceptionHandler, publicApi)

    fun transactionCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicApi: Job) =
        scope("TransactionCoroutineScope", dispatchers.io, exceptionHandler, publicApi)

    fun omidCoroutineScope(dispatchers: ISDKDispatchers, exceptionHandler: CoroutineExceptionHandler, publicApi: Job) =
        scope("OmidCoroutineScope", dispatchers.main, exceptionHandler, publicApi)

    private fun scope(name: String, dispatcher: CoroutineDispatcher, handler: CoroutineExceptionHandler, parent: Job) =
        CoroutineScope(SupervisorJob(parent) + dispatcher + handler + CoroutineName(name))

    fun defaultNativeConfiguration(): NativeConfiguration = NativeConfiguration()

    fun gatewayCacheDataStore(dataStore: DataStore<ByteStringStore>): ByteStringDataSource =
        AndroidByteStringDataSource(dataStore)

    fun measurementService(context: Context, dispatchers: ISDKDispatchers) = MeasurementsService(context, dispatchers)

    fun topicsService(context: Context, dispatchers: ISDKDispatchers) = TopicsService(context, dispatchers)

    /** No request is sent: the SDK's servers are not reached. */
    fun provideHttpClient(
        configFileFromLocalStorage: ConfigFileFromLocalStorage,
        alternativeFlowReader: AlternativeFlowReader,
        dispatchers: ISDKDispatchers,
        sendDiagnosticEvent: SendDiagnosticEvent,
        context: Context,
    ): HttpClient = object : HttpClient {}

    /** Metrics go nowhere: the SDK's servers are not reached. */
    fun sdkMetrics(): SDKMetricsSender = object : SDKMetricsSender {}
}
