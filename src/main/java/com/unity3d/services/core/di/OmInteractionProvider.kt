/*
 * Builds AndroidOmInteraction from the OpenMeasurementRepository and SendDiagnosticEvent held in
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmInteraction

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

/**
 * The finish-session and impression providers return interface types, but this one declares the
 * concrete AndroidOmInteraction as its result. Callers of invoke therefore get the class itself.
 */
internal class OmInteractionProvider(
    private val registry: ServicesRegistry
): Lambda<AndroidOmInteraction>(0), Function0<AndroidOmInteraction> {
    override fun invoke(): AndroidOmInteraction {
        return AndroidOmInteraction(
            openMeasurementRepository = registry.resolveService(key = ServiceKey("", OpenMeasurementRepository::class)),
            sendDiagnosticEvent = registry.resolveService(key = ServiceKey("", SendDiagnosticEvent::class))
        )
    }
}
