// Stand-in for the entry point of the next-gen Google Mobile Ads SDK (not served): an init keeps the
// request configuration and reports no mediation adapters (none are in the build); no Ad Inspector opens.
package ads.sdk.init

import ads.sdk.config.AdapterInitConfig
import ads.sdk.config.InitConfig
import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import inspection.AdWebController

object AdsSdkFacade {
    private var requestConfiguration = RequestConfiguration()

    @Volatile
    private var status: InitializationStatus? = null

    fun isInitialized() = status != null

    fun getSignalSource(): InitializationStatus? = status

    fun initialize(context: Context, config: InitConfig, listener: (InitializationStatus) -> Unit) {
        requestConfiguration = config.requestConfiguration
        listener(InitializationStatus(emptyMap()).also { status = it })
    }

    fun startAdapterInitialization(config: AdapterInitConfig, listener: (InitializationStatus) -> Unit) =
        listener(InitializationStatus(emptyMap()))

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
class AdapterStatus(val a: Any, val b: String, val c: Int) {
    val description get() = b
    val latency get() = c
}
