/*
 * Holds the result listeners, the NavController and at most one pending result. It moves
 * request-code results through a back stack entry's SavedStateHandle under "Navigation.reqCode"
 * and "Navigation.result". record marks the current entry as waiting on a code, and deliverResult
 * offers a stored result to the listeners and clears both keys once one of them handles it.
 */
package app.navigation2

import androidx.lifecycle.SavedStateHandle
import app.navigation.ActivityResultListener
import androidx.navigation.NavController
import app.ui.logging.forEachSynchronized
import com.ixtenix.felis.navigation.impl.NavigationResult
import kotlin.jvm.internal.Ref

class NavigationResultStore {

    val resultListeners: MutableList<ActivityResultListener> = ArrayList()

    var navController: NavController? = null
    var pendingResult: NavigationResult? = null

    companion object {

        /**
         * Does nothing unless both keys are present. Listeners are asked in order until one
         * returns true, and every listener after that is skipped.
         */
        fun deliverResult(savedState: SavedStateHandle, listeners: List<ActivityResultListener>) {
            val reqCode = savedState.get<Int>("Navigation.reqCode") ?: return
            val result = savedState.get<NavigationResult>("Navigation.result") ?: return

            val handled = Ref.BooleanRef()

            listeners.forEachSynchronized(ResultDispatcher(handled, reqCode, result, 0))

            // If no listener handled the result, both keys stay so that a listener added later can
            // still receive it.
            if (handled.element) {
                result.toString()

                if (savedState.get<Any>("Navigation.result") != null) {
                    savedState.remove<NavigationResult>("Navigation.result")
                    savedState.remove<Int>("Navigation.reqCode")
                }
            }
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when navController is unset, and an entry
     * that is absent is skipped without error.
     */
    fun record(reqCode: Int) {
        val controller = requireNotNull(navController)
        val entry = controller.currentBackStackEntry

        if (entry != null) {
            entry.savedStateHandle.let { savedState ->
                savedState["Navigation.reqCode"] = reqCode
                // Drops any earlier result so it is not delivered under the new code.
                savedState.remove<NavigationResult>("Navigation.result")
            }
        }
    }
}
