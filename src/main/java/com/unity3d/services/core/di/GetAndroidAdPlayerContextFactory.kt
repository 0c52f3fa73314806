/*
 * Creates a GetAndroidAdPlayerContext from the device-info and session repositories, both looked
 * up in the ServicesRegistry when invoke runs. Unlike its neighbours, this factory declares the
 * Android-prefixed class itself as its result type rather than a separate base type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext

import kotlin.jvm.functions.Function0

internal class GetAndroidAdPlayerContextFactory(private val registry: ServicesRegistry) : Function0<GetAndroidAdPlayerContext> {
    override fun invoke(): GetAndroidAdPlayerContext {
        val deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        return GetAndroidAdPlayerContext(deviceInfoRepository, sessionRepository)
    }
}
