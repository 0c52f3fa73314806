// Stand-in for the ad network SDK's entry point (the SDK and its ad server are not served):
// initialization succeeds at once, consent is kept, and no bidder token is ever made.
package sg.bigo.ads

import android.content.Context
import sg.bigo.ads.api.AdConfig

enum class ConsentOptions { GDPR, CCPA, LGPD, COPPA }

object BigoAdSdk {
    interface InitListener {
        fun onInitialized()
    }

    @Volatile
    private var config: AdConfig? = null
    private val consents = HashMap<ConsentOptions, Boolean>()

    @JvmStatic
    fun initialize(context: Context, config: AdConfig, listener: InitListener?) {
        this.config = config
        listener?.onInitialized()
    }

    @JvmStatic
    fun isInitialized(): Boolean = config != null

    @JvmStatic
    fun setUserConsent(context: Context, option: ConsentOptions, granted: Boolean) {
        synchronized(consents) { consents[option] = granted }
    }

    /** No bid server, so there is no token to send. */
    @JvmStatic
    fun getBidderToken(): String? = null
}
