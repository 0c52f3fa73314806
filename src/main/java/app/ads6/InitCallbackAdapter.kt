package app.ads6

import ads.mediation.InitResult
import ads.mediation.InitializationListener2

/**
 * Hands [AppLovinInitializer]'s outcome to [callback]: kind 0 is its failure callback (a
 * Throwable), any other kind its success callback (the SDK).
 */
class InitCallbackAdapter(private val callback: InitializationListener2, private val kind: Int) : (Any) -> Unit {
    override fun invoke(result: Any) {
        if (kind == 0) {
            callback.onInitializationComplete(InitResult.INITIALIZED_FAILURE, (result as Throwable).message)
        } else {
            callback.onInitializationComplete(InitResult.INITIALIZED_SUCCESS)
        }
    }
}
