/*
 * Creates a DiagnosticEventRepository whose only dependency is a CoroutineTimer from the registry.
 * Each invoke call constructs a new repository around whatever timer the registry returns.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlin.jvm.functions.Function0

internal class DiagnosticEventRepositoryProvider(private val registry: ServicesRegistry) :
    Function0<DiagnosticEventRepository> {
    override fun invoke(): DiagnosticEventRepository {
        return AndroidDiagnosticEventRepository(
            registry.resolveService(ServiceKey("", CoroutineTimer::class)),
        )
    }
}
