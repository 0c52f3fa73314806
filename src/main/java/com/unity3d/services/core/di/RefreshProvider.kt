/*
 * Builds AndroidRefresh from a coroutine dispatcher, a refresh request builder, a request policy
 * and the gateway client, all fetched from the services registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class RefreshProvider(private val registry: ServicesRegistry) : Lambda<Refresh>(0),
    Function0<Refresh> {
    /**
     * Two lookups are named. The dispatcher uses default_dispatcher, unlike the io_dispatcher
     * entry that ExecuteAdViewerRequestProvider uses, and the request policy uses ad_req. The
     * other two lookups go by type only.
     */
    public override fun invoke(): Refresh =
        AndroidRefresh(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", GetAdDataRefreshRequest::class)),
            registry.resolveService(ServiceKey("ad_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
        )
}
