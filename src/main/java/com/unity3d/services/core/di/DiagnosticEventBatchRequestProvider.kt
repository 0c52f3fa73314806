/*
 * Supplies a GetDiagnosticEventBatchRequest to the service registry, and needs no other services
 * to build it.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal object DiagnosticEventBatchRequestProvider: Lambda<GetDiagnosticEventBatchRequest>(0), Function0<GetDiagnosticEventBatchRequest> {
    override fun invoke(): GetDiagnosticEventBatchRequest {
        // The object holds no state, so every call returns a new, independent instance.
        return GetDiagnosticEventBatchRequest()
    }
}
