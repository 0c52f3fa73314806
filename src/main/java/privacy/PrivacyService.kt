package privacy

import ads.model.UserConsent
import kotlinx.coroutines.flow.StateFlow

/** The privacy state that the publisher set: consent, do-not-sell and child-directed. */
interface PrivacyService {
    val userConsent: StateFlow<UserConsent?>
    val doNotSell: StateFlow<Boolean?>
    val childDirected: Boolean?
}
