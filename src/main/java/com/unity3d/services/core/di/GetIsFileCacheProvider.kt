/*
 * Builds CommonGetIsFileCache from the cache repository and the diagnostic event sender. These are
 * the same two dependencies that the cache file and clear cache providers use.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetIsFileCacheProvider(private val registry: ServicesRegistry) : Lambda<GetIsFileCache>(0),
    Function0<GetIsFileCache> {
    /**
     * Both lookups happen when invoke runs. The argument order matches CommonGetIsFileCache's
     * constructor: repository first, sender second.
     */
    public override fun invoke(): GetIsFileCache =
        CommonGetIsFileCache(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
}
