/*
 * Holds the publisher's own GDPR, COPPA, CCPA, GPP and personalization choices; every field
 * defaults to null when unset.
 */
package app.privacy

data class PublisherPrivacySettings(
    val gdprConsentString: String? = null,
    val subjectToGdpr: Boolean? = null,
    val consentGranted: Boolean? = null,
    val coppa: Boolean? = null,
    val ccpa: String? = null,
    val gppString: String? = null,
    val gppIds: List<Int?>? = null,
    val nonPersonalized: Boolean? = null
)
