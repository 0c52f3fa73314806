/*
 * Produces the CoroutineScope by passing three registry services to
 * UnityAdsModule.initCoroutineScope: the SDK dispatchers, the handler named "sdk" and the Job
 * named "public_job".
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

internal class CoroutineScopeProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // The module builds the scope; this provider only gathers the inputs in order.
        return module.initCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class)),
        )
    }
}
