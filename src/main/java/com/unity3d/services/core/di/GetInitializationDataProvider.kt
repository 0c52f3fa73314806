/*
 * Builds AndroidGetInitializationData from a request payload builder and a shared-data getter,
 * both fetched from the services registry. BuildHeaderBiddingTokenProvider asks for the type this
 * provider produces.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationData
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetInitializationDataProvider(private val registry: ServicesRegistry) : Lambda<GetInitializationData>(0),
    Function0<GetInitializationData> {
    /**
     * GetInitializationRequestPayload is the type that GetInitializationRequestPayloadProvider
     * builds. The payload builder goes first and the shared-data getter second, to match the
     * constructor.
     */
    public override fun invoke(): GetInitializationData =
        AndroidGetInitializationData(
            registry.resolveService(ServiceKey("", GetInitializationRequestPayload::class)),
            registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class)),
        )
}
