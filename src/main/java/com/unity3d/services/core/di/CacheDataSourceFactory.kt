/*
 * Singleton factory that supplies AndroidLocalCacheDataSource as the CacheDataSource, constructed
 * anew on each call without dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource

internal object CacheDataSourceFactory : () ->CacheDataSource{
    override fun invoke(): CacheDataSource = AndroidLocalCacheDataSource()
}
