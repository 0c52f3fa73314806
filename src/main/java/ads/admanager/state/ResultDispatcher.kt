package ads.admanager.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Delivery runs inside the given scope, so cancelling that scope can drop pending results.
 */
class ResultDispatcher(private val scope: CoroutineScope, private val listener: ResultListener) {
    fun dispatch(result: AdResult) {
        // Delivered on the main thread, immediately when already there
        scope.launch(Dispatchers.Main.immediate) {
            listener.onResult(result)
        }
    }
}
