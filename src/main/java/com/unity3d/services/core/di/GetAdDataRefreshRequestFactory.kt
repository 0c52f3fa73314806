/*
 * Builds a GetAdDataRefreshRequest on demand by pulling four dependencies out of the
 * ServicesRegistry and passing them to GetAndroidAdDataRefreshRequest. The registry is only stored
 * at construction and queried inside invoke, so the entries need to exist only when invoke runs,
 * not when the factory is created.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

internal class GetAdDataRefreshRequestFactory(private val registry: ServicesRegistry) : Function0<GetAdDataRefreshRequest> {
    override fun invoke(): GetAdDataRefreshRequest {
        // Each lookup throws ClassCastException if the entry under this key holds a different
        // type.
        val getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        val deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        val campaignRepository = registry.resolveService(ServiceKey("", CampaignRepository::class))
        // Arguments are passed by position, and a new GetAndroidAdDataRefreshRequest object is
        // created on every invoke.
        return GetAndroidAdDataRefreshRequest(
            getUniversalRequestForPayLoad,
            sessionRepository,
            deviceInfoRepository,
            campaignRepository
        )
    }
}
