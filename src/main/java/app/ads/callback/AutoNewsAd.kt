package app.ads.callback

import com.ixtenix.compliance.api.data.ComplianceCheckResult

/**
 * The compliance configuration that a [ConsentManager] holds.
 */
interface AutoNewsAd {
    /** Whether consent holds for the content that [placementId] shows. */
    fun forPlacement(placementId: String): ComplianceCheckResult

    /** Whether [adNetwork] may serve ads to this user. */
    fun checkCompliance(adNetwork: String): ComplianceCheckResult

    /** [adNetwork]'s remote compliance configuration. */
    fun getRemoteConfiguration(adNetwork: String): RemoteConfiguration

    /** The country that compliance places the user in, over the detected one; null when it names none. */
    fun countryCode(): String? = null
}
