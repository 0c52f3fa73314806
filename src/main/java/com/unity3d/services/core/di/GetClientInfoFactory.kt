/*
 * Builds a GetClientInfo by resolving SessionRepository, MediationRepository and OmidManager from
 * the ServicesRegistry and passing all three to GetAndroidClientInfo.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidClientInfo
import com.unity3d.ads.core.domain.GetClientInfo

import kotlin.jvm.functions.Function0

/**
 * Holds only the registry, so each invoke performs the three lookups and then builds a new
 * GetAndroidClientInfo.
 */
internal class GetClientInfoFactory(private val registry: ServicesRegistry) : Function0<GetClientInfo> {
    override fun invoke(): GetClientInfo {
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        val mediationRepository = registry.resolveService(ServiceKey("", MediationRepository::class))
        val omidManager = registry.resolveService(ServiceKey("", OmidManager::class))
        return GetAndroidClientInfo(sessionRepository, mediationRepository, omidManager)
    }
}
