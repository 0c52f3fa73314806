/*
 * Provides HandleGatewayEventResponse as a HandleGatewayAndroidEventResponse. That class takes no
 * constructor arguments, so this provider is a stateless object and needs no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayAndroidEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal object HandleGatewayEventResponseProvider : Lambda<HandleGatewayEventResponse>(0), Function0<HandleGatewayEventResponse> {
    override fun invoke(): HandleGatewayEventResponse {
        return HandleGatewayAndroidEventResponse()
    }
}
