/*
 * Builds the DiagnosticEventObserver from six collaborators it looks up in the ServicesRegistry
 * given at construction. invoke takes no arguments, as Function0 requires, so the registry is its
 * only input. Each call resolves the dependencies again and returns a new observer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.internal.Lambda

internal class DiagnosticEventObserverProvider(
    private val registry: ServicesRegistry
): Lambda<DiagnosticEventObserver>(0), Function0<DiagnosticEventObserver> {
    override fun invoke(): DiagnosticEventObserver {

        // Kotlin evaluates these arguments in the order written, so a failed lookup stops before
        // the later services are resolved. The dispatcher is the only lookup that uses a name,
        // 'default_dispatcher', which separates it from other CoroutineDispatcher keys such as
        // 'main_dispatcher'.
        return DiagnosticEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey("", GetUniversalRequestForPayLoad::class)),
            getBatchRequest = registry.resolveService(key = ServiceKey("", GetDiagnosticEventBatchRequest::class)),
            defaultDispatcher = registry.resolveService(key = ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            diagnosticEventRepository = registry.resolveService(key = ServiceKey("", DiagnosticEventRepository::class)),
            universalRequestStore = registry.resolveService(key = ServiceKey("", UniversalRequestDataSource::class)),
            backgroundWorker = registry.resolveService(key = ServiceKey("", BackgroundWorker::class))
        )
    }
}
