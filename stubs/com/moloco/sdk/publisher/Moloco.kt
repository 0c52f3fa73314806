// Stand-in for the Moloco SDK's entry point (the SDK isn't served): it never initializes and gives no bid token.
package com.moloco.sdk.publisher

import android.content.Context
import com.moloco.sdk.publisher.init.MolocoInitParams

/** Names the mediation layer that calls the SDK. */
data class MediationInfo(val name: String)

fun interface MolocoBidTokenListener {
    fun onBidTokenResult(bidToken: String, errorType: MolocoAdError.ErrorType?)
}

object Moloco {
    @JvmStatic
    fun isInitialized(): Boolean = false

    /** Reports that the SDK is not available. */
    @JvmStatic
    fun initialize(initParams: MolocoInitParams, listener: MolocoInitializationListener?) {
        listener?.onMolocoInitializationStatus(MolocoInitStatus(Initialization.FAILURE, "Moloco SDK is not available"))
    }

    /** Gives an empty token with a signal collection error. */
    @JvmStatic
    fun getBidToken(mediationInfo: MediationInfo, context: Context, listener: MolocoBidTokenListener) {
        listener.onBidTokenResult("", MolocoAdError.ErrorType.AD_SIGNAL_COLLECTION_FAILED)
    }
}
