/*
 * Builds a CommonCacheFile from the cache repository and the diagnostic event sender, both fetched
 * from the services registry, and creates a new instance on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class CacheFileProvider(private val registry: ServicesRegistry) : Lambda<CacheFile>(0),
    Function0<CacheFile> {
    /**
     * SendDiagnosticEvent is the type that SendDiagnosticEventProvider produces. Both dependencies
     * are fetched when invoke runs, not when the provider is built.
     */
    public override fun invoke(): CacheFile =
        CommonCacheFile(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
}
