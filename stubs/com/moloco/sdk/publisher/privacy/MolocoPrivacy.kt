// Stand-in for the Moloco SDK's privacy settings (the SDK isn't served): holds what was last set.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {
    class PrivacySettings(val isUserConsent: Boolean?, val isAgeRestrictedUser: Boolean?, val isDoNotSell: Boolean?)

    @JvmStatic
    var privacySettings = PrivacySettings(null, null, null)
        private set

    @JvmStatic
    fun setPrivacy(settings: PrivacySettings) {
        privacySettings = settings
    }
}
