package ads.model

/**
 * The privacy law that a [UserConsent] was given under.
 */
enum class Jurisdiction {
    GDPR,
    LGPD
}
