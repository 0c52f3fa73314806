/*
 * Creates GetCachedAsset on each invoke from the CacheRepository and the Android Context found in
 * the registry, passed in that constructor order.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

internal class CachedAssetProvider(
    private val registry: ServicesRegistry
) : () -> GetCachedAsset {
    override fun invoke(): GetCachedAsset {
        return GetCachedAsset(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", Context::class))
        )
    }
}
