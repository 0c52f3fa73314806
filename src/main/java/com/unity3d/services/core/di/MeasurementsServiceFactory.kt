/*
 * Hands measurement service creation to the module, supplying the Android Context and the SDK
 * dispatchers from the registry under the empty name. The topics factory resolves the same two
 * dependencies.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class MeasurementsServiceFactory(
private val module: UnityAdsModule,
private val serviceRegistry: ServicesRegistry
): () ->  MeasurementsService {
    override fun invoke(): MeasurementsService {
        return module.measurementService(
            serviceRegistry.resolveService(ServiceKey("", Context::class)),
            serviceRegistry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
