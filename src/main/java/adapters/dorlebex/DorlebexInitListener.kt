package adapters.dorlebex

import com.applovin.mediation.adapter.MaxAdapter
import net.dorlebex.sdk.DorlebexError
import net.dorlebex.sdk.DorlebexInitializationListener

/**
 * Forwards the Dorlebex init result to the MAX completion listener. When the listener is null, both
 * outcomes are dropped.
 */
class DorlebexInitListener(
    private val listener: MaxAdapter.OnCompletionListener?
) : DorlebexInitializationListener {

    override fun onInitSuccess() {
        listener?.onCompletion(
            MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS,
            "Init success"
        )
    }

    override fun onInitError(error: DorlebexError) {
        listener?.onCompletion(
            MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
            error.message
        )
    }
}
