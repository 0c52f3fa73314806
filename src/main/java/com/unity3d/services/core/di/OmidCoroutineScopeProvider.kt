/*
 * Creates the coroutine scope for OMID work by delegating to UnityAdsModule.omidCoroutineScope. It
 * passes in the SDK dispatchers, the CoroutineExceptionHandler keyed 'sdk' and the Job keyed
 * 'public_job', all taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

import kotlin.jvm.internal.Lambda

internal class OmidCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
): Lambda<CoroutineScope>(0), Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // The module builds the scope itself; this provider only resolves the three inputs, in the
        // order written.
        return moduleInstance.omidCoroutineScope(
            dispatchers = registry.resolveService(key = ServiceKey("", ISDKDispatchers::class)),
            exceptionHandler = registry.resolveService(key = ServiceKey("sdk", CoroutineExceptionHandler::class)),
            publicApi = registry.resolveService(key = ServiceKey("public_job", Job::class))
        )
    }
}
