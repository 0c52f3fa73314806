/*
 * Builds a CoroutineScope through UnityAdsModule.showCoroutineScope, feeding it the
 * ISDKDispatchers, a CoroutineExceptionHandler and a Job, all taken from the ServicesRegistry when
 * invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

internal class ShowCoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        val sdkDispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        // Unlike the other lookups here, the handler and the Job use the named keys "sdk" and
        // "public_job", which select particular entries of their types.
        val exceptionHandler = registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class))
        val publicJob = registry.resolveService(ServiceKey("public_job", Job::class))
        return module.showCoroutineScope(sdkDispatchers, exceptionHandler, publicJob)
    }
}
