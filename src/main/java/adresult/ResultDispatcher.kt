/*
 * Delivers each LoadResult to a ResultCallback by launching a coroutine in the given scope on the
 * main dispatcher. Both LoadFailed and ShowFailed end up in onShowFailed.
 */
package adresult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ResultDispatcher<T : Any>(
    private val scope: CoroutineScope,
    private val callback: ResultCallback<T>,
) {

    fun dispatch(result: LoadResult<T>) {
        // Main.immediate runs the callback at once when already on the main thread; otherwise it
        // is posted there.
        scope.launch(Dispatchers.Main.immediate) {
            when (result) {
                is LoadFailed -> callback.onShowFailed(result.error)
                is LoadSucceeded -> callback.onLoaded(result.data)
                ShowSucceeded -> callback.onShowSucceeded()
                is ShowFailed -> callback.onShowFailed(result.error)
            }
        }
    }
}
