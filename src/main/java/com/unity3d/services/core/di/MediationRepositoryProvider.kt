/*
 * Supplies a MediationRepository by wrapping the MediationDataSource resolved from the registry.
 * The lookup happens on every invoke, so the data source must be registered before the repository
 * is first requested.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository

import kotlin.jvm.functions.Function0

internal class MediationRepositoryProvider(private val registry: ServicesRegistry) :
    Function0<MediationRepository> {
    override fun invoke(): MediationRepository {
        return AndroidMediationRepository(
            registry.resolveService(ServiceKey("", MediationDataSource::class)),
        )
    }
}
