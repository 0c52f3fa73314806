/*
 * Produces a GetLimitedSessionToken by looking up the device-info, session and mediation
 * repositories in the ServicesRegistry and giving them to GetAndroidLimitedSessionToken. It uses
 * the same session and mediation repositories as the client info factory, with
 * DeviceInfoRepository taking the place of OmidManager.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

import kotlin.jvm.functions.Function0

internal class GetLimitedSessionTokenFactory(private val registry: ServicesRegistry) : Function0<GetLimitedSessionToken> {
    override fun invoke(): GetLimitedSessionToken {
        val deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        val mediationRepository = registry.resolveService(ServiceKey("", MediationRepository::class))
        return GetAndroidLimitedSessionToken(deviceInfoRepository, sessionRepository, mediationRepository)
    }
}
