/*
 * Wires a CommonClearCache with the same two dependencies that CacheFileProvider uses and looks
 * them up in the registry each time it is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ClearCacheProvider(private val registry: ServicesRegistry) : Lambda<ClearCache>(0),
    Function0<ClearCache> {
    /**
     * The cache repository is passed first and the diagnostic sender second. Swapping them would
     * not match the constructor's parameter order.
     */
    public override fun invoke(): ClearCache =
        CommonClearCache(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
}
