// Stand-in for the entry point of the next-gen Google Mobile Ads SDK (not served): the SDK never
// starts here, so it reports not initialized, has no adapter statuses and opens no Ad Inspector.
package ads.sdk.init

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import inspection.AdWebController

object AdsSdkFacade {
    private var requestConfiguration = RequestConfiguration()

    fun isInitialized() = false

    fun getSignalSource(): InitializationStatus? = null

    fun getRequestConfiguration() = requestConfiguration

    /** Kept for the requests that follow, as the SDK keeps it before and after it starts. */
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    /** Opens the Ad Inspector; [onClosed] gets the error, or null once it is closed. */
    fun dispatchEvent(onClosed: (AdWebController?) -> Unit) =
        onClosed(AdWebController("The Ad Inspector needs the Google Mobile Ads SDK, which is not started."))
}

/** The mediation adapters' start states by adapter name. */
class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

/** An adapter's start state [a], description [b] and latency [c] in milliseconds. */
class AdapterStatus(val a: Any, val b: String, val c: Int)
