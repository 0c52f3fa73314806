/*
 * Builds the developer-consent data source from a FlattenerRulesUseCase and the JsonStorage
 * registered as PUBLIC. The rules are resolved under a consent-specific name, so that name picks
 * which registered rules instance this source receives.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class DeveloperConsentDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
    ) :
    () -> DeveloperConsentDataSource {

    override fun invoke(): DeveloperConsentDataSource {
        return AndroidDeveloperConsentDataSource(
            serviceRegistry.resolveService(ServiceKey(CONSENT_PRIVACY_RULES, FlattenerRulesUseCase::class)),
            serviceRegistry.resolveService(ServiceKey("PUBLIC", JsonStorage::class))
        )
    }
}

/**
 * Registry name for the consent flattening rules. It must equal the name used at registration, and
 * it differs from the legacy consent factory's name, so the two sources resolve different entries.
 */
private const val CONSENT_PRIVACY_RULES: String = "dev_consent_privacy_rules"
