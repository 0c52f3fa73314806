/*
 * Supplies an AndroidExecuteAdViewerRequest built from a coroutine dispatcher and the HTTP client,
 * both fetched from the services registry whenever invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ExecuteAdViewerRequestProvider(private val registry: ServicesRegistry) :
    Lambda<ExecuteAdViewerRequest>(0), Function0<ExecuteAdViewerRequest> {
    /**
     * The dispatcher is looked up under the name io_dispatcher. That key differs from the
     * default_dispatcher key that RefreshProvider uses.
     */
    public override fun invoke(): ExecuteAdViewerRequest =
        AndroidExecuteAdViewerRequest(
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", HttpClient::class)),
        )
}
