/*
 * Builds the legacy user-consent data source from flattening rules registered under a
 * legacy-specific name and the JsonStorage registered as PRIVATE. This differs from the
 * developer-consent factory, which reads PUBLIC storage.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class LegacyUserConsentDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
    ) :
    () -> LegacyUserConsentDataSource {
    override fun invoke(): LegacyUserConsentDataSource {
        return AndroidLegacyUserConsentDataSource(
            serviceRegistry.resolveService(ServiceKey(LEGACY_PRIVACY_RULES, FlattenerRulesUseCase::class)),
            serviceRegistry.resolveService(ServiceKey("PRIVATE", JsonStorage::class))
        )
    }
}

/**
 * Registry name that selects the legacy rules. It must equal the name the rules were registered
 * under.
 */
private const val LEGACY_PRIVACY_RULES: String = "legacy_privacy_rules"
