package app.navigation2

import androidx.lifecycle.SavedStateHandle
import app.navigation.ActivityResultListener
import app.navigation3.NavigationContext
import app.preload.forEachElement
import com.ixtenix.felis.navigation.impl.NavigationResult
import kotlin.jvm.internal.Ref

internal class NavigationResultStore {

    val resultListeners: MutableList<ActivityResultListener> = ArrayList()

    var navController: NavigationContext? = null
    var pendingResult: NavigationResult? = null

    companion object {

        /**
         * Nothing is delivered unless both the request code and the result are stored.
         */
        fun deliverResult(savedState: SavedStateHandle, listeners: List<ActivityResultListener>) {
            val reqCode = savedState.get<Int>("Navigation.reqCode") ?: return
            val result = savedState.get<NavigationResult>("Navigation.result") ?: return

            val handled = Ref.BooleanRef()

            forEachElement(
                listeners,
                ResultDispatcher(handled, reqCode, result, 0)
            )

            // An unhandled result stays in saved state, so a listener added later can still
            // receive it.
            if (handled.element) {
                result.toString()

                if (savedState.get<Any>("Navigation.result") != null) {
                    savedState.remove<NavigationResult>("Navigation.result")
                    savedState.remove<Int>("Navigation.reqCode")
                }
            }
        }
    }

    fun setRequestCode(reqCode: Int) {
        // Throws if no controller has been set.
        val controller = requireNotNull(navController)
        val entry = controller.backStack.currentEntry()

        if (entry != null) {
            val savedState = entry.savedStateHandle.value as SavedStateHandle?
            if (savedState != null) {
                savedState["Navigation.reqCode"] = reqCode
                // A result left over from an earlier request is cleared so it never answers this
                // one.
                savedState.remove<NavigationResult>("Navigation.result")
            }
        }
    }
}
