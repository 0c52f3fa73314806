/*
 * Holds consent, do-not-sell and child-directed settings; each is nullable, but callers must pass
 * all three.
 */
package ads.mediation

import ads.model.UserConsent

public data class PrivacyConfig(
    val userConsent: UserConsent?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?
)
