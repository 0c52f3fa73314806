/*
 * Wraps the diagnostic event sender in AndroidSendWebViewClientErrorDiagnostics.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SendWebViewClientErrorDiagnosticsProvider(private val registry: ServicesRegistry) :
    Lambda<SendWebViewClientErrorDiagnostics>(0), Function0<SendWebViewClientErrorDiagnostics> {
    /**
     * The only dependency is SendDiagnosticEvent, the type built by SendDiagnosticEventProvider,
     * and it is fetched from the registry whenever this provider is invoked.
     */
    public override fun invoke(): SendWebViewClientErrorDiagnostics =
        AndroidSendWebViewClientErrorDiagnostics(registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)))
}
