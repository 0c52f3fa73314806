package privacy

import ads.model.UserConsent
import kotlinx.coroutines.flow.StateFlow

/** The privacy state that the publisher set: consent, do-not-sell and child-directed. */
interface PrivacyService {
    val userConsent: StateFlow<UserConsent?>
    val doNotSell: StateFlow<Boolean?>
    val childDirected: Boolean?

    /** The consent that the publisher gave before init. */
    fun applyPendingPrivacyRequests(consent: UserConsent)

    /** The do-not-sell flag that the publisher set before init. */
    fun setPendingDoNotSell(doNotSell: Boolean)
}
