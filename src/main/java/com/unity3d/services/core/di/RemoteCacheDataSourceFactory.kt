/*
 * Provides AndroidRemoteCacheDataSource as a CacheDataSource, built around the registry's
 * HttpClient. It is a second CacheDataSource alongside the local one from the singleton cache
 * factory.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.services.core.network.core.HttpClient

internal class RemoteCacheDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
    ) : () -> CacheDataSource {
    override fun invoke(): CacheDataSource {
        return AndroidRemoteCacheDataSource(
            serviceRegistry.resolveService(ServiceKey("", HttpClient::class))
        )
    }
}
