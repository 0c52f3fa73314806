package app.ads.callback

import com.ixtenix.compliance.api.data.ComplianceCheckResult
import coremodel.ComplianceResult

/**
 * The compliance configuration that a [ConsentManager] holds.
 */
interface AutoNewsAd {
    /** Whether consent holds for the content that [placementId] shows. */
    fun forPlacement(placementId: String): ComplianceCheckResult

    /** Whether [adNetwork] may serve ads to this user. */
    fun checkCompliance(adNetwork: String): ComplianceCheckResult

    /** Whether ads may track the user (interest-based ads) in what [placementId] shows. */
    fun getAdTrackingState(placementId: String?): ComplianceResult

    /** Whether the advertising id may be shared. */
    fun getAdvertisingIdState(): ComplianceResult

    /** [adNetwork]'s remote compliance configuration. */
    fun getRemoteConfiguration(adNetwork: String): RemoteConfiguration

    /** The country that compliance places the user in, over the detected one; null when it names none. */
    fun countryCode(): String? = null
}
