package ads.model

import app.legislation.ValidationResult as ConsentStatus

/**
 * hasPassedPelneFen is a ConsentStatus, unlike the Boolean fields.
 */
data class LegislationData(
    val isIbaAdapter: Boolean,
    val hasPassedPelneFen: ConsentStatus,
    val isChildDirected: Boolean,
    val hasIbaConsent: Boolean
)
