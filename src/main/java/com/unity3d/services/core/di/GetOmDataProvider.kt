/*
 * Provides the GetOmData service as a CommonGetOmData, wired to the OpenMeasurementRepository from
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonGetOmData
import com.unity3d.ads.core.domain.om.GetOmData

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class GetOmDataProvider(
    private val registry: ServicesRegistry
): Lambda<GetOmData>(0), Function0<GetOmData> {
    override fun invoke(): GetOmData {
        // invoke declares GetOmData as its return type, so callers never depend on the concrete
        // CommonGetOmData class.
        return CommonGetOmData(
            openMeasurementRepository = registry.resolveService(key = ServiceKey("", OpenMeasurementRepository::class))
        )
    }
}
