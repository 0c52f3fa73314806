package ads.model

import ads.consent.ConsentStatus

/**
 * hasPassedPelneFen is a ConsentStatus, unlike the Boolean fields.
 */
data class LegislationData(
    val isIbaAdapter: Boolean,
    val hasPassedPelneFen: ConsentStatus,
    val isChildDirected: Boolean,
    val hasIbaConsent: Boolean
)
