package app.sdk.init

import ads.model.UserConsent

/** What the publisher set on the core before init; finishInit hands each one to its service, then clears it. */
internal class PendingConfig {
    var pendingInit: Any? = null
    var consent: UserConsent? = null
    var doNotSell: Boolean? = null
    var signals: Any? = null
    var userId: String? = null
    var devMode: Boolean? = null
}
