/*
 * Creates the handler for the gateway's initialization response by resolving four registry entries
 * on each invoke. It wraps them in HandleAndroidGatewayInitializationResponse and exposes the
 * result as HandleGatewayInitializationResponse.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import kotlinx.coroutines.CoroutineScope

internal class GatewayInitializationResponseHandlerProvider(
    private val registry: ServicesRegistry
) : () -> HandleGatewayInitializationResponse {
    override fun invoke(): HandleGatewayInitializationResponse {
        // The CoroutineScope is looked up by the "init_scope" name. The handler therefore gets
        // that scope and not another CoroutineScope entry, such as the ones built by the token or
        // transaction scope providers.
        return HandleAndroidGatewayInitializationResponse(
            registry.resolveService(ServiceKey("", TransactionEventManager::class)),
            registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("init_scope", CoroutineScope::class))
        )
    }
}
