/*
 * Receives the SDK's initialization result, records it in VungleBidder.initialized, which initSdk
 * checks before starting the SDK again, and passes it on to the waiting ResumeHandler.
 */
package vungle.ads

import ad.adapter.ResumeHandler
import ads.api.InitOutcome as InitResult
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError

class InitListener(private val callback: ResumeHandler): InitializationListener {
    override fun onSuccess() {
        VungleBidder.initialized = true
        callback.invoke(InitResult.Success())
    }

    override fun onError(vungleError: VungleError) {
        // Resetting the flag makes the next initSdk call try the SDK again, and the numeric error
        // code is passed on as a string.
        VungleBidder.initialized = false
        callback.invoke(InitResult.InitError(vungleError.code.toString(), vungleError.errorMessage))
    }
}
