/*
 * Creates a GetOpenGLRendererInfo whose only dependency is the SessionRepository, fetched from the
 * registry on each invoke and passed to a new GetAndroidOpenGLRendererInfo.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

import kotlin.jvm.functions.Function0

internal class GetOpenGLRendererInfoFactory(private val registry: ServicesRegistry) : Function0<GetOpenGLRendererInfo> {
    override fun invoke(): GetOpenGLRendererInfo {
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        return GetAndroidOpenGLRendererInfo(sessionRepository)
    }
}
