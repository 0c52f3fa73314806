// Stand-in for Verve's HyBid ad SDK (not served): only its COPPA switch, which it keeps.
package net.pubnative.lite.sdk

object HyBid {
    private var coppaEnabled = false

    @JvmStatic
    fun setCoppaEnabled(enabled: Boolean) {
        coppaEnabled = enabled
    }

    /** Told once whether the SDK finished initialising. */
    interface InitialisationListener {
        fun onInitialisationFinished(success: Boolean)
    }
}
