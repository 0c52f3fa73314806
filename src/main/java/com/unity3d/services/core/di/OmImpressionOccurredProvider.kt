/*
 * Builds the OmImpressionOccurred service as an AndroidOmImpressionOccurred. Each time invoke
 * runs, it fetches the OpenMeasurementRepository and the SendDiagnosticEvent service from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred
import com.unity3d.ads.core.domain.om.OmImpressionOccurred

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class OmImpressionOccurredProvider(
    private val registry: ServicesRegistry
): Lambda<OmImpressionOccurred>(0), Function0<OmImpressionOccurred> {
    override fun invoke(): OmImpressionOccurred {
        // The 'as' cast makes a wrongly typed SendDiagnosticEvent registration fail here with
        // ClassCastException, not later inside the constructed object.
        return AndroidOmImpressionOccurred(
            openMeasurementRepository = registry.resolveService(key = ServiceKey("", OpenMeasurementRepository::class)),
            sendDiagnosticEvent = registry.resolveService(key = ServiceKey("", SendDiagnosticEvent::class)) as          SendDiagnosticEvent
        )
    }
}
