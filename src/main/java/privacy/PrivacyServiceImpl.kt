package privacy

import ads.model.UserConsent
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the privacy state that the publisher sets; each value is unset (null) until then. */
class PrivacyServiceImpl : PrivacyService {
    override val userConsent = MutableStateFlow<UserConsent?>(null)
    override val doNotSell = MutableStateFlow<Boolean?>(null)
    override var childDirected: Boolean? = null

    fun setDoNotSell(doNotSell: Boolean) { this.doNotSell.value = doNotSell }

    fun setUserConsent(consent: UserConsent) { userConsent.value = consent }

    override fun applyPendingPrivacyRequests(consent: UserConsent) = setUserConsent(consent)

    override fun setPendingDoNotSell(doNotSell: Boolean) = setDoNotSell(doNotSell)

    /** The consent flag sent with telemetry (its cD parameter); null leaves the parameter out. */
    @Volatile
    var consentFlag: Boolean? = null
}
