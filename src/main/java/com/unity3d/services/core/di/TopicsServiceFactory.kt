/*
 * Delegates topics service creation to the module, passing the Context and ISDKDispatchers
 * resolved from the registry under the empty name. It matches the measurements factory's
 * dependencies and their order.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class TopicsServiceFactory(
private val module: UnityAdsModule,
private val serviceRegistry: ServicesRegistry
): () -> TopicsService {
    override fun invoke(): TopicsService {
        return module.topicsService(
            serviceRegistry.resolveService(ServiceKey("", Context::class)),
            serviceRegistry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
