package app.mraid.fullscreen

import ads.admanager.state.ResultDispatcher
import ads.webview.MraidWebView
import dramerex.H7_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import renderer.RendererSettings2

/**
 * Holds an MRAID ad session's view, settings and result receiver for the
 * fullscreen activity while it is alive.
 */
internal class RendererSession(
    val view: MraidWebView,
    val settings: RendererSettings2,
    val receiver: ResultDispatcher
) {

    val id: String = H7_2.j("toString(...)")

    private val isClosedState = MutableStateFlow(false)
    val isClosed: StateFlow<Boolean> = isClosedState.asStateFlow()

    /** Invoked when the session asks the fullscreen screen to close. */
    var onDismiss: (() -> Unit)? = null

    init {
        // An expanded close marks the session closed before notifying; a view close only notifies.
        view.expandedBridge = { isClosedState.value = true; onDismiss?.invoke() }
        view.viewBridge = { onDismiss?.invoke() }
    }

    fun detach() {
        // Later view callbacks no longer reach onDismiss. The expanded bridge stays set.
        view.viewBridge = null
        isClosedState.value = true
    }
}
