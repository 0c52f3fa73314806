/*
 * Supplies a GetAdPlayerConfigRequest as a no-argument function: each invoke looks up
 * GetUniversalRequestForPayLoad in the registry and wraps it in a new
 * GetAndroidAdPlayerConfigRequest.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

internal class GetAdPlayerConfigRequestFactory(private val registry: ServicesRegistry) : Function0<GetAdPlayerConfigRequest> {
    override fun invoke(): GetAdPlayerConfigRequest {
        val getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        return GetAndroidAdPlayerConfigRequest(getUniversalRequestForPayLoad)
    }
}
