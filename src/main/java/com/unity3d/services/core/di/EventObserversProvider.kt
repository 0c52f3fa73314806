/*
 * Gathers the operative, diagnostic and transaction event observers from the registry into one
 * EventObservers holder.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class EventObserversProvider(
    private val registry: ServicesRegistry
): Lambda<EventObservers>(0), Function0<EventObservers> {
    override fun invoke(): EventObservers {
        // The three lookups run in the order written. If one fails, the later observers are never
        // resolved and no EventObservers is returned.
        return EventObservers(
            operativeEventObserver = registry.resolveService(key = ServiceKey("", OperativeEventObserver::class)),
            diagnosticEventObserver = registry.resolveService(key = ServiceKey("", DiagnosticEventObserver::class)),
            transactionEventObserver = registry.resolveService(key = ServiceKey("", TransactionEventObserver::class))
        )
    }
}
