/*
 * Builds the OmFinishSession service as an AndroidOmFinishSession, combining the
 * OpenMeasurementRepository and SendDiagnosticEvent from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession
import com.unity3d.ads.core.domain.om.OmFinishSession

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class OmFinishSessionProvider(
    private val registry: ServicesRegistry
): Lambda<OmFinishSession>(0), Function0<OmFinishSession> {
    override fun invoke(): OmFinishSession {
        // The repository is resolved first. The 'as' cast on the SendDiagnosticEvent lookup throws
        // ClassCastException before construction if the registry returns some other type.
        return AndroidOmFinishSession(
            openMeasurementRepository = registry.resolveService(key = ServiceKey("", OpenMeasurementRepository::class)),
            sendDiagnosticEvent = registry.resolveService(key = ServiceKey("", SendDiagnosticEvent::class)) as          SendDiagnosticEvent,
        )
    }
}
