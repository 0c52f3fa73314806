/*
 * Assembles the OperativeEventObserver from five registry services: the payload request builder,
 * the 'default_dispatcher' CoroutineDispatcher, the operative event repository, the universal
 * request data source and the background worker. The wiring matches the diagnostic observer except
 * that there is no batch-request dependency.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.internal.Lambda

internal class OperativeEventObserverProvider(
    private val registry: ServicesRegistry
): Lambda<OperativeEventObserver>(0), Function0<OperativeEventObserver> {
    override fun invoke(): OperativeEventObserver {

        // Only the dispatcher lookup uses a name, because CoroutineDispatcher is also resolved
        // under 'main_dispatcher' elsewhere. The lookups run from top to bottom.
        return OperativeEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey("", GetUniversalRequestForPayLoad::class)),
            defaultDispatcher = registry.resolveService(key = ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            operativeEventRepository = registry.resolveService(key = ServiceKey("", OperativeEventRepository::class)),
            universalRequestStore = registry.resolveService(key = ServiceKey("", UniversalRequestDataSource::class)),
            backgroundWorker = registry.resolveService(key = ServiceKey("", BackgroundWorker::class))
        )
    }
}
