package app.sdk.init

import ads.model.UserConsent

/** What the publisher set on the core before init; finishInit hands each one to its service, then clears it. */
internal class PendingConfig {
    var a: Any? = null
    var b: UserConsent? = null
    var c: Boolean? = null
    var d: Any? = null
    var e: String? = null
    var f: Boolean? = null
}
