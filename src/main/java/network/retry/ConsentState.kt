package network.retry

import ads.consent.ComplianceApi
import privacy.PrivacyRegulation

/** The legislation service as ad adapters read it: the privacy law that applies to the user now. */
interface ConsentState : ComplianceApi {
    /** Null when the user's zone has no privacy law of its own. */
    fun currentRegulation(): PrivacyRegulation?
}
