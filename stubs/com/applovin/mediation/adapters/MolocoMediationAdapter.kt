// Stand-in for AppLovin MAX's Moloco adapter (its internals aren't served): only the members that the project calls.
package com.applovin.mediation.adapters

import com.applovin.mediation.adapter.MaxAdapter
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.MolocoInitStatus

class MolocoMediationAdapter {
    companion object {
        /** Reports the Moloco SDK's init result to MAX. */
        @JvmStatic
        fun g(adapter: MolocoMediationAdapter, listener: MaxAdapter.OnCompletionListener?, status: MolocoInitStatus) {
            if (status.initialization == Initialization.SUCCESS) {
                listener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
            } else {
                listener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, status.description)
            }
        }
    }
}
