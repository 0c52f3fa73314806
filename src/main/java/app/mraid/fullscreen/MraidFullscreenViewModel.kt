/*
 * Drives the fullscreen MRAID screen from one renderer session found by id in
 * RendererSessionStore. The activity feeds lifecycle and user events into handleEvent. handleEvent
 * pauses or resumes the web view and a delayed-action scheduler, and updates the isReady and
 * isDialogShowing flows. A close ends in release, which cleans up the view, detaches the session
 * and dispatches CloseEvent. onCleared also removes the session from the store.
 */
package app.mraid.fullscreen

import welvatia.DelayedAction
import welvatia.EventScheduler
import ads.admanager.state.CloseEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.LogCategory
import app.log.Logger2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel supporting UI presentation and state management for [com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity].
 *
 * Holds session data, manages lifecycle state, processes user input events, and
 * delegates active actions to the controlling renderer session.
 */
internal class MraidFullscreenViewModel(sessionId: String?) : ViewModel() {

    /**
     * A null or unknown id leaves session null, and the handlers then skip all view and scheduler
     * calls.
     */
    private val session = sessionId?.let { RendererSessionStore.sessions[it] }
    /**
     * A missing isIgnoreSafeArea defaults to true; with no session, UiSettings() defaults apply.
     */
    private val settings = session?.settings?.let { settingsModel ->
        UiSettings(
            isIgnoreSafeArea = settingsModel.isIgnoreSafeArea ?: true,
            targetOrientation = settingsModel.orientation
        )
    } ?: UiSettings()

    val view = session?.view
    /**
     * Null when there is no session or no showCloseButtonAfter value; it is passed to
     * DelayedAction unchanged.
     */
    private val delay: Long? = session?.settings?.showCloseButtonAfter?.inWholeMilliseconds
    private var closeRequested: Boolean = false

    /**
     * Paused and resumed together with the web view in handleEvent, so the delayed ShowCloseButton
     * follows the same lifecycle calls.
     */
    private val stateHolder = EventScheduler(
        viewModelScope,
        DelayedAction(delay) { handleEvent(ShowCloseButton) }
    )

    private val isReadyState = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = isReadyState.asStateFlow()
    private val isDialogShowingState = MutableStateFlow(false)
    val isDialogShowing: StateFlow<Boolean> = isDialogShowingState.asStateFlow()
    /**
     * Without a session this is a constant true flow.
     */
    val isEnabled: StateFlow<Boolean> = session?.isClosed ?: MutableStateFlow(true)

    init {
        // Routes the session's own close requests through the same release path as a confirmed
        // dialog.
        session?.onDismiss = { handleEvent(CloseConfirmed) }
    }

    /**
     * Releases the session's view and removes the session from the store.
     */
    override fun onCleared() {
        session?.view?.cleanup()
        session?.detach()
        // remove returns the session only if it is still stored, so detach can run a second time
        // here; that clears the bridge and sets the closed flag again.
        if (session != null) RendererSessionStore.sessions.remove(session.id)?.detach()
    }

    /**
     * Cleans up components and dispatches close action.
     */
    private fun release() {
        val active = session ?: return
        active.view.cleanup()
        active.detach()
        active.receiver.dispatch(CloseEvent)
    }

    /**
     * Processes UI action events, updates local states, and triggers media lifecycle updates.
     */
    fun handleEvent(event: FullscreenEvent) {
        Logger2.v(LogCategory.MRAID, "[MraidFullScreenRendererViewModel] $event")
        when (event) {
            Resumed -> {
                // Resuming is skipped while the confirmation dialog is open, so the ad stays
                // paused until DialogDismissed.
                if (isDialogShowingState.value.not() && session != null) {
                    session.view.onResume()
                    stateHolder.resume()
                }
            }
            Paused -> {
                if (session != null) {
                    session.view.onPause()
                    stateHolder.pause()
                }
            }
            ShowCloseButton -> {
                // closeRequested makes this one-shot: a later timer firing or direct call does not
                // emit again.
                if (session != null && closeRequested.not()) {
                    closeRequested = true
                    isReadyState.value = true
                }
            }
            CloseClicked -> {
                if (session != null) {
                    // With skip dialog enabled, a click before the close button appears asks for
                    // confirmation. Once closeRequested is set, or when skip dialog is disabled,
                    // it closes at once.
                    if (session.settings.isSkipDialogEnabled && closeRequested.not()) {
                        isDialogShowingState.value = true
                    } else { release() }
                }
            }
            DialogShown -> {
                if (session != null) {
                    session.view.onPause()
                    stateHolder.pause()
                }
            }
            CloseConfirmed -> { release() }
            DialogDismissed -> {
                isDialogShowingState.value = false
                if (session != null) {
                    session.view.onResume()
                    stateHolder.resume()
                }
            }
            BackPressed -> {
                // Back does nothing until isReady is true, and while the dialog is open it only
                // hides the dialog. For example, ready with backPressEnabled false and skip dialog
                // on shows the dialog; with skip dialog off it closes.
                session?.let {
                    if (isDialogShowingState.value) {
                        isDialogShowingState.value = false
                    } else if (isReadyState.value) {
                        if (it.settings.backPressEnabled && closeRequested) {
                            release()
                        } else if (it.settings.isSkipDialogEnabled) {
                            isDialogShowingState.value = true
                        } else {
                            release()
                        }
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
