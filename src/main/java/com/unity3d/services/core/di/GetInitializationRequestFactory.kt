/*
 * Assembles a GetInitializationRequest from two registry entries, GetInitializationRequestPayload
 * and GetUniversalRequestForPayLoad, which are passed to GetAndroidInitializationRequest in that
 * order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAndroidInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

internal class GetInitializationRequestFactory(private val registry: ServicesRegistry) : Function0<GetInitializationRequest> {
    override fun invoke(): GetInitializationRequest {
        // This is resolved when invoke runs, not when the factory is built, so the payload entry
        // only has to be registered before the first invoke.
        val getInitializationRequestPayload = registry.resolveService(ServiceKey("", GetInitializationRequestPayload::class))
        val getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        return GetAndroidInitializationRequest(getInitializationRequestPayload, getUniversalRequestForPayLoad)
    }
}
