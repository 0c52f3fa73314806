/*
 * Publishes a folded or unfolded state for one activity as a read-only StateFlow. On construction
 * it launches a coroutine in the shared scope. While the activity is at least STARTED, that
 * coroutine collects window layout updates. On each update it recomputes the state from the
 * smallest screen width. Collection stops below STARTED and restarts when the activity starts
 * again.
 */
package app.foldable

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import app.scope.ScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class FoldScreenController(private val activity: FragmentActivity) {

    /**
     * Stays FOLDED until the first layout update arrives.
     */
    internal val foldState = MutableStateFlow(FoldState.FOLDED)
    val foldStateFlow = foldState.asStateFlow()

    init {
        ScopeProvider.instance().scope().launch {
            activity.lifecycle.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                WindowInfoTracker.getOrCreate(activity)
                    .windowLayoutInfo(activity)
                    .flowOn(Dispatchers.Main)
                    .collect {
                        // The emitted layout info is not read. For example, 412dp gives FOLDED and
                        // 700dp gives UNFOLDED.
                        foldState.value =
                            if (isFlipPhone()) FoldState.FOLDED else FoldState.UNFOLDED
                    }
            }
        }
    }

    // Screens narrower than 600dp on their smallest side count as flip phones.
    internal fun isFlipPhone(): Boolean =
        activity.resources.configuration.smallestScreenWidthDp < 600
}
