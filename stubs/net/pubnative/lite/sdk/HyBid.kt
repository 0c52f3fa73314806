// Stand-in for Verve's HyBid ad SDK (not served): its COPPA switch and app token, which it keeps.
package net.pubnative.lite.sdk

import android.app.Application

object HyBid {
    private var coppaEnabled = false
    private var appToken: String? = null

    /** Keeps the app token; the stand-in has nothing more to set up, so it reports success. */
    @JvmStatic
    fun initialize(appToken: String, application: Application, listener: InitialisationListener?) {
        this.appToken = appToken
        listener?.onInitialisationFinished(true)
    }

    @JvmStatic
    fun setCoppaEnabled(enabled: Boolean) {
        coppaEnabled = enabled
    }

    /** The signal that a bid request carries; the stand-in signs no requests, so it has none. */
    @JvmStatic
    fun getCustomRequestSignalData(): String? = null

    /** Told once whether the SDK finished initialising. */
    interface InitialisationListener {
        fun onInitialisationFinished(success: Boolean)
    }
}
