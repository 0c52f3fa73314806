/*
 * Provides GetTransactionRequest as a GetCommonTransactionRequest, whose only dependency is the
 * DeviceInfoRepository from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.GetCommonTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class TransactionRequestProvider(
    private val registry: ServicesRegistry
): Lambda<GetTransactionRequest>(0), Function0<GetTransactionRequest> {
    override fun invoke(): GetTransactionRequest {
        // invoke declares the GetTransactionRequest interface as its return type, so callers never
        // depend on GetCommonTransactionRequest directly.
        return GetCommonTransactionRequest(
            deviceInfoRepository = registry.resolveService(key = ServiceKey("", DeviceInfoRepository::class))
        )
    }
}
