/*
 * Produces a CoroutineScope by delegating to UnityAdsModule.loadCoroutineScope with dispatchers,
 * an exception handler and a parent job, all fetched from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Holds both the module whose factory method builds the scope and the registry that supplies its
 * inputs.
 */
internal class LoadCoroutineScopeProvider(
    public val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry
) : Lambda<CoroutineScope>(0), Function0<CoroutineScope> {
    /**
     * The handler comes from the entry named sdk and the job from the entry named public_job. The
     * dispatchers come from ISDKDispatchers rather than from a named CoroutineDispatcher entry.
     */
    public override fun invoke(): CoroutineScope =
        moduleInstance.loadCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class)),
        )
}
