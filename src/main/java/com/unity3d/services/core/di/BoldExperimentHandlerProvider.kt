/*
 * Builds a BoldExperimentHandler from two services in the ServicesRegistry: the
 * ByteStringDataSource named "gateway_cache.pb" and the CoroutineDispatcher named "io_dispatcher".
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.domain.AndroidBoldExperimentHandler
import com.unity3d.ads.core.domain.BoldExperimentHandler

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class BoldExperimentHandlerProvider(private val registry: ServicesRegistry) :
    Function0<BoldExperimentHandler> {
    override fun invoke(): BoldExperimentHandler {
        // The lookups run on every invoke, so both named services must be registered before the
        // handler is first requested.
        return AndroidBoldExperimentHandler(
            registry.resolveService(ServiceKey("gateway_cache.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
