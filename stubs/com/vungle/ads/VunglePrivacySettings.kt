// Stand-in for the Vungle ads SDK, which isn't served: the privacy flags that the project sets.
package com.vungle.ads

object VunglePrivacySettings {
    /** The flags as last set; the SDK would send them with its requests. */
    @Volatile var coppaStatus: Boolean? = null
        private set
    @Volatile var gdprStatus: Boolean? = null
        private set
    @Volatile var gdprMessageVersion: String? = null
        private set
    @Volatile var ccpaStatus: Boolean? = null
        private set

    @JvmStatic fun setCOPPAStatus(isUserCoppa: Boolean) { coppaStatus = isUserCoppa }

    @JvmStatic fun setGDPRStatus(optIn: Boolean, consentMessageVersion: String?) {
        gdprStatus = optIn
        gdprMessageVersion = consentMessageVersion
    }

    @JvmStatic fun setCCPAStatus(optIn: Boolean) { ccpaStatus = optIn }
}
