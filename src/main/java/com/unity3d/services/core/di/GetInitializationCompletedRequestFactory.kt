/*
 * Supplies a GetInitializationCompletedRequest: invoke resolves GetUniversalRequestForPayLoad and
 * DeviceInfoRepository, then constructs GetAndroidInitializationCompletedRequest with them.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.GetAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

internal class GetInitializationCompletedRequestFactory(private val registry: ServicesRegistry) : Function0<GetInitializationCompletedRequest> {
    override fun invoke(): GetInitializationCompletedRequest {
        val getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        val deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        // Several factories in this package look up the same GetUniversalRequestForPayLoad key, so
        // whatever the registry returns for it feeds all of their requests.
        return GetAndroidInitializationCompletedRequest(getUniversalRequestForPayLoad, deviceInfoRepository)
    }
}
