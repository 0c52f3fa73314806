/*
 * Builds GetOperativeEventRequest, which GetOperativeEventApi takes as a dependency. It resolves
 * four collaborators from the registry: GetByteStringId and the device info, session and campaign
 * repositories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class OperativeEventRequestProvider(
    private val registry: ServicesRegistry
): Lambda<GetOperativeEventRequest>(0), Function0<GetOperativeEventRequest> {
    override fun invoke(): GetOperativeEventRequest {

        // Every dependency is looked up from top to bottom when invoke runs. A missing
        // CampaignRepository therefore shows up only after the first three lookups have succeeded.
        return GetOperativeEventRequest(
            getByteStringId = registry.resolveService(key = ServiceKey("", GetByteStringId::class)),
            deviceInfoRepository = registry.resolveService(key = ServiceKey("", DeviceInfoRepository::class)),
            sessionRepository = registry.resolveService(key = ServiceKey("", SessionRepository::class)),
            campaignRepository = registry.resolveService(key = ServiceKey("", CampaignRepository::class))
        )
    }
}
