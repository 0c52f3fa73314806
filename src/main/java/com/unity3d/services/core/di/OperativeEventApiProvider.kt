/*
 * Builds GetOperativeEventApi from the OperativeEventRepository and the GetOperativeEventRequest
 * service in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class OperativeEventApiProvider(
    private val registry: ServicesRegistry
): Lambda<GetOperativeEventApi>(0), Function0<GetOperativeEventApi> {
    override fun invoke(): GetOperativeEventApi {
        // Both dependencies are resolved on every invoke, in the order written, so both must be
        // registered before the first call.
        return GetOperativeEventApi(
            operativeEventRepository = registry.resolveService(key = ServiceKey("", OperativeEventRepository::class)),
            getOperativeEventRequest = registry.resolveService(key = ServiceKey("", GetOperativeEventRequest::class))
        )
    }
}
