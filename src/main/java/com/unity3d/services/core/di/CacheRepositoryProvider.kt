/*
 * Assembles an AndroidCacheRepository from four registry lookups made at invoke time: the IO
 * dispatcher, two CacheDataSource instances and a Context.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.CacheRepository

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class CacheRepositoryProvider(private val registry: ServicesRegistry) :
    Function0<CacheRepository> {
    override fun invoke(): CacheRepository {
        return AndroidCacheRepository(
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("local", CacheDataSource::class)),
            registry.resolveService(ServiceKey("remote", CacheDataSource::class)),
            registry.resolveService(ServiceKey("", Context::class)),
        )
    }
}
