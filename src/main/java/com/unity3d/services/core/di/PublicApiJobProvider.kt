/*
 * Supplies the public API Job by delegating to UnityAdsModule.publicApiJob, passing it the
 * DiagnosticEventRepository from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.Job

import kotlin.jvm.internal.Lambda

internal class PublicApiJobProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
): Lambda<Job>(0), Function0<Job> {
    override fun invoke(): Job {
        // The module method decides how the Job is built. OmidCoroutineScopeProvider asks the
        // registry for a Job keyed 'public_job'.
        return moduleInstance.publicApiJob(
            diagnosticEventRepository = registry.resolveService(key = ServiceKey("", DiagnosticEventRepository::class))
        )
    }
}
