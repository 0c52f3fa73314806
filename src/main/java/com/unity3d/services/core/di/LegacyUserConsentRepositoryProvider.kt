package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

import kotlin.jvm.functions.Function0

/**
 * Resolves the LegacyUserConsentDataSource under the empty qualifier. The lookup throws
 * ClassCastException if a different type is registered there.
 */
internal class LegacyUserConsentRepositoryProvider(private val registry: ServicesRegistry) :
    Function0<LegacyUserConsentRepository> {
    override fun invoke(): LegacyUserConsentRepository {
        return AndroidLegacyUserConsentRepository(
            registry.resolveService(ServiceKey("", LegacyUserConsentDataSource::class)),
        )
    }
}
