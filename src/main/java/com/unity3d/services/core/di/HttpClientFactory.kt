/*
 * Obtains the HttpClient from the module's provider method, feeding it five registry services that
 * are all resolved under the empty name. AlternativeFlowReader, ISDKDispatchers and the others
 * come from their own registry factories.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.network.core.HttpClient

internal class HttpClientFactory(
    private val module: UnityAdsModule,
    private val serviceRegistry: ServicesRegistry,
    ) : () -> HttpClient {
    override fun invoke(): HttpClient {
        // Arguments are positional, so their order must match provideHttpClient:
        // ConfigFileFromLocalStorage, AlternativeFlowReader, ISDKDispatchers, SendDiagnosticEvent,
        // then Context.
        return module.provideHttpClient(
            serviceRegistry.resolveService(ServiceKey("", ConfigFileFromLocalStorage::class)),
            serviceRegistry.resolveService(ServiceKey("", AlternativeFlowReader::class)),
            serviceRegistry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            serviceRegistry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            serviceRegistry.resolveService(ServiceKey("", Context::class)),
        )
    }
}
