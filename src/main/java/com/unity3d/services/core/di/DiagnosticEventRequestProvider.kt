/*
 * Builds GetDiagnosticEventRequest, whose only dependency is the GetSharedDataTimestamps service
 * from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class DiagnosticEventRequestProvider(
    private val registry: ServicesRegistry
): Lambda<GetDiagnosticEventRequest>(0), Function0<GetDiagnosticEventRequest> {
    override fun invoke(): GetDiagnosticEventRequest {
        // The lookup runs inside invoke and not at construction, so GetSharedDataTimestamps only
        // has to be registered before the first call.
        return GetDiagnosticEventRequest(
            getSharedDataTimestamps = registry.resolveService(key = ServiceKey("", GetSharedDataTimestamps::class))
        )
    }
}
