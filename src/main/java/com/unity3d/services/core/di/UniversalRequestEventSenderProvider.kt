/*
 * Builds UniversalRequestEventSender by pairing the GatewayClient with the
 * HandleGatewayEventResponse service, both fetched from the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class UniversalRequestEventSenderProvider(
    private val registry: ServicesRegistry
): Lambda<UniversalRequestEventSender>(0), Function0<UniversalRequestEventSender> {
    override fun invoke(): UniversalRequestEventSender {
        // These lookups pass the ServiceKey positionally instead of as key =. The 'as' cast makes
        // a wrongly typed HandleGatewayEventResponse fail here with ClassCastException.
        return UniversalRequestEventSender(
            gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)),
            handleGatewayEventResponse = registry.resolveService(
                ServiceKey("", HandleGatewayEventResponse::class)
            ) as          HandleGatewayEventResponse
        )
    }
}
