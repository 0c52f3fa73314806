/*
 * Wraps the registered DeveloperConsentDataSource in a new AndroidDeveloperConsentRepository on
 * each invoke. The registry given to the constructor must hold that data source by the time the
 * repository is requested.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository

import kotlin.jvm.functions.Function0

internal class DeveloperConsentRepositoryProvider(private val registry: ServicesRegistry) :
    Function0<DeveloperConsentRepository> {
    override fun invoke(): DeveloperConsentRepository {
        return AndroidDeveloperConsentRepository(
            registry.resolveService(ServiceKey("", DeveloperConsentDataSource::class)),
        )
    }
}
