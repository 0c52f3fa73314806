/*
 * Wraps the registry's GetUniversalRequestSharedData in a new GetAndroidUniversalRequestForPayLoad
 * on each invoke. It produces GetUniversalRequestForPayLoad, the type that several other factories
 * in this package look up.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAndroidUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

import kotlin.jvm.functions.Function0

internal class GetUniversalRequestForPayLoadFactory(private val registry: ServicesRegistry) : Function0<GetUniversalRequestForPayLoad> {
    override fun invoke(): GetUniversalRequestForPayLoad {
        val getUniversalRequestSharedData = registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class))
        return GetAndroidUniversalRequestForPayLoad(getUniversalRequestSharedData)
    }
}
