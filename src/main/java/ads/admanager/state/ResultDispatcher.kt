package ads.admanager.state

import gs.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Delivery runs inside the given scope, so cancelling that scope can drop pending results.
 */
class ResultDispatcher(private val scope: d_2, private val listener: ResultListener) {
    fun dispatch(result: IxbeNiaGridAd) {
        // Delivered on the main thread, immediately when already there
        scope.launch(Dispatchers.Main.immediate) {
            listener.onResult(result)
        }
    }
}
