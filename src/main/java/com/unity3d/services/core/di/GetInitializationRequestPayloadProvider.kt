/*
 * Builds AndroidGetInitializationRequestPayload from client info, the session and device info
 * repositories, and the legacy consent repository, all fetched from the services registry. The
 * result feeds GetInitializationDataProvider.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetInitializationRequestPayloadProvider(private val registry: ServicesRegistry) :
    Lambda<GetInitializationRequestPayload>(0), Function0<GetInitializationRequestPayload> {
    /**
     * The four lookups run in argument order: GetClientInfo, SessionRepository,
     * DeviceInfoRepository, then LegacyUserConsentRepository. This order differs from the one
     * BuildHeaderBiddingTokenProvider uses for device and session, so each constructor's parameter
     * order has to be checked on its own.
     */
    public override fun invoke(): GetInitializationRequestPayload =
        AndroidGetInitializationRequestPayload(
            registry.resolveService(ServiceKey("", GetClientInfo::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", LegacyUserConsentRepository::class)),
        )
}
