package privacy

/** The privacy law that an ad network's consent is applied under. */
enum class PrivacyRegulation {
    GDPR,
    GDPR_LIKE,
    LGPD,
    CCPA,
    CCPA_MOLOCO,
    CCPA_HYPRMX,
    COPPA,
}
