/*
 * Builds the use case that gathers shared data for universal requests. On each invoke it resolves
 * five registry entries and passes them to GetAndroidUniversalRequestSharedData.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class UniversalRequestSharedDataProvider(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestSharedData {
    override fun invoke(): GetUniversalRequestSharedData {
        // The arguments are positional: timestamps, session, device info, limited session token,
        // then developer consent. All five use unnamed keys, so each resolves to whatever single
        // entry is registered for that type.
        return GetAndroidUniversalRequestSharedData(
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)),
            registry.resolveService(ServiceKey("", DeveloperConsentRepository::class))
        )
    }
}
