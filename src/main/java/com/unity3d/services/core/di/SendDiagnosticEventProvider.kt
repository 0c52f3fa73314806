/*
 * Builds AndroidSendDiagnosticEvent from the diagnostic event repository and a diagnostic request
 * builder. The cache, show and web view error providers all ask for the SendDiagnosticEvent type
 * it produces.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SendDiagnosticEventProvider(private val registry: ServicesRegistry) : Lambda<SendDiagnosticEvent>(0),
    Function0<SendDiagnosticEvent> {
    /**
     * The repository goes first and the request builder second. Both are fetched on each invoke,
     * so each call yields a new sender.
     */
    public override fun invoke(): SendDiagnosticEvent =
        AndroidSendDiagnosticEvent(
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)),
        )
}
