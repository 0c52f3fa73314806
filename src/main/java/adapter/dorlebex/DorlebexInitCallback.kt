/*
 * Turns the Dorlebex initialization result into a state for the splash callback and records it in
 * the shared DorlebexState flag that the adapters' initialize methods check. A failure clears the
 * flag and passes the error code as text with the message.
 */
package adapter.dorlebex

import ads.state.FetchState

import app.auth.SplashCallback

import net.dorlebex.sdk.DorlebexError
import net.dorlebex.sdk.DorlebexInitializationListener

class DorlebexInitCallback(private val callback: SplashCallback) : DorlebexInitializationListener {

    override fun onInitError(error: DorlebexError) {
        DorlebexState.initialized = false
        val state = FetchState.Loaded(error.code.toString(), error.message)
        callback.invoke(state)
    }

    override fun onInitSuccess() {
        // Lets later loadAd calls skip initialization while Dorlebex.isInitialized() is also true.
        DorlebexState.initialized = true
        val state = FetchState.Ready()
        callback.invoke(state)
    }

}
